/*
 * Shows a black full-screen page of white text read from a resource text file and moves through it
 * one page per key press. handleText picks the before-game or after-game file using the game
 * canvas level number, splits it into words, wraps them into lines of about 20 counted characters
 * and shows the first 12. Each key press replaces the page with the next 12 lines. After the last
 * page, the run thread adds a flashing loading line, which becomes "PRESS ANY KEY" while the state
 * is idle. The next key then leaves the screen. handleText must run before show, because run and
 * keyPressed read strBuffer.
 */
import com.jarbull.jbf.JBManager;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ParkingGameMIDlet uygulaması için oyun öncesi ve sonrası metin ekranıdır.
 * Metin dosyasındaki yazıları sayfa sayfa ekrana bastırır ve bir tuşa
 * basıldığında ekranı kapatarak önceki ekrana döner.
 *
 */
public class GameOncesiSonrasiScreen extends Canvas implements Runnable {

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

    private Vector textLinesState;

    private int screenCenterX;

    private int screenCenterY;

    private int state = STATE__IDLE;

    private boolean flicker = true;

    int levelNo;

    Vector strBuffer;

    int maxCharacters = 20;

    int maxLines = 12;

    String newLineRecognizer = ":";

    boolean continueAddTexts;

    /**
     * Counts the wrapped lines shown so far across pages; when it equals strBuffer.size(), the
     * text is finished.
     */
    int totalLineCounter = 0;

    boolean textShown;

    boolean anyTextShown;

    Vector levelMetin;

    public GameOncesiSonrasiScreen(ParkingGameMidlet midlet, Image gameOverImage) {
        initalize(midlet);
        textShown = false;
        anyTextShown = false;
    }

