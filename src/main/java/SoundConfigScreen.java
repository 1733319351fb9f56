/*
 * Shows a full-screen prompt asking whether to enable sounds, then returns to whichever screen was
 * current when it was built. show() makes this canvas current and starts a thread whose run()
 * polls the exit flag. Key and pointer handlers record the answer and set that flag.
 * waitForClose() joins the thread, so call it after show(); getDialogResult() holds the answer
 * once it returns.
 */
import com.jarbull.jbf.JBManager;
import com.jarbull.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Asks the user whether sounds should be enabled.
 */
public class SoundConfigScreen extends Canvas implements Runnable {

    public static final byte DIALOG_RESULT__NO = 0;
    public static final byte DIALOG_RESULT__YES = 1;
    private MIDlet midlet;
    /**
     * Captured in the constructor, so construct this while the screen to return to is current.
     */
    private Displayable previousScreen;
    private Thread thread;
    private boolean exit = false;
    /**
     * Defaults to 0, which equals DIALOG_RESULT__NO, until an answer is given.
     */
    private byte dialogResult;
    private Image enableSounds;
    private Image yes;
    private Image no;

    public SoundConfigScreen(MIDlet midlet) {
        this.midlet = midlet;
        previousScreen = Display.getDisplay(midlet).getCurrent();
        setFullScreenMode(true);
        enableSounds = JBManager.getInstance().getTextImage("ENABLE SOUNDS?", "10x10-beyaz");
        // On the blackberry platform the labels include key hints; otherwise they show only the
        // words.
        if (!KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")) {
            yes = JBManager.getInstance().getTextImage("YES", "10x10-beyaz");
            no = JBManager.getInstance().getTextImage("NO", "10x10-beyaz");
        } else {
            yes = JBManager.getInstance().getTextImage("[Q] YES", "10x10-beyaz");
            no = JBManager.getInstance().getTextImage("NO [P]", "10x10-beyaz");
        }
    }

    public byte getDialogResult() {
        return dialogResult;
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

    protected void keyPressed(int keyCode) {
        // key codes as mapped by KeyCodeAdapter
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        // Two adapted codes lead to each answer; any other code is ignored and the dialog stays
        // open.
        switch (keyCode) {
            case -202:
                dialogResult = DIALOG_RESULT__NO;
                exit = true;
                break;
            case -201:
                dialogResult = DIALOG_RESULT__YES;
                exit = true;
                break;
            case 201:
                dialogResult = DIALOG_RESULT__YES;
                exit = true;
                break;
            case 203:
                dialogResult = DIALOG_RESULT__NO;
                exit = true;
                break;
        }
    }

    protected void pointerPressed(int x, int y) {
        // Only the bottom 50x50 corners react, matching where the labels are drawn; on a 240x320
        // screen, x<50 and y>270 means yes, and x>190 and y>270 means no.
        if (x < 50 && y > getHeight() - 50) {
            dialogResult = DIALOG_RESULT__YES;
            exit = true;
        } else if (x > getWidth() - 50 && y > getHeight() - 50) {
            dialogResult = DIALOG_RESULT__NO;
            exit = true;
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0X000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        g.drawImage(enableSounds, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

        g.drawImage(yes, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(no, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
    }

    public void run() {
        while (true) {
            try {
                // Checked before each sleep, so an answer is acted on within about 250 ms.
                if (exit) {
                    break;
                }
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Runs on the polling thread, so waitForClose() returns only after the previous screen is
        // restored.
        Display.getDisplay(midlet).setCurrent(previousScreen);
    }
}
