/*
 * Shows a black full-screen page with an optional centred image and stacked text lines until
 * dismissed, then restores the screen it replaced. show() starts a thread that repaints every 250
 * ms and, once the state becomes STATE__EXIT through a key press or setState, sets previousDisplay
 * current and ends; waitForClose() blocks until then.
 */
import com.jarbull.jbf.JBManager;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowImageCanvas extends Canvas implements Runnable {

    public static final int STATE__IDLE = 0;
    public static final int STATE__WAIT = 1;
    public static final int STATE__EXIT = 2;
    public static final int TEXT_LINE_STATE__NORMAL = 0;
    public static final int TEXT_LINE_STATE__FLICKER = 1;
    private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    private ParkingGameMidlet midlet;
    private Displayable previousDisplay;
    private Thread thread;
    private Image image;
    /**
     * Element i of textLinesState is the draw state of element i of textLines, so both grow and
     * shrink together.
     */
    private Vector textLines;
    private Vector textLinesState;
    private int screenCenterX;
    private int screenCenterY;
    private int state = STATE__IDLE;
    private boolean flicker = true;
    int levelNo;

    public ShowImageCanvas(ParkingGameMidlet midlet, Image image) {
        initalize(midlet);
        this.image = image;
    }

    public ShowImageCanvas(ParkingGameMidlet midlet, int level) {
        levelNo = level;
        initalize(midlet);
    }

    public void initalize(ParkingGameMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        // The screen current at construction is the one restored on exit unless setNextDisplay
        // replaces it.
        this.previousDisplay = Display.getDisplay(midlet).getCurrent();
        this.textLines = new Vector();
        this.textLinesState = new Vector();
        // Taken once, after full-screen mode is set.
        screenCenterX = this.getWidth() / 2;
        screenCenterY = this.getHeight() / 2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNextDisplay(Displayable nextDisplay) {
        this.previousDisplay = nextDisplay;
    }

    public void addText(String text, String type) {
        addText(text, TEXT_LINE_STATE__NORMAL, type);
    }

    public void addText(String text, int state, String type) {
        textLinesState.addElement(new Integer(state));
        // Lines are stored as images rendered by JBManager with a font key of "10x10-" plus type.
        textLines.addElement(JBManager.getInstance().getTextImage(text, "10x10-" + type));
    }

    /**
     * count must not exceed the line count, or removeElementAt is called with -1.
     */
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
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (image != null)
            g.drawImage(image, screenCenterX - image.getWidth() / 2, screenCenterY - image.getHeight() / 2, 0);
        for (int i = textLines.size() - 1; i >= 0; i--) {
            switch (((Integer) textLinesState.elementAt(i)).intValue()) {
                case TEXT_LINE_STATE__NORMAL:
                    // Lines sit 10 pixels apart around the centre: three lines with centerY 160
                    // land at 152, 162 and 172.
                    g.drawImage((Image) textLines.elementAt(i), screenCenterX, screenCenterY - textLines.size() * 5 + i * 10 + 7, CENTER);
                    break;
                case TEXT_LINE_STATE__FLICKER:
                    // flicker starts true and toggles on every paint, so these lines are hidden on
                    // the first paint and shown on the next, blinking each quarter second under
                    // the 250 ms repaints.
                    if (!flicker) {
                        g.drawImage((Image) textLines.elementAt(i), screenCenterX, screenCenterY - textLines.size() * 5 + i * 10 + 7, CENTER);
                    }
                    break;
            }
        }
        flicker = !flicker;
    }

    protected void keyPressed(int keyCode) {
        // In STATE__WAIT keys are ignored, so only setState can close the screen.
        if (state != STATE__WAIT) {
            state = STATE__EXIT;
        }
    }

    public void run() {
        while (true) {
            // Checked before each repaint, so exit follows a key press within one 250 ms sleep.
            if (state == STATE__EXIT) {
                Display.getDisplay(midlet).setCurrent(previousDisplay);
                break;
            }
            repaint();
            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