    /**
     * Fills levelMetin with the space-separated words of the file; if reading fails, the exception
     * is printed and whatever text was read is still split.
     */
    private void fillLevelMetin() {

        levelMetin = new Vector();

        InputStream stream = null;
        StringBuffer levelSB = new StringBuffer();

        try {
            // Reads the game canvas level number, not this screen's levelNo field.
            if (midlet.gameCanvas.levelNo < 2) { // 2. dunnyadan önce farklı bir yazı basar
                stream = this.getClass().getResourceAsStream("/res/levelGenel/gameOncesi.txt");

            } else {
                stream = this.getClass().getResourceAsStream("/res/levelGenel/gameSonrasi.txt");

            }

            // Reads in 2500-byte chunks and decodes each chunk to a String with the platform
            // default encoding.
            byte[] data = new byte[2500];
            int bytesRead;
            while ((bytesRead = stream.read(data)) != -1) {
                levelSB.append(new String(data, 0, bytesRead));
            }
            // Closing input stream
            stream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The trailing space makes the last word end in a space too, so the split loop below also
        // collects it.
        String s = levelSB.toString() + " ";

        String token;
        int index; // tokenin bitiris degerini alabilmek için
        if (!s.equals("\n")) {  // txt dosyasındaki yeni satırların karakter degerine eşit değilse
            // bosluklara göre tokenleri ayrıştır.
            while (s.indexOf(' ') != -1) {
                // Each pass cuts off the text before the first space. Two spaces in a row give an
                // empty token, and line breaks stay inside tokens until trim removes them.
                index = s.indexOf(' '); // token bitiş degerini aldık
                token = s.substring(0, index); // ilk token degerini aldık
                s = s.substring(index + 1); // yeniden s ye atadık
                levelMetin.addElement(token); // tokenleri atamak için

            }
        }

    }

    public void handleText() {

        fillLevelMetin();

        strBuffer = new Vector();
        int charCounter = 0;
        int inCounter = 0;
        while (inCounter < levelMetin.size()) {
            StringBuffer strBufferToDisplay = new StringBuffer();
            // A line always takes at least one word, then keeps adding words while the counted
            // length stays at or below 20. For example, PARK (4), CAREFULLY (13) and BEFORE (19)
            // fit, but adding TIME would give 23, so the line ends. Spaces are not counted.
            while (charCounter == 0 || charCounter + levelMetin.elementAt(inCounter).toString().trim().length() < maxCharacters + 1) {
                // A ":" token forces a line break: it adds only a space and sets charCounter to
                // maxCharacters, so the next check fails for any word that is not empty.
                if (levelMetin.elementAt(inCounter).toString().trim().equals(newLineRecognizer)) {
                    strBufferToDisplay.append(" ");
                    inCounter++;
                    charCounter = maxCharacters;

                } else {
                    strBufferToDisplay.append(levelMetin.elementAt(inCounter).toString().trim() + " ");
                    charCounter += levelMetin.elementAt(inCounter).toString().length();
                    inCounter++;

                }
                if (inCounter == levelMetin.size()) {
                    break;
                }

            }
            charCounter = 0;
            strBuffer.addElement(strBufferToDisplay);

        }

        int counter = 0;

        // A blank first line stays at the top of every page, because keyPressed removes all lines
        // except this one.
        addText(" ", "beyaz");
        // The first page holds at most maxLines (12) wrapped lines, or fewer if the text is
        // shorter.
        while (counter < maxLines) {

            addText(strBuffer.elementAt(counter).toString(), "beyaz");
            counter++;
            totalLineCounter++;
            if (counter == strBuffer.size()) {
                break;
            }

        }

    }

    /**
     * Adds the next page starting at wrapped line counter, at most 12 lines, and stops as soon as
     * every line has been shown.
     */
    private void addTexts(int counter) {
        for (int inCounter = 0; inCounter < maxLines; inCounter++) {

            addText(strBuffer.elementAt(counter + inCounter).toString(), "beyaz");
            totalLineCounter++;
            if (totalLineCounter == strBuffer.size()) {
                break;

            }

        }

    }

    public GameOncesiSonrasiScreen(ParkingGameMidlet midlet, int levelNo) {
        this.levelNo = levelNo;
        initalize(midlet);
    }

    public void initalize(ParkingGameMidlet parkingGameMidlet) {
        this.midlet = parkingGameMidlet;
        setFullScreenMode(true);

        this.continueAddTexts = true;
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

    public void addText(String mesaj, String name) {
        addText(mesaj, TEXT_LINE_STATE__NORMAL, name);
    }

    public void addText(String mesaj, int state, String name) {
        textLinesState.addElement(new Integer(state));
        textLines.addElement(JBManager.getInstance().getTextImage(mesaj, "10x10-" + name));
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
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        for (int i = textLines.size() - 1; i >= 0; i--) {
            switch (((Integer) textLinesState.elementAt(i)).intValue()) {
                case TEXT_LINE_STATE__NORMAL:
                    g.drawImage((Image) textLines.elementAt(i),
                            screenCenterX, screenCenterY
                            - textLines.size() * 5 + (i * 10) + 7, CENTER);

                    break;

                case TEXT_LINE_STATE__FLICKER:
                    if (!flicker) {
                        g.drawImage((Image) textLines.elementAt(i),
                                screenCenterX, screenCenterY
                                - textLines.size() * 5 + (i * 10) + 7, CENTER);
                    }
                    break;
            }
        }
        flicker = !flicker;
    }

    protected void keyPressed(int keyCode) {
        // Once all text is shown, a key press exits only in STATE__IDLE. In STATE__WAIT it does
        // nothing.
        if (state == STATE__IDLE && totalLineCounter == strBuffer.size()) {

            state = STATE__EXIT;

        } else if (totalLineCounter != strBuffer.size()) {

            // Removes every line except the leading blank one, then adds the next page. For
            // example, with 30 wrapped lines the pages hold 12, 12 and 6 lines.
            removeTextFromEnd(textLines.size() - 1);
            addTexts(totalLineCounter);
            repaint();
        }
    }

    public void run() {
        while (true) {

            if (state == STATE__EXIT) {

                Display.getDisplay(midlet).setCurrent(previousDisplay);
                break;

            }

            // Runs once after the last page: it adds a blank line and a flashing loading line, and
            // textShown keeps it from being added again.
            if (totalLineCounter == strBuffer.size() && !textShown) {
                addText(" ", "beyaz");

                addText("LOADING PLEASE WAIT", TEXT_LINE_STATE__FLICKER, "beyaz");
                textShown = true;
            }

            // While the state is STATE__WAIT, the loading line keeps flashing. After
            // setState(STATE__IDLE), it is replaced once with a steady "PRESS ANY KEY".
            if (state == STATE__IDLE && totalLineCounter == strBuffer.size() && textShown && !anyTextShown) {

                removeTextFromEnd(1);
                addText("PRESS ANY KEY", TEXT_LINE_STATE__NORMAL, "beyaz");
                anyTextShown = true;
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
