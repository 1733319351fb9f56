/*
 * Shows a full-screen message canvas: a tiled background, a centred framed panel, text lines
 * rendered to images, and optional key-hint button images. Callers add lines with addText and then
 * call show. show makes this canvas current and starts a thread whose run loop repaints every 250
 * ms. A key press outside STATE__WAIT sets STATE__EXIT, and the loop then makes previousDisplay
 * (or whatever setNextDisplay stored) current and ends. Because waitForClose joins that thread, it
 * returns only after the screen has closed.
 */
import com.jarbull.jbf.JBManager;
import com.jarbull.jbf.util.KeyCodeAdapter;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class LevelEndScreen extends Canvas implements Runnable {
    /**
     * state is read only by keyPressed and run. STATE__WAIT makes keys ignored, any other value
     * lets a key close the screen, and STATE__EXIT makes the run loop restore the saved display
     * and return.
     */
    public static final int STATE__IDLE = 0;
    public static final int STATE__WAIT = 1;
    public static final int STATE__EXIT = 2;

    /**
     * Per-line draw modes: NORMAL lines are drawn on every paint, FLICKER lines only on alternate
     * paints, following the flicker field.
     */
    public static final int TEXT_LINE_STATE__NORMAL = 0;
    public static final int TEXT_LINE_STATE__FLICKER = 1;

    private static final int CENTER = (Graphics.HCENTER | Graphics.VCENTER);
    private ParkingGameMidlet midlet;
    /**
     * Holds the displayable that was current when the screen was built, so closing returns to it
     * unless setNextDisplay replaces it.
     */
    private Displayable previousDisplay;
    private Thread thread;
    private Image button1Image ;
    private Image button3Image ;
    private Image buttonFireImage;
    private Image araZeminTileImage ;
    private Image buttonMovementsImage;
    private Image buttonSpaceImage;
    private Image buttonPImage;
    private Image buttonWImage;
    private Image buttonEImage;
    /**
     * textLines and textLinesState are parallel lists: index i of each holds the rendered image
     * and the draw mode of the same line, so they must always grow and shrink together.
     */
    private Vector textLines;
    private Vector textLinesState;
    private TiledLayer backgroundTiled;
    private TiledLayer zeminTiled;
    private int screenCenterX;
    private int screenCenterY;
    private int state = STATE__IDLE;
    /**
     * Toggled at the end of each paint, and FLICKER lines are drawn only while it is false, so
     * with the 250 ms repaint loop they appear about every 500 ms.
     */
    private boolean flicker = true;
    int levelNo;
    /**
     * When true, paint draws the key-hint button images; keyPressed clears it.
     */
    boolean basilacak;

    public LevelEndScreen(ParkingGameMidlet midlet, Image levelScoreImage){
        initalize(midlet);
    }

    public LevelEndScreen(ParkingGameMidlet midlet, int levelNo) {
        this.levelNo = levelNo;
        initalize(midlet);
    }

    /**
     * Setup shared by both constructors, so it runs before the canvas can be shown: it records the
     * current displayable, loads images, builds both tiled layers and the empty text lists, and
     * caches the screen centre.
     */
    public void initalize(ParkingGameMidlet midlet) {
        this.midlet = midlet;
        // Full-screen mode is switched on before the getWidth and getHeight reads below, so the
        // sizes used are taken after the switch.
        setFullScreenMode(true);
        previousDisplay = Display.getDisplay(midlet).getCurrent();
        araZeminTileImage = ImageHandler.getInstance().getImage("/res/zeminTile.png");
        // The button images are loaded only when the game canvas has no myLevel; otherwise they
        // stay null. The platform-name test picks which set is loaded, and paint applies the same
        // test when drawing them.
        if(midlet.gameCanvas.myLevel==null){
         // KeyCodeAdapter.getInstance().getPlatformName()   gibi birşeyle platformu verebiliyormuşuz.
            if(!KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")){
                try{
                    button1Image =  Image.createImage("/res/buton1.png");
                    button3Image =  Image.createImage("/res/buton3.png");
                    buttonFireImage = Image.createImage("/res/butonFire.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else{
                try{
                    buttonMovementsImage = Image.createImage("/res/butonMovements.png");
                    buttonSpaceImage = Image.createImage("/res/butonSpace.png");
                    buttonPImage = Image.createImage("/res/butonP.png");
                    buttonWImage = Image.createImage("/res/butonW.png");
                    buttonEImage = Image.createImage("/res/butonE.png");

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        Image tiledBackground = null;
        try {
            tiledBackground = Image.createImage("/res/back.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // One extra column and one extra row cover any remainder. For example, a 240 px wide
        // canvas with 32 px tiles gives 240/32 + 1 = 8 columns, which is 256 px.
        int backgroundColumns = (getWidth() / tiledBackground.getWidth()) + 1;
        int backgroundRows = (getHeight() / tiledBackground.getHeight()) + 1;
        backgroundTiled = new TiledLayer(backgroundColumns, backgroundRows, tiledBackground,
                                         tiledBackground.getWidth(), tiledBackground.getHeight());
        // The tile size equals the whole back.png image, so tile index 1 is that image and every
        // cell repeats it.
        backgroundTiled.fillCells(0, 0, backgroundColumns, backgroundRows, 1);
        if(KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")){
            // The panel is 6 columns of 28 px (168 px wide). This branch uses 9 rows (252 px) for
            // its five hint images; the other branch uses 7 rows (196 px) for three.
            zeminTiled = new TiledLayer(6, 9, araZeminTileImage, 28, 28);
            // Row-major cell data: tiles 1 to 4 form the four corners and tile 5 fills every other
            // cell.
            int[] araZeminTileData = new int[]{
                              1,5,5,5,5,2,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              3,5,5,5,5,4};

            // Turns the flat index into cell coordinates. For i = 13, column = 13 % 6 = 1 and row
            // = (13 - 1) / 6 = 2.
            for (int i = 0; i < araZeminTileData.length; i++) {
                int column = i % 6;
                int row = (i-column)/6;
                zeminTiled.setCell(column, row, araZeminTileData[i]);
            }
        }else{
            zeminTiled = new TiledLayer(6, 7, araZeminTileImage, 28, 28);
            int[] araZeminTileData = new int[]{
                              1,5,5,5,5,2,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              5,5,5,5,5,5,
                              3,5,5,5,5,4};

            for (int i = 0; i < araZeminTileData.length; i++) {
                int column = i % 6;
                int row = (i-column)/6;
                zeminTiled.setCell(column, row, araZeminTileData[i]);
            }
        }
        textLines = new Vector();
        textLinesState = new Vector();
        // The centre is computed once here. paint positions text and buttons from these cached
        // values, but recentres the panel from the live size on every call.
        screenCenterX = getWidth() / 2;
        screenCenterY = getHeight() / 2;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Replaces the displayable that run makes current on exit; it must be called before the screen
     * closes to have any effect.
     */
    public void setNextDisplay(Displayable nextDisplay) {
        previousDisplay = nextDisplay;
    }

    public void addText(String text, String color) {
        addText(text, TEXT_LINE_STATE__NORMAL, color);
    }

    /**
     * Each line is rendered to an image once here rather than on every paint; the style key joins
     * the 10x10- prefix with the colour argument.
     */
    public void addText(String text, int state,String color) {
        textLinesState.addElement(new Integer(state));
        textLines.addElement(JBManager.getInstance().getTextImage(text, "10x10-" + color));
    }

    /**
     * Removes the last count lines from both lists together. A count larger than the number of
     * lines makes removeElementAt throw ArrayIndexOutOfBoundsException.
     */
    public void removeTextFromEnd(int count) {
        for (int i = 0; i < count; i++) {
            textLines.removeElementAt(textLines.size() - 1);
            textLinesState.removeElementAt(textLinesState.size() - 1);
        }
    }

    /**
     * Must be called before waitForClose, which joins the thread created here.
     */
    public void show() {
        Display.getDisplay(midlet).setCurrent(this);
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Blocks the caller until run has made the next display current and returned.
     */
    public void waitForClose() {
        try {
            thread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        backgroundTiled.paint(g);
            zeminTiled.setPosition(getWidth() / 2 - zeminTiled.getWidth() / 2,
                                   getHeight() / 2 - zeminTiled.getHeight() / 2);
            zeminTiled.paint(g);
        if(basilacak){
            if(!KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")){
                // Hint images form a column 43 px left of centre, and each image is centred on its
                // anchor point.
                g.drawImage(buttonFireImage,screenCenterX-43,screenCenterY-53,CENTER);
                g.drawImage(button1Image,screenCenterX-43,screenCenterY-33,CENTER);
                g.drawImage(button3Image,screenCenterX-43,screenCenterY-15,CENTER);
            }else{
                g.drawImage(buttonMovementsImage,screenCenterX-43,screenCenterY-83,CENTER);
                g.drawImage(buttonSpaceImage,screenCenterX-43,screenCenterY-53,CENTER);
                g.drawImage(buttonPImage,screenCenterX-43,screenCenterY-33,CENTER);
                g.drawImage(buttonWImage,screenCenterX-43,screenCenterY-13,CENTER);
                g.drawImage(buttonEImage,screenCenterX-43,screenCenterY+7,CENTER);
            }
        }
        // Line y = centreY - size*5 + i*10 + 7, so lines are 10 px apart and the block is centred,
        // then moved 7 px down. With 3 lines and centreY 160, the lines land at 152, 162 and 172.
        for (int i = textLines.size() - 1; i >= 0; i--) {
            switch (((Integer) textLinesState.elementAt(i)).intValue()) {
                case TEXT_LINE_STATE__NORMAL:
                    g.drawImage((Image) textLines.elementAt(i), screenCenterX, screenCenterY - textLines.size() * 5 + i * 10 + 7, CENTER);
                    break;
                case TEXT_LINE_STATE__FLICKER:
                    if (!flicker) {
                        g.drawImage((Image) textLines.elementAt(i), screenCenterX, screenCenterY - textLines.size() * 5 + i * 10 + 7, CENTER);
                    }
                    break;
            }
        }
        flicker = !flicker;
    }

    protected void keyPressed(int keyCode) {
        // In STATE__WAIT keys are ignored. In any other state the screen closes on the next run
        // pass, within 250 ms.
        if (state != STATE__WAIT) {
            basilacak=false;
            state = STATE__EXIT;
        }
    }

    public void run() {
        while (true) {
            // Exit is checked before painting, so no repaint is requested once the state has
            // changed.
            if (state == STATE__EXIT) {
                Display.getDisplay(midlet).setCurrent(previousDisplay);
                return;
            }
            repaint();
            try {
                // The 250 ms sleep sets both the delay before an exit is noticed and the flicker
                // rate.
                Thread.sleep(250L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
