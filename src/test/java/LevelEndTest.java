/*
 * Parks the car on the spot and checks the score for ending a level, the closing screens after
 * level 16, and the saving of the scores. park reads the time left before parking. Because the
 * level ends a little later, the time bonus is only bounded: at least (timeLeft - 1) * 51, and at
 * most 52 more than that.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.jarbull.jbf.JBManager;

public class LevelEndTest extends GameDriver {

    /** Parks the car on the spot and returns the least score the time left then gives. */
    static int park(ParkingGameCanvas game) {
        // Read before the car is moved. For example, 40.3 s left gives (40.3 - 1) * 51 = 2004 as
        // the least bonus.
        double timeLeft = game.timeKalan;
        // Parking with a dy of 4 still counts, while a dx of 5 does not, as the first test checks
        // with checkParked.
        placeOnParkSpot(0, 4);
        // Either the level number rises or another screen takes over, such as the closing text
        // after level 16.
        waitFor("the level to end", () -> game.levelNo > game.myLevel.levelNo || current() != game);
        return (int) ((timeLeft - 1) * 51);
    }

    @Test
    public void parkingOnTheSpotEndsTheLevelWith2500And51ASecondLeft() {
        startGame("New Game", false);
        ParkingGameCanvas game = canvas();
        placeOnParkSpot(5, 0);
        sleep(300);
        assertFalse(game.checkParked());
        assertEquals(1, game.levelNo);

        int least = 2500 + park(game);
        playLevel();
        assertEquals(2, game.myLevel.levelNo);
        assertTrue(game.totalScore >= least);
        // The extra 51 + 1 allows one more second on the clock and the rounding left by the int
        // cast.
        assertTrue(game.totalScore <= least + 51 + 1);
        assertEquals(game.myLevel.getCarStartX(), game.myCar.carX);
    }

    @Test
    public void finishingLevel16Adds5000ShowsTheClosingScreensAndSavesTheScores() {
        continueGame(16, 100, 3);
        ParkingGameCanvas game = canvas();
        // Level 16 is the last one: it adds 5000 on top of the 2500 for parking and the time
        // bonus.
        int least = 100 + 2500 + 5000 + park(game);
        waitFor("the closing text", () -> current() instanceof GameOncesiSonrasiScreen);
        assertEquals("Well", ((GameOncesiSonrasiScreen) current()).levelMetin.elementAt(0));
        key(FIRE);
        waitFor("the closing picture", () -> current() instanceof ShowImageCanvas);
        key(FIRE);
        waitFor("the scores", () -> isScoreScreen());
        int score = Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mylast"));
        assertTrue(score >= least && score <= least + 51 + 1);
        assertEquals("" + score, JBManager.getInstance().gameSettings.get("score:mytop"));
        assertEquals(null, JBManager.getInstance().gameSettings.get("lastLevel"));
    }

    @Test
    public void aPictureScreenMadeForALevelPaintsItsTextWithoutAPicture() {
        ShowImageCanvas screen = new ShowImageCanvas(midlet, 16);
        screen.addText("THE END", "beyaz");
        // The screen is painted into an off-screen image of its own size, and the test passes as
        // long as paint throws nothing.
        screen.paint(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
    }
}
