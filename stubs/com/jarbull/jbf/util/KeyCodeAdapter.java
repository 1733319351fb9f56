/*
 * Stand-in for the JBF framework's key code adapter (com.jarbull.jbf.util),
 * which cannot be had. It turns the device's key codes into the ones the game
 * tests: number keys to 200 + the digit, FIRE to 225, the left and right soft
 * keys to -201 and -202.
 */
package com.jarbull.jbf.util;

import javax.microedition.lcdui.Canvas;

public class KeyCodeAdapter {

    private static final KeyCodeAdapter instance = new KeyCodeAdapter();

    private Canvas canvas;

    public static KeyCodeAdapter getInstance() {
        return instance;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public String getPlatformName() {
        String platform = System.getProperty("microedition.platform");
        return platform == null ? "" : platform.toLowerCase();
    }

    public int adoptKeyCode(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        if (keyCode == -6) {
            return -201;
        }
        if (keyCode == -7) {
            return -202;
        }
        if (canvas != null && canvas.getGameAction(keyCode) == Canvas.FIRE) {
            return 225;
        }
        return keyCode;
    }
}
