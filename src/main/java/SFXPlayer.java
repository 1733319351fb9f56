/*
 * Plays short MIDI effects through one shared instance. open() loads the effect files and caches a
 * Player per sound number, playEffect() starts one while stopping any other and dropping calls
 * that come too soon, and close() releases all players and turns playback off until open() runs
 * again.
 */
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SFXPlayer {

    /**
     * Each number is also the file name and the stream index plus one, so only 1 and 2 have
     * streams.
     */
    public static final int SOUND_EFFECT__ENGINE_START = 1;
    public static final int SOUND_EFFECT__CAR_CRASH = 2;
    
    private boolean on;
    private VolumeControl volumeControl;
    private int volume;
    private static Hashtable mapSound;
    private static long timeLastSound;
    private InputStream stream[];
    
    /**
     * The holder class loads on the first getInstance call, so the instance is built then without
     * locking.
     */
    private static class SFXPlayerHolder {
        private static final SFXPlayer instance = new SFXPlayer();
    }

    private SFXPlayer() {
        on = false;
        volume = 100;
        mapSound = new Hashtable();
        timeLastSound = 0;
    }
    
    public static SFXPlayer getInstance() {
        return SFXPlayerHolder.instance;
    }

    public void open() {
        stream = new InputStream[2];
        for (int i = stream.length - 1; i >= 0; --i) {
            stream[i] = this.getClass().getResourceAsStream("/res/sfx/" + (i + 1) + ".mid");
            // Creating players here spares the first playEffect that work.
            getPlayer(i + 1);
        }
        on = true;
    }

    public void close() {
        stream = null;
        Enumeration enumeration = mapSound.elements();
        while (enumeration.hasMoreElements()) {
            ((Player) enumeration.nextElement()).close();
        }
        //restart sound hashmap
        mapSound.clear();
        on = false;
    }

    private Player getPlayer(int sound) {
        // Keyed by the number as a string; a failed creation is printed and leaves no entry.
        Player player = (Player) mapSound.get(Integer.toString(sound));
        if (player == null) {
            try {
                player = Manager.createPlayer(stream[sound - 1], "audio/midi");
                mapSound.put(Integer.toString(sound), player);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return player;
    }

    public void playEffect(int sound) {
        if (!on) {
            return;
        }

        // sounds should not overlap
        if (Math.abs(System.currentTimeMillis() - timeLastSound) < 250) {
            return;
        }
        timeLastSound = System.currentTimeMillis();
        Player player = getPlayer(sound);
        try {
            // free all other started players
            Enumeration enumeration = mapSound.elements();
            Player p2;
            while (enumeration.hasMoreElements()) {
                p2 = (Player) enumeration.nextElement();
                if (p2 != player && p2.getState() == Player.STARTED) {
                    // Deallocating stops each other sounding effect so only one plays at once.
                    p2.deallocate();
                }
            }
            if (player.getState() == Player.STARTED) {
                // player already started. no restart.
                return;
            }
            player.realize();
            // Volume is set only here, so setVolume affects the next effect started, not one
            // already playing.
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }

            player.start();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setVolume(int volume) {
        // Clamps to 0..100: 150 becomes 100, -5 becomes 0.
        if (volume < 0) {
            this.volume = 0;
        } else if (volume > 100) {
            this.volume = 100;
        } else {
            this.volume = volume;
        }
    }
}
