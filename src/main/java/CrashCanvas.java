/*
 * Shows a full-screen black screen with centred text lines, some of them flashing, until the
 * player presses the key that KeyCodeAdapter maps to 225. initalize stops key reading on the game
 * canvas, and show makes this canvas current and starts a thread that repaints every 250 ms. When
 * the state becomes STATE__EXIT, that thread goes back to the previous display, turns game-canvas
 * keys back on and resets the canvas timer. waitForClose lets a caller block until this happens.
 */
import com.jarbull.jbf.JBManager;
import com.jarbull.jbf.util.KeyCodeAdapter;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CrashCanvas extends Canvas implements Runnable {

    /**
     * Vars
     *
     */
    public static final int STATE__IDLE = 0;

    public static final int STATE__WAIT = 1;

    public static final int STATE__EXIT = 2;

    public static final int TEXT_LINE_STATE__NORMAL = 0;

    public static final int TEXT_LINE_STATE__FLICKER = 1;

    private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;

    private ParkingGameMidlet midlet;

    private Displayable previousDisplay;

    private Thread thread;

    private Vector textLines;

    /**
     * Runs in parallel with textLines: element i is the Integer state of image i, so both vectors
     * must always grow and shrink together.
     */
    private Vector textLinesState;

    private int screenCenterX;

    private int screenCenterY;

    private int state = STATE__IDLE;

    /**
     * Flips at the end of every paint, so flickering lines are drawn only on every other paint,
     * which is about 250 ms shown and 250 ms hidden under the repaint loop.
     */
    private boolean flicker = true;


    public CrashCanvas(ParkingGameMidlet midlet) {
        initalize(midlet);
    }

    public void initalize(ParkingGameMidlet parkingGameMidlet) {
        parkingGameMidlet.gameCanvas.tusAlgila = false;   // crashCanvas yeniden initalize edildiğinden iki kere tuşların algılanmaması için konuldu
        this.midlet = parkingGameMidlet;
        setFullScreenMode(true);

        // Read before this canvas becomes current, so on exit it returns to the screen shown
        // before, unless setNextDisplay replaces it.
        this.previousDisplay = Display.getDisplay(parkingGameMidlet).getCurrent();

        textLines = new Vector();
        textLinesState = new Vector();
        screenCenterX = this.getWidth() / 2;
        screenCenterY = this.getHeight() / 2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNextDisplay(Displayable nextDisplay) {
        this.previousDisplay = nextDisplay;
    }

    /**
     * metni ekrana verilen renkteki harflerle yazar
     * @param mesaj
     * @param name
     */
    public void addText(String mesaj, String name) {
        addText(mesaj, TEXT_LINE_STATE__NORMAL, name);
    }

    public void addText(String mesaj, int state, String name) {
        textLinesState.addElement(new Integer(state));
        // The font name is "10x10-" plus name, so "beyaz" selects "10x10-beyaz".
        textLines.addElement(JBManager.getInstance().getTextImage(mesaj, "10x10-" + name));
    }

    public void removeTextFromEnd(int count) {
        for (int i = 0; i < count; i++) {
            // count must not be larger than the number of lines; each pass drops the last entry of
            // both vectors so their indices stay aligned.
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
            // Blocks until run leaves its loop, so show must have been called first to set thread.
            thread.join();
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Siyah ekranın üzerine eklenen textleri çizer
     * @param g
     */
    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        for (int i = textLines.size() - 1; i >= 0; i--) {
            switch (((Integer) textLinesState.elementAt(i)).intValue()) {
                case TEXT_LINE_STATE__NORMAL:
                    // Lines are spaced 10 px around the centre: with 3 lines and screenCenterY 160
                    // they are drawn at y 152, 162 and 172.
                    g.drawImage((Image) textLines.elementAt(i),
                            screenCenterX,
                            screenCenterY - textLines.size() * 5 + (i * 10) + 7, CENTER);

                    break;

                case TEXT_LINE_STATE__FLICKER:
                    if (!flicker) {
                        g.drawImage((Image) textLines.elementAt(i),
                                screenCenterX,
                                screenCenterY - textLines.size() * 5 + (i * 10) + 7, CENTER);
                    }
                    break;
            }
        }
        flicker = !flicker;
    }

    protected void keyPressed(int keyCode) {
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

        // In STATE__WAIT the exit key is ignored; run notices the exit state on its next 250 ms
        // tick.
        if (keyCode == 225 && state != STATE__WAIT) {
            state = STATE__EXIT;
        }
    }

    /**
     * CrashCanvas thread'i
     *
     */
    public void run() {
        while (true) {
            if (state == STATE__EXIT) {
                Display.getDisplay(midlet).setCurrent(previousDisplay);
                midlet.gameCanvas.tusAlgila = true;   // crashCanvas yeniden initalize edildiğinden iki kere tuşların algılanmaması için konuldu
                // getKeyStates is called only for its side effect, and its result is discarded.
                midlet.gameCanvas.time1 = System.currentTimeMillis();
                midlet.gameCanvas.getKeyStates();
                midlet.gameCanvas.oyunAcildi = true;
                break;
            }
            repaint();
            try {
                Thread.sleep(250);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    } // public void run() {

} // public class CrashCanvas extends Canvas implements Runnable {
