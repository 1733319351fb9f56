/*
 * Stand-in for the JBF framework's game canvas (com.jarbull.jbf), which cannot
 * be had. Written from its callers in the game: a GameCanvas with key events
 * on, whose run loop keeps going while isRunning is set.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class JBGameCanvas extends GameCanvas implements Runnable {

    public boolean isRunning;

    protected JBGameCanvas() {
        super(false);
    }

    public void stopProcessing() {
        isRunning = false;
    }
}
