/*
 * Walks the menus through the display: the settings toggles and their effect on the next New Game,
 * the four pause-menu choices, and Continue from a saved game. pause uses key 9 on the game canvas
 * and waits for the Paused list. The settings end the first test back at Sounds ON and Vibration
 * OFF, and these are saved, so they carry on into the tests that follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

import com.jarbull.jbf.JBManager;

public class MenuTest extends GameDriver {

    @Test
    public void settingsTurnedOffAreReadByTheNextNewGame() {
        choose("Settings");
        waitFor("the settings", () -> isMenu("Settings"));
        // Each choice flips one setting between ON and OFF and saves it at once; the list is then
        // rebuilt, which is why the labels read OFF straight away.
        choose("Sounds");
        choose("Vibration");
        List settings = (List) current();
        assertEquals("Sounds: OFF", settings.getString(0));
        assertEquals("Vibration: OFF", settings.getString(1));
        softKey("Back");
        waitFor("the main menu", () -> isMenu("Parking"));

        choose("New Game");
        // With sounds OFF no sound question is asked, so New Game goes straight to the text before
        // the game.
        waitFor("the text before the game", () -> current() instanceof GameOncesiSonrasiScreen);
        assertFalse(canvas().sfxOn);
        assertFalse(canvas().vibrationOn);
        playLevel();
        backToMainMenu();

        choose("Settings");
        waitFor("the settings", () -> isMenu("Settings"));
        // Turns sounds back ON while vibration stays OFF, and the final asserts read the values as
        // saved.
        choose("Sounds");
        assertEquals("ON", JBManager.getInstance().menuSettings.get("M2-sfx"));
        assertEquals("OFF", JBManager.getInstance().menuSettings.get("M2-vibration"));
        softKey("Back");
    }

    static void pause() {
        key(num(9));
        waitFor("the pause menu", () -> isMenu("Paused"));
    }

    @Test
    public void pauseMenuResumesRestartsSkipsAndSavesOnMainMenu() {
        startGame("New Game", false);
        ParkingGameCanvas game = canvas();
        pause();
        double timeLeft = game.timeKalan;
        sleep(1500);
        choose("Resume");
        waitFor("the game", () -> current() == game);
        sleep(200);
        // Paused for 1.5 s, yet the time left must move by less than half a second, so the clock
        // stops while paused.
        assertEquals(timeLeft, game.timeKalan, 0.5);

        hold(UP, 400);
        waitForStop();
        assertTrue(game.myCar.carX > 30);
        pause();
        choose("Restart Level");
        waitFor("the game", () -> current() == game);
        assertEquals(30, game.myCar.carX);
        // Restart Level puts the car back at 30 and the clock back near 60.
        waitFor("the time to start again", () -> game.timeKalan > 59);

        pause();
        choose("Skip Level");
        waitFor("the next level's intro", () -> current() instanceof LevelOncesiScreen);
        playLevel();
        assertEquals(2, game.myLevel.levelNo);

        // Lives are set to 11 so that the saved "11" shows the current count, not the starting
        // one, was written.
        game.lifeCount = 11;
        pause();
        int score = game.totalScore;
        choose("Main Menu");
        waitFor("the main menu", () -> isMenu("Parking"));
        // Leaving by Main Menu saves the level, the score and the lives as strings.
        assertEquals("2", JBManager.getInstance().gameSettings.get("lastLevel"));
        assertEquals("" + score, JBManager.getInstance().gameSettings.get("lastScore"));
        assertEquals("11", JBManager.getInstance().gameSettings.get("lastLifeCount"));
    }

    @Test
    public void continueStartsAtTheSavedLevelWithTheSavedScoreAndLives() {
        continueGame(5, 1234, 7);
        assertEquals(5, canvas().myLevel.levelNo);
        assertEquals(1234, canvas().totalScore);
        assertEquals(7, canvas().lifeCount);
        // 417 is level 5's start x, which shows the saved level was loaded.
        assertEquals(417, canvas().myCar.carX);
    }
}
