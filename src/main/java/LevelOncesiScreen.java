/*
 * Shows a level's text before play starts. The level's word list is wrapped into lines of about 15
 * characters and shown five at a time on a framed panel, with an icon above. handleText or
 * handleText2 must fill strBuffer before show starts the run thread, because keyPressed and run
 * both read it. Each key press pages to the next five lines. Once all lines are shown, run appends
 * a blank line and a status line, which in STATE__IDLE it replaces with PRESS ANY KEY, and the
 * next key exits. On exit run restores previousDisplay and sets the game canvas flags and time1,
 * undoing the tusAlgila=false set during setup.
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

public class LevelOncesiScreen extends Canvas implements Runnable {
    public static final int STATE__IDLE = 0;
    public static final int STATE__WAIT = 1;
    public static final int STATE__EXIT = 2;

    public static final int TEXT_LINE_STATE__NORMAL = 0;
    public static final int TEXT_LINE_STATE__FLICKER = 1;

    private static final int CENTER = (Graphics.HCENTER | Graphics.VCENTER);
    private ParkingGameMidlet midlet;
    private Displayable previousDisplay;
    private Thread thread;
    private Image araZeminTileImage ;
    private Image speakerIcon;
    private Vector textLines;
    private Vector textLinesState;
    private TiledLayer backgroundTiled;
    private TiledLayer zeminTiled;
    private int screenCenterX;
    private int screenCenterY;
    private int state = STATE__IDLE;
    private boolean flicker = true;
    int levelNo;
    /**
     * Holds the wrapped lines as StringBuffers, filled by handleText or handleText2.
     */
    Vector strBuffer ;
    /**
     * Wrap width: a line takes another entry only while its summed entry lengths stay at most 15.
     */
    int maxCharacters=15;
    /**
     * Number of wrapped lines shown per page.
     */
    int maxLines = 5;
    /**
     * A word-list entry equal to this ends the current line early and is not shown.
     */
    String newLineRecognizer = ":";
    boolean continueAddTexts ;
    /**
     * Counts wrapped lines shown so far across pages. When it equals strBuffer.size(), the last
     * page is up, and keyPressed and run use that to choose between paging and finishing.
     */
    int totalLineCounter = 0;
    /**
     * textShown and anyTextShown make run add each of its closing lines only once.
     */
    boolean textShown;
    boolean anyTextShown;

    public LevelOncesiScreen(ParkingGameMidlet midlet, Image levelScoreImage){
        initalize(midlet);
        textShown=false;
        anyTextShown=false;
    }
    /**
     * Wraps gameCanvas.myLevel.levelMetin into strBuffer and shows the first page: a blank line,
     * then up to maxLines wrapped lines. The list needs at least one entry, because the first page
     * reads strBuffer element 0.
     */
    public void handleText(){
        strBuffer = new Vector();
        int charCount=0;
        for(int appendIndex=0;appendIndex<midlet.gameCanvas.myLevel.levelMetin.size();){
            StringBuffer strBufferToDisplay = new StringBuffer();
            // charCount == 0 forces at least one entry onto each line, so a word longer than 15
            // characters still gets a line of its own. With PARK, THE, CAR, NEAR, EXIT the count
            // goes 4, 7, 10, 14; then 14 + 4 = 18 is not below 16, so the line is PARK THE CAR
            // NEAR and EXIT starts the next line.
            while(charCount==0 || charCount + midlet.gameCanvas.myLevel.levelMetin.elementAt(appendIndex).toString().trim().length() <maxCharacters+1){
                if(midlet.gameCanvas.myLevel.levelMetin.elementAt(appendIndex).toString().trim().equals(newLineRecognizer)){
                    appendIndex++;
                    // Setting the count to the limit makes the next entry fail the length test,
                    // which closes the line.
                    charCount = maxCharacters;
                }else{
                    strBufferToDisplay.append(midlet.gameCanvas.myLevel.levelMetin.elementAt(appendIndex).toString().trim() + " ");
                    // The count adds the untrimmed entry length and not the appended space, so
                    // spaces between words do not count toward the limit.
                    charCount += midlet.gameCanvas.myLevel.levelMetin.elementAt(appendIndex).toString().length();
                    appendIndex++;
                }
                // Stops at the end of the list so elementAt is never read past it; the partial
                // line is still added below.
                if(appendIndex == midlet.gameCanvas.myLevel.levelMetin.size())
                    break;
            }
            charCount=0;
            strBuffer.addElement(strBufferToDisplay);
        }
        int counter = 0;
        // This blank first line stays on screen across pages, because keyPressed removes only the
        // lines after it.
        addText(" ", "beyaz");
        // Shows at most maxLines lines, fewer if the text is shorter, and totalLineCounter records
        // how many have been shown.
        while(counter < maxLines){
            addText(strBuffer.elementAt(counter).toString(), "beyaz");
            counter++;
            totalLineCounter++;
            if(counter==strBuffer.size())
                break;
        }
    }

    /**
     * Uses the same wrapping and first page as handleText, but reads the word list from
     * gameCanvas.levelMetin.
     */
    public void handleText2(){
        strBuffer = new Vector();
        int charCount=0;
        for(int appendIndex=0;appendIndex<midlet.gameCanvas.levelMetin.size();){
            StringBuffer strBufferToDisplay = new StringBuffer();
            while(charCount==0 || charCount + midlet.gameCanvas.levelMetin.elementAt(appendIndex).toString().trim().length() <maxCharacters+1){
                if(midlet.gameCanvas.levelMetin.elementAt(appendIndex).toString().trim().equals(newLineRecognizer)){
                    appendIndex++;
                    charCount = maxCharacters;
                }else{
                    strBufferToDisplay.append(midlet.gameCanvas.levelMetin.elementAt(appendIndex).toString().trim() + " ");
                    charCount += midlet.gameCanvas.levelMetin.elementAt(appendIndex).toString().length();
                    appendIndex++;
                }
                if(appendIndex == midlet.gameCanvas.levelMetin.size())
                    break;
            }
            charCount=0;
            strBuffer.addElement(strBufferToDisplay);
        }
        int counter = 0;
        addText(" ", "beyaz");
        while(counter < maxLines){
            addText(strBuffer.elementAt(counter).toString(), "beyaz");
            counter++;
            totalLineCounter++;
            if(counter==strBuffer.size())
                break;
        }
    }

    private void addTexts(int counter) {
        for(int inCounter=0;inCounter<maxLines;inCounter++){
            addText(strBuffer.elementAt(counter+inCounter).toString(), "beyaz");
            totalLineCounter++;
            if ( totalLineCounter ==strBuffer.size()){
                break;
            }
        }
    }

    public LevelOncesiScreen(ParkingGameMidlet midlet, int levelNo) {
        this.levelNo = levelNo;
        initalize(midlet);

    }

    /**
     * Setup shared by both constructors. It clears gameCanvas.tusAlgila first, and run sets it
     * back to true on exit.
     */
    public void initalize(ParkingGameMidlet midlet) {
        midlet.gameCanvas.tusAlgila=false;
        this.midlet = midlet;     
        setFullScreenMode(true);
        continueAddTexts = true;
        previousDisplay = Display.getDisplay(midlet).getCurrent();
        try {
            araZeminTileImage = Image.createImage("/res/zeminTile.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            speakerIcon = Image.createImage("/res/mafiaIcon.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Image tiledBackground = null;
        try {
            tiledBackground = Image.createImage("/res/back.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        int backgroundColumns = (getWidth() / tiledBackground.getWidth()) + 1;
        int backgroundRows = (getHeight() / tiledBackground.getHeight()) + 1;
        backgroundTiled = new TiledLayer(backgroundColumns, backgroundRows, tiledBackground,
                                         tiledBackground.getWidth(), tiledBackground.getHeight());
        backgroundTiled.fillCells(0, 0, backgroundColumns, backgroundRows, 1);
        if(KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")){
            // The panel is 6 columns of 28 px, with 9 rows when the platform name matches and 7
            // otherwise. Tiles 1 to 4 form the corners and tile 5 fills the rest.
            zeminTiled = new TiledLayer(6, 9, araZeminTileImage, 28, 28);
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

            // Row-major index to cell: for i = 13, column 1 and row 2.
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
        screenCenterX = getWidth() / 2;
        screenCenterY = getHeight() / 2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNextDisplay(Displayable nextDisplay) {
        previousDisplay = nextDisplay;
    }

    public void addText(String text, String color) {
        addText(text, TEXT_LINE_STATE__NORMAL, color);
    }

    public void addText(String text, int state,String color) {
        textLinesState.addElement(new Integer(state));
        textLines.addElement(JBManager.getInstance().getTextImage(text, "10x10-" + color));
    }

    public void removeTextFromEnd(int count) {
        for (int i = 0; i < count; i++) {
            textLines.removeElementAt(textLines.size() - 1);
            textLinesState.removeElementAt(textLinesState.size() - 1);
        }
    }

    public void show() {
        Display.getDisplay(midlet).setCurrent(this);
        thread = new Thread(this);
        thread.start();
    }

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
         // The icon is centred 60 px above the screen centre.
         g.drawImage(speakerIcon, screenCenterX, screenCenterY-60, CENTER);
        // Lines are laid out 10 px apart, with the block centred on centreY and moved 7 px down;
        // FLICKER lines show on alternate paints.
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
        // While lines remain, a key pages forward. Only after the last page, and only in
        // STATE__IDLE, does a key request exit; in other states it does nothing at that point.
        if (state == STATE__IDLE && totalLineCounter == strBuffer.size()) {
            state = STATE__EXIT;
        }else if(totalLineCounter != strBuffer.size()){
            // Removing size - 1 lines keeps only the leading blank line that handleText added at
            // index 0.
            removeTextFromEnd((textLines.size()-1));
            addTexts(totalLineCounter);
            repaint();
        }
    }

    public void run() {
        while (true) {
            if (state == STATE__EXIT) {
                // Exit hands control back: the saved display is restored, gameCanvas.tusAlgila is
                // re-enabled, time1 is reset to the current time and oyunAcildi is set.
                Display.getDisplay(midlet).setCurrent(previousDisplay);
                midlet.gameCanvas.tusAlgila=true;
                midlet.gameCanvas.time1 = System.currentTimeMillis();
                midlet.gameCanvas.oyunAcildi=true;
                return;
            }
            // Once the last page is up, a blank line and a flickering LOADING PLEASE WAIT line are
            // appended once.
            if (totalLineCounter == strBuffer.size()){
                if(!textShown){
                    addText(" ", "beyaz");
                    addText("LOADING PLEASE WAIT", TEXT_LINE_STATE__FLICKER, "beyaz");
                    textShown=true;
                }
            }
            // In STATE__IDLE the status line is swapped for PRESS ANY KEY on the same pass. The
            // loading line therefore stays visible only while the state is something else, such as
            // STATE__WAIT, and a later setState(STATE__IDLE) triggers the swap.
            if (state == STATE__IDLE && totalLineCounter == strBuffer.size() && textShown){
                if(!anyTextShown){
                    removeTextFromEnd(1);
                    addText("PRESS ANY KEY", TEXT_LINE_STATE__NORMAL, "beyaz");
                    anyTextShown=true;
                }
            }
            repaint();
            try {
                Thread.sleep(250L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
