/*
 * Stand-in for the JBF framework's MIDlet (com.jarbull.jbf), which cannot be
 * had. Written from its callers in the game: the main menu (New Game,
 * Continue, Settings, Exit), the settings (Sounds, Vibration) and the pause
 * menu (Resume, Restart Level, Skip Level, Main Menu). It starts the game
 * canvas on its own thread and hands the game's start, pause, resume and
 * destroy to the subclass.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public abstract class JBMIDlet extends MIDlet implements CommandListener {

    public JBGameCanvas jbGameCanvas;

    private List mainMenu;
    private List settingsMenu;
    private List pauseMenu;
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Thread gameThread;
    private static final String[] SETTING_KEYS = {"M2-sfx", "M2-vibration"};

    protected abstract void startJBApp(String arg);

    protected abstract void pauseJBApp(String arg);

    protected abstract void resumeJBApp(String arg);

    protected abstract void destroyJBApp(boolean arg, String liveLevel);

    protected void startApp() {
        if (mainMenu == null) {
            JBManager.getInstance().midlet = this;
            for (int i = 0; i < SETTING_KEYS.length; i++) {
                if (JBManager.getInstance().menuSettings.get(SETTING_KEYS[i]) == null) {
                    JBManager.getInstance().menuSettings.putAndSave(SETTING_KEYS[i], "ON"); // ON until changed
                }
            }
            mainMenu = createMenu("Parking", new String[] {"New Game", "Continue", "Settings", "Exit"});
            pauseMenu = createMenu("Paused", new String[] {"Resume", "Restart Level", "Skip Level", "Main Menu"});
            settingsMenu = createMenu("Settings", new String[] {"", ""});
            settingsMenu.addCommand(backCommand);
            showMainMenu();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void showMainMenu() {
        Display.getDisplay(this).setCurrent(mainMenu);
    }

    public void openPauseMenu() {
        pauseJBApp("pause");
        Display.getDisplay(this).setCurrent(pauseMenu);
    }

    public void commandAction(Command c, Displayable d) {
        if (d == mainMenu) {
            int item = mainMenu.getSelectedIndex();
            if (item == 0 || item == 1) {
                startJBApp(item == 0 ? "new" : "continue");
                Display.getDisplay(this).setCurrent(jbGameCanvas);
                jbGameCanvas.isRunning = true;
                gameThread = new Thread(jbGameCanvas);
                gameThread.start();
            } else if (item == 2) {
                showSettings();
            } else {
                notifyDestroyed();
            }
        } else if (d == settingsMenu) {
            if (c == backCommand) {
                showMainMenu();
            } else {
                String key = SETTING_KEYS[settingsMenu.getSelectedIndex()];
                JBManager.getInstance().menuSettings.putAndSave(key, "ON".equals(JBManager.getInstance().menuSettings.get(key)) ? "OFF" : "ON");
                showSettings();
            }
        } else if (d == pauseMenu) {
            int item = pauseMenu.getSelectedIndex();
            if (item == 3) {
                jbGameCanvas.stopProcessing();
                try {
                    gameThread.join();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                destroyJBApp(true, "main");
                showMainMenu();
            } else {
                resumeJBApp(item == 0 ? "resume" : item == 1 ? "restart" : "skip");
                Display.getDisplay(this).setCurrent(jbGameCanvas);
            }
        }
    }

    private List createMenu(String title, String[] items) {
        List menu = new List(title, List.IMPLICIT, items, null);
        menu.setCommandListener(this);
        return menu;
    }

    private void showSettings() {
        settingsMenu.set(0, "Sounds: " + JBManager.getInstance().menuSettings.get("M2-sfx"), null);
        settingsMenu.set(1, "Vibration: " + JBManager.getInstance().menuSettings.get("M2-vibration"), null);
        Display.getDisplay(this).setCurrent(settingsMenu);
    }
}
