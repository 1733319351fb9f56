/*
 * Checks the moving hazards of later levels: cars on level 2 and pedestrians on level 3. It also
 * checks the time-up and game-over paths. Each test continues from a saved level, moves the
 * player's car or a unit directly, and watches the MovingUnitHolder vectors and the current
 * screen. hit is shared by the first two tests: it puts the player's car on a unit and expects a
 * life and 350 points to go, then a restart from which the unit is gone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import com.jarbull.jbf.JBManager;

public class HazardTest extends GameDriver {

    static Sprite first(Vector units) {
        // Waits for the generator to add a unit and returns the oldest one in the vector.
        waitFor("a moving unit", () -> !units.isEmpty());
        return (Sprite) units.elementAt(0);
    }

    /** Drives into the unit, expects a life and 350 points to go, and the level to restart after FIRE. */
    static void hit(Sprite unit, Vector units) {
        ParkingGameCanvas game = canvas();
        int lives = game.lifeCount;
        int score = game.totalScore;
        // The player's car takes the unit's top-left corner, so the two sprites overlap on the
        // next check.
        game.myCar.carX = unit.getX();
        game.myCar.carY = unit.getY();
        waitFor("the crash message", () -> current() instanceof CrashCanvas);
        assertEquals(lives - 1, game.lifeCount);
        assertEquals(score - 350, game.totalScore);
        fireUntil("the game", () -> current() == game);
        // After the restart the car is back at the level's start x, and the unit it hit has been
        // removed from its vector.
        assertEquals(game.myLevel.getCarStartX(), game.myCar.carX);
        assertTrue(!units.contains(unit));
    }

    @Test
    public void movingCarsAreGeneratedAndMoveAndHittingOneCostsALifeAnd350() {
        // Level 2 has moving cars. A score of 1000 and 5 lives give known values to subtract from.
        continueGame(2, 1000, 5);
        Vector cars = MovingUnitHolder.getInstance().carVector;
        Sprite car = first(cars);
        int y = car.getY();
        // The car's y must grow, which shows the generated car drives down the screen.
        waitFor("the car to drive down", () -> car.getY() > y);
        hit(car, cars);
    }

    @Test
    public void pedestriansWalkToTheirEndAndHittingOneCostsALifeAnd350() {
        continueGame(3, 1000, 5);
        Vector pedestrians = MovingUnitHolder.getInstance().pedestrianVector;
        Pedestrian walker = (Pedestrian) first(pedestrians);
        waitFor("the pedestrian to walk", () -> walker.getY() > walker.startY);
        waitFor("the pedestrian to leave at its end", () -> !pedestrians.contains(walker));
        // The pedestrian leaves only once its y has passed endY; a new one is then awaited so that
        // hit has a target.
        assertTrue(walker.getY() > walker.endY);
        hit(first(pedestrians), pedestrians);
    }

    @Test
    public void unitsAreRemovedOnlyPastTheBorderOrTheirEnd() {
        continueGame(3, 1000, 5);
        Pedestrian walker = (Pedestrian) first(MovingUnitHolder.getInstance().pedestrianVector);
        // isPaused stops the pedestrian's own walking, so the positions set by hand stay put. At
        // endY it is still there after 300 ms, and one pixel further it is removed, so removal
        // needs y strictly past the end.
        walker.isPaused = true;
        walker.setPosition(walker.getX(), walker.endY);
        sleep(300);
        assertTrue(MovingUnitHolder.getInstance().pedestrianVector.contains(walker));
        walker.setPosition(walker.getX(), walker.endY + 1);
        waitFor("the pedestrian to go", () -> !MovingUnitHolder.getInstance().pedestrianVector.contains(walker));
        // Called here so this test can continue a second level; the @After call that follows finds
        // the main menu already up and returns at once.
        backToMainMenu();

        continueGame(2, 1000, 5);
        Vector cars = MovingUnitHolder.getInstance().carVector;
        MovingCar car = (MovingCar) first(cars);
        car.isPaused = true;
        // 900 matches the game height that LevelTest reads. A car whose top is at 900 plus its
        // height is kept, and one pixel lower it is removed.
        car.setPosition(car.getX(), 900 + car.getHeight());
        sleep(300);
        assertTrue(cars.contains(car));
        car.setPosition(car.getX(), 900 + car.getHeight() + 1);
        waitFor("the car to go at the bottom", () -> !cars.contains(car));
        MovingCar next = (MovingCar) first(cars);
        next.isPaused = true;
        // At -width - 1 the car lies wholly left of x = 0 with one pixel to spare, which removes
        // it at the left border.
        next.setPosition(-next.getWidth() - 1, next.getY());
        waitFor("the car to go at the left", () -> !cars.contains(next));
    }

    @Test
    public void timeUpTakesALifeAndRestartsTheLevel() {
        continueGame(1, 1000, 5);
        ParkingGameCanvas game = canvas();
        // Moved off the start x of 30, so that the later check of 30 proves the level restarted.
        game.myCar.carX = 100;
        // Setting levelTime to 0.5 runs the clock out at once. Time-up must take a life (5 becomes
        // 4) but leave the score at 1000, and the restarted clock reads 60 within 1.
        game.levelTime = 0.5;
        waitFor("the time-up message", () -> current() instanceof CrashCanvas);
        assertEquals(4, game.lifeCount);
        assertEquals(1000, game.totalScore);
        fireUntil("the game", () -> current() == game);
        assertEquals(30, game.myCar.carX);
        assertEquals(60, game.timeKalan, 1);
    }

    @Test
    public void gameOverSavesTheScoresRemovesTheSavedGameAndShowsTheScores() {
        // A stored top score of 100, below 4321, so game over has to replace it.
        JBManager.getInstance().gameSettings.putAndSave("score:mytop", "100");
        // One life, so the time-up leads straight to game over.
        continueGame(4, 4321, 1);
        ParkingGameCanvas game = canvas();
        game.levelTime = 0.5;
        waitFor("the time-up message", () -> current() instanceof CrashCanvas);
        Displayable timeUp = current();
        // The first crash screen is the time-up message. FIRE is pressed until a different crash
        // screen, the game-over one, appears.
        fireUntil("game over", () -> current() instanceof CrashCanvas && current() != timeUp);
        assertTrue(game.gameOver);
        // Both are taken before the score screen appears, so the test can check afterwards that
        // game over ended the pedestrian generator's thread and cancelled the crash timer.
        MovingUnitGenerator walkers = game.pedestrianGeneratorArray[0];
        Timer crashTimer = game.crashTimer;
        fireUntil("the scores", () -> isScoreScreen());
        assertEquals("4321", JBManager.getInstance().gameSettings.get("score:mylast"));
        assertEquals("4321", JBManager.getInstance().gameSettings.get("score:mytop"));
        assertNull(JBManager.getInstance().gameSettings.get("lastLevel"));
        assertNull(JBManager.getInstance().gameSettings.get("lastScore"));
        waitFor("the pedestrians to stop coming", () -> !walkers.t.isAlive());
        try {
            // java.util.Timer throws IllegalStateException when schedule is called on a cancelled
            // timer, so reaching fail means the timer was never cancelled.
            crashTimer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the crash timer still runs");
        } catch (IllegalStateException cancelled) {
        }
        // The score screen leaves for the main menu on any key.
        key(FIRE);
        waitFor("the main menu", () -> isMenu("Parking"));
    }
}
