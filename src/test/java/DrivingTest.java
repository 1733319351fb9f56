/*
 * Drives level one's car with the device keys and checks moving, steering, the free camera, the
 * cost of collisions, the crash limit and the bounds on speed. Each test starts from a fresh New
 * Game that the @Before method sets up through GameDriver. The tests then write the car's fields
 * directly with put and send keys. Most of them wait for the car to stop before reading positions
 * or scores, so that the game thread has finished the move.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class DrivingTest extends GameDriver {

    /**
     * Set before each test to the midlet's canvas; the tests read and write its car, score and
     * lives directly.
     */
    ParkingGameCanvas game;

    @Before
    public void playLevelOne() {
        // Passing false means SOFT_RIGHT answers the sound question, if the question is asked, and
        // playLevel returns only once the level is running.
        startGame("New Game", false);
        game = canvas();
    }

    /** Puts the car, standing still, at x, y facing direction. */
    void put(int x, int y, int direction) {
        // The fields are written while the game thread runs, and the 200 ms pause lets that thread
        // take up the new place and heading before any key is sent.
        game.myCar.direction = direction;
        game.myCar.carX = x;
        game.myCar.carY = y;
        sleep(200);
    }

    /** Holds UP and, for ms, the arrow that steers. */
    static void steer(int arrow, long ms) {
        // UP is pressed before the steering arrow and released after it, so the car moves the
        // whole time; the last test shows that an arrow held on a car standing still does not turn
        // it.
        display().keyPressed(UP);
        hold(arrow, ms);
        display().keyReleased(UP);
    }

    /**
     * Adds the collision detector's two counters; the crash test expects both to be back at 0
     * after a level restart.
     */
    int hits() {
        return CollisionDetector.getInstance().engelHitCount + CollisionDetector.getInstance().arabaHitCount;
    }

    @Test
    public void arrowsDriveAndTurnTheCarAndKeysOneAndThreeSetTheCamera() {
        hold(UP, 400);
        waitForStop();
        int forward = game.myCar.carX;
        // The car starts at 30, 377 facing 90, as LevelTest reads for level 1. Driving forward
        // must raise x and leave y at 377, and backing up must lower x again.
        assertTrue(forward > 30);
        assertEquals(377, game.myCar.carY);
        hold(DOWN, 200);
        waitForStop();
        assertTrue(game.myCar.carX < forward);

        put(300, 377, 90); // on open road, clear of the barrier and the parked cars
        steer(LEFT, 300);
        // LEFT lowers the heading below 90, and RIGHT then raises it above the value LEFT left.
        assertTrue(game.myCar.direction < 90);
        int left = game.myCar.direction;
        steer(RIGHT, 300);
        assertTrue(game.myCar.direction > left);
        waitForStop();

        // num(3) is KEY_NUM3. After it the camera is FREE, and RIGHT pans the camera without
        // moving the car, which is why carX is checked as unchanged; num(1) then returns to the
        // BALL camera.
        key(num(3));
        assertEquals(Camera.CAMERA_TYPE__FREE, Camera.getInstance().getCameraType());
        int cameraX = Camera.getInstance().x;
        int carX = game.myCar.carX;
        hold(RIGHT, 300);
        assertTrue(Camera.getInstance().x > cameraX);
        assertEquals(carX, game.myCar.carX);
        key(num(1));
        assertEquals(Camera.CAMERA_TYPE__BALL, Camera.getInstance().getCameraType());
    }

    @Test
    public void aWallAParkedCarAndABarrierEachBounceTheCarBackAndCost48() {
        // Starting from 1000 makes each 48-point penalty easy to trace: 1000 - 48 = 952 after the
        // wall, 904 after the parked car and 856 after the barrier.
        game.totalScore = 1000;
        put(30, 365, 0); // below the wall, facing it
        hold(UP, 300);
        waitForStop();
        assertEquals(952, game.totalScore);
        // The wall and the barrier both count as engel hits, which is why the third crash brings
        // that counter to 2, while the parked car counts as an araba hit.
        assertEquals(1, CollisionDetector.getInstance().engelHitCount);
        assertTrue(game.myCar.carY > 345);

        put(80, 365, 90); // left of the parked car at 120, 362
        hold(UP, 400);
        waitForStop();
        assertEquals(904, game.totalScore);
        assertEquals(1, CollisionDetector.getInstance().arabaHitCount);
        assertTrue(game.myCar.carX < 100);

        put(200, 395, 90); // left of the barrier at 250, 408
        hold(UP, 400);
        waitForStop();
        assertEquals(856, game.totalScore);
        assertEquals(2, CollisionDetector.getInstance().engelHitCount);
        assertTrue(game.myCar.carX < 226);
    }

    @Test
    public void aCarHeldInsideAnObstacleIsPenalisedOnce() {
        game.totalScore = 1000;
        put(110, 362, 90); // on the parked car
        // UP is held for 800 ms so the car keeps pressing into the parked car, yet the score must
        // drop by only 48 and the counters show one hit.
        hold(UP, 800);
        waitForStop();
        assertEquals(952, game.totalScore);
        assertEquals(1, hits());
    }

    @Test
    public void pastTheLevelsMaxCrashALifeAnd500GoAndTheLevelRestartsAfterFire() {
        game.totalScore = 1000;
        // The counter is set one below the level's limit. The first crash brings it to the limit
        // and costs only 48, with the lives still at 20. The second crash passes the limit and
        // costs another 48, 500 more and a life, so 1000 - 48 - 48 - 500 = 404 and 20 lives become
        // 19.
        CollisionDetector.getInstance().engelHitCount = game.myLevel.getMaxCrash() - 1;
        put(80, 365, 90);
        hold(UP, 400);
        waitForStop();
        assertEquals(952, game.totalScore);
        assertEquals(20, game.lifeCount);

        put(80, 365, 90);
        hold(UP, 200); // let go before the message, so that the restarted car stands
        waitFor("the crash message", () -> current() instanceof CrashCanvas);
        assertEquals(19, game.lifeCount);
        assertEquals(1000 - 48 - 48 - 500, game.totalScore);
        // FIRE is pressed through the crash message until the canvas returns. The restarted level
        // puts the car back at 30, 377 and clears both hit counters.
        fireUntil("the game", () -> current() == game);
        assertEquals(30, game.myCar.carX);
        assertEquals(377, game.myCar.carY);
        assertEquals(0, hits());
    }

    @Test
    public void theCarTurnsOnlyWhileMovingAndItsSpeedIsBounded() {
        put(375, 600, 0);
        // LEFT without UP leaves the heading at 0, because the car is not moving.
        hold(LEFT, 300);
        assertEquals(0, game.myCar.direction);

        steer(LEFT, 300);
        assertTrue(game.myCar.direction > 300); // 0 - 3 wraps to 357
        waitForStop();

        // A second car that is never shown, built on the game's level so that move() can be traced
        // alone. Speed -9 is held at -5 and x goes from 100 to 105. Speed 9 is held at 3 and x
        // goes from 105 to 102.
        MyCar car = new MyCar(game, 100, 100, 90, game.myLevel);
        car.setSpeed(-9);
        car.move();
        assertEquals(-5, car.getSpeed(), 0);
        assertEquals(105, car.getCarX());
        car.setSpeed(9);
        car.move();
        assertEquals(3, car.getSpeed(), 0);
        assertEquals(102, car.getCarX());
    }
}
