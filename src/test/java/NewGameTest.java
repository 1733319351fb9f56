/*
 * Starts a New Game with each answer to the sound question and checks that the sound effects are
 * opened or closed. The first test also follows the intro screens into level 1 and checks that the
 * clock and the car run. The last test checks that a level text of a single line leaves its screen
 * at the first key. sfx reads SFXPlayer's private fields by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

public class NewGameTest extends GameDriver {

    static Object sfx(String name) throws Exception {
        // The fields are private, so setAccessible is needed before reading them from the
        // singleton.
        Field field = SFXPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(SFXPlayer.getInstance());
    }

    static void answerSoundQuestion(int softKey) {
        choose("New Game");
        waitFor("the sound question", () -> current() instanceof SoundConfigScreen);
        key(softKey);
        waitFor("the text before the game", () -> current() instanceof GameOncesiSonrasiScreen);
    }

    @Test
    public void yesOpensTheEffectsThenTheIntroTextLevelOneAndPlay() throws Exception {
        answerSoundQuestion(SOFT_LEFT);
        // SOFT_LEFT answers yes, which turns the private "on" field to true.
        assertEquals(Boolean.TRUE, sfx("on"));
        key(FIRE);
        waitFor("level 1's intro", () -> current() instanceof LevelOncesiScreen);
        assertEquals(1, canvas().myLevel.levelNo);
        assertEquals("Level", canvas().myLevel.levelMetin.elementAt(0));

        playLevel();
        sleep(1200);
        // After 1.2 s of play the clock must have dropped below 59.5 from its start of 60.
        assertTrue(canvas().timeKalan < 59.5);
        hold(UP, 300);
        waitFor("the car to move", () -> canvas().myCar.carX > 30);

        SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__CAR_CRASH);
        // The Player kept in mapSound under the key "2" must be STARTED right after playEffect is
        // called with the crash effect.
        Player crash = (Player) ((Hashtable) sfx("mapSound")).get("2");
        assertEquals(Player.STARTED, crash.getState());
    }

    @Test
    public void noClosesTheEffects() throws Exception {
        answerSoundQuestion(SOFT_RIGHT);
        assertEquals(Boolean.FALSE, sfx("on"));
        // Answering no leaves the field false and loads no players at all.
        assertTrue(((Hashtable) sfx("mapSound")).isEmpty());
    }

    @Test
    public void aLevelTextOfFiveLinesOrFewerEndsAtTheFirstKey() {
        continueGame(1, 0, 5);
        ParkingGameCanvas game = canvas();
        // The level text is replaced with one line. handleText is then run before show, so the new
        // intro screen lays out only "Park!".
        game.myLevel.levelMetin = new Vector();
        game.myLevel.levelMetin.addElement("Park!");
        LevelOncesiScreen intro = new LevelOncesiScreen(midlet, 1);
        intro.handleText();
        intro.show();
        // anyTextShown is set once the screen asks for a key; with five lines or fewer, one FIRE
        // must return to the game.
        waitFor("PRESS ANY KEY", () -> intro.anyTextShown);
        key(FIRE);
        waitFor("the game", () -> current() == game);
    }
}
