/*
 * Base of the UI tests. It starts ParkingGameMidlet once per test class in MicroEmulator's
 * headless runner and then plays only through the emulated display: key presses, list selections
 * and soft-key commands. It polls the current screen and the fields of the game canvas to see what
 * happened. startGame picks a main-menu item, answers the sound question when the sound setting is
 * ON, and then calls playLevel, which presses FIRE through the text screens until the level runs.
 * continueGame first writes a saved level, score and lives. backToMainMenu runs after every test,
 * so each test begins at the main menu.
 */
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.jarbull.jbf.JBManager;

/** Runs the game in MicroEmulator, headless and in-process, and plays it through the device. */
public class GameDriver {

    /**
     * Key codes handed straight to the display. The arrows, FIRE and the soft keys are negative,
     * while digits come from num as positive codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Static, so every test of a class shares the one MIDlet that start created.
     */
    static ParkingGameMidlet midlet;

    @BeforeClass
    public static void start() {
        // The MIDlet is loaded by the system class loader, the same one that loads the tests, so
        // casts to ParkingGameMidlet and the other game classes succeed.
        Headless.main(new String[] {"--usesystemclassloader", "ParkingGameMidlet"});
        midlet = (ParkingGameMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor("the main menu", () -> isMenu("Parking"));
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static ParkingGameCanvas canvas() {
        return midlet.gameCanvas;
    }

    static boolean isMenu(String title) {
        return current() instanceof List && title.equals(current().getTitle());
    }

    static boolean isScoreScreen() {
        // The score screen is matched by class name. The JBManager stub's nested ScoreScreen has a
        // binary name that begins with this prefix.
        return current().getClass().getName().startsWith("com.jarbull.jbf.JBManager");
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // The condition is polled every 50 ms for up to 15 s. When it holds on the first check, no
        // time passes; when the deadline passes, the assertion fails with the given description.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    static void waitForStop() {
        // Relies on the car's speed reaching exactly 0 once no key is held.
        waitFor("the car to stop", () -> canvas().myCar.getSpeed() == 0);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // Rethrown unchecked, so the helpers and the lambdas that call sleep need no throws
            // clause.
            throw new RuntimeException(ex);
        }
    }

    /** Selects an item of the menu on the screen, as its select key does. */
    static void choose(String item) {
        // The current screen must be a List. Items are matched by prefix, so "Sounds" finds
        // "Sounds: ON". With no match, getString throws IndexOutOfBoundsException once the index
        // passes the last item.
        List list = (List) current();
        int index = 0;
        while (!list.getString(index).startsWith(item)) {
            index++;
        }
        // The item is selected first and SELECT_COMMAND is sent afterwards, as an IMPLICIT list
        // does when its select key is pressed.
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    /** Presses the soft key that the screen labels so. */
    static void softKey(String label) {
        // Every command with the label is fired; when no command matches, nothing happens.
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current());
            }
        }
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        // The 60 ms after the press and again after the release give the game thread time to see
        // each event on its own.
        sleep(60);
        display().keyReleased(keyCode);
        sleep(60);
    }

    static void hold(int keyCode, long ms) {
        display().keyPressed(keyCode);
        // Unlike key, nothing waits after the release, so callers that need the car to settle call
        // waitForStop.
        sleep(ms);
        display().keyReleased(keyCode);
    }

    static int num(int digit) {
        // KEY_NUM0 is the code of the character '0', so num(3) gives 51, the code of '3'.
        return Canvas.KEY_NUM0 + digit;
    }

    /** Presses keys through the text and level screens until the level is being played. */
    static void playLevel() {
        waitFor("the level", () -> {
            // Done only once the canvas is on screen and its tusAlgila flag is set. Until then,
            // each pass presses FIRE on either of the two text screens, or simply waits when some
            // other screen is up.
            if (canvas() != null && current() == canvas() && canvas().tusAlgila) {
                return true;
            }
            if (current() instanceof GameOncesiSonrasiScreen || current() instanceof LevelOncesiScreen) {
                key(FIRE);
            }
            sleep(200);
            return false;
        });
    }

    /** Presses FIRE, as the crash messages ask, until the condition holds. */
    static void fireUntil(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (current() instanceof CrashCanvas) {
                key(FIRE);
            }
            sleep(200);
            return false;
        });
    }

    static void startGame(String item, boolean sounds) {
        choose(item);
        // SoundConfigScreen is awaited only when the stored sound setting is ON; with it OFF,
        // choose leads straight on toward the level.
        if ("ON".equals(JBManager.getInstance().menuSettings.get("M2-sfx"))) {
            waitFor("the sound question", () -> current() instanceof SoundConfigScreen);
            key(sounds ? SOFT_LEFT : SOFT_RIGHT);
        }
        playLevel();
    }

    static void continueGame(int level, int score, int lives) {
        // Each call writes the whole settings record at once. The values are saved as strings,
        // which Continue then reads back.
        JBManager.getInstance().gameSettings.putAndSave("lastLevel", "" + level);
        JBManager.getInstance().gameSettings.putAndSave("lastScore", "" + score);
        JBManager.getInstance().gameSettings.putAndSave("lastLifeCount", "" + lives);
        startGame("Continue", false);
    }

    /** Puts the car so that its centre is dx, dy from the centre of the park spot. */
    static void placeOnParkSpot(int dx, int dy) {
        ParkingGameCanvas c = canvas();
        // Centres the car on the spot and then offsets it. For example, a spot at x 400 and 60
        // wide with a car 20 wide gives 400 + 30 - 10 + dx.
        c.myCar.carX = c.parkAreaSprite.getX() + c.parkAreaSprite.getWidth() / 2 - c.carSprite.getWidth() / 2 + dx;
        c.myCar.carY = c.parkAreaSprite.getY() + c.parkAreaSprite.getHeight() / 2 - c.carSprite.getHeight() / 2 + dy;
    }

    /** Leaves whatever screen is up for the main menu, as a player does. */
    @After
    public void backToMainMenu() {
        // Each pass handles one screen and repeats until the Parking menu is up. Paused chooses
        // Main Menu, Settings presses Back, and the game canvas gets 9 to open the pause menu. The
        // sound question gets SOFT_RIGHT, and any other screen gets FIRE.
        waitFor("the main menu", () -> {
            if (isMenu("Parking")) {
                return true;
            }
            if (isMenu("Paused")) {
                choose("Main Menu");
            } else if (isMenu("Settings")) {
                softKey("Back");
            } else if (current() == canvas()) {
                key(num(9));
            } else {
                key(current() instanceof SoundConfigScreen ? SOFT_RIGHT : FIRE);
            }
            sleep(200);
            return false;
        });
    }
}
