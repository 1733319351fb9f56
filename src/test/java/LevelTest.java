/*
 * Builds Level objects straight from the data files, without the UI, and checks the values read
 * from them. For level 1 these are the car's start, the time, the perfect-park point, the placed
 * sprites and its text. The general data gives the 900 by 900 field and the 18 lane layers. Levels
 * 2 and 4 are checked for their raw moving-car and pedestrian arrays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

public class LevelTest extends GameDriver {

    static void assertAt(int x, int y, Sprite sprite) {
        assertEquals(x, sprite.getX());
        assertEquals(y, sprite.getY());
    }

    @Test
    public void readsTheLevelAndGeneralDataFiles() throws Exception {
        Level level = new Level(1);
        assertEquals(5, level.getMaxCrash());
        assertEquals(90, level.getCarStartDirection());
        assertEquals(30, level.getCarStartX());
        assertEquals(377, level.getCarStartY());
        assertEquals(60, level.getCompleteTime());
        assertEquals(425, level.getPerfParkX());
        assertEquals(200, level.getPerfParkY());
        assertEquals(1, level.getMyCarType());
        // The level text is a Vector of words or tokens; element 2 is a single ":".
        assertEquals("Level", level.levelMetin.elementAt(0));
        assertEquals(":", level.levelMetin.elementAt(2));

        Sprite[] parked = level.getCarSprites();
        assertEquals(2, parked.length);
        assertAt(520, 397, parked[1]);
        Sprite[] barriers = level.getBarrierSprites();
        assertEquals(1, barriers.length);
        assertAt(250, 408, barriers[0]);
        Sprite[] houses = level.getEvlerMevlerSprites();
        assertEquals(5, houses.length);
        assertAt(540, 180, houses[1]);

        // Called before the width, height and lanes are read, since the test name counts these
        // among the general data rather than level 1's own file.
        level.fillGenelInfoHash();
        assertEquals(900, level.getGameWidth());
        assertEquals(900, level.getGameHeigth());
        TiledLayer[] lanes = level.getSeritTiledLayers();
        assertEquals(18, lanes.length);
        assertEquals(418, lanes[9].getX());
        assertEquals(20, lanes[9].getY());

        // Entries are keyed by the unit's index as a string, and each holds an int array that is
        // compared whole.
        assertArrayEquals(new int[] {393, -20, 180, 3, 4, 7000}, (int[]) new Level(2).levelMovingCarHash.get("0"));
        assertArrayEquals(new int[] {392, 250, 448, 250, 90, 1, 2, 4000, 10, 10}, (int[]) new Level(4).levelPedestrianHash.get("1"));
        // Level 1 has no pedestrians, so its table is empty.
        assertEquals(0, level.levelPedestrianHash.size());
    }
}
