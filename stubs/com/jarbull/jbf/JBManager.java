/*
 * Stand-in for the JBF framework's manager (com.jarbull.jbf), which cannot be
 * had. Written from its callers in the game: the game and menu settings kept
 * in RMS, white text images, and the actions "TOP:T0" (the score screen) and
 * "clearti" (empty the text image cache).
 */
package com.jarbull.jbf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class JBManager {

    private static JBManager instance;

    public Settings gameSettings = new Settings("gameSettings");
    public Settings menuSettings = new Settings("menuSettings");

    JBMIDlet midlet;
    private Hashtable textImages = new Hashtable();

    public static synchronized JBManager getInstance() {
        if (instance == null) {
            instance = new JBManager();
        }
        return instance;
    }

    public Image getTextImage(String text, String style) {
        Image image = (Image) textImages.get(style + text);
        if (image == null) {
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            int width = Math.max(1, font.stringWidth(text));
            int height = font.getHeight();
            Image canvas = Image.createImage(width, height);
            Graphics g = canvas.getGraphics();
            g.setColor(0x000000);
            g.fillRect(0, 0, width, height);
            g.setColor(0xFFFFFF);
            g.setFont(font);
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
            int[] rgb = new int[width * height];
            canvas.getRGB(rgb, 0, width, 0, 0, width, height);
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] = ((rgb[i] & 0xFF) << 24) | 0xFFFFFF; // white, as opaque as the pixel is bright
            }
            image = Image.createRGBImage(rgb, width, height, true);
            textImages.put(style + text, image);
        }
        return image;
    }

    public void addAction(JBAction action) {
        if (action.name.equals("TOP:T0")) {
            Display.getDisplay(midlet).setCurrent(new ScoreScreen());
        } else if (action.name.equals("clearti")) {
            textImages.clear();
        }
    }

    /** The last and the best score that the game saved; a key returns to the main menu. */
    class ScoreScreen extends Canvas {

        ScoreScreen() {
            setFullScreenMode(true);
        }

        protected void paint(Graphics g) {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(getTextImage("SCORES", "10x10-beyaz"), getWidth() / 2, getHeight() / 2 - 30, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(getTextImage("LAST: " + gameSettings.get("score:mylast"), "10x10-beyaz"), getWidth() / 2, getHeight() / 2 - 5, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(getTextImage("TOP: " + gameSettings.get("score:mytop"), "10x10-beyaz"), getWidth() / 2, getHeight() / 2 + 15, Graphics.HCENTER | Graphics.TOP);
        }

        protected void keyPressed(int keyCode) {
            midlet.showMainMenu();
        }
    }

    /** String settings kept in one RMS record store each. */
    public static class Settings {

        private String storeName;
        private Hashtable values = new Hashtable();

        Settings(String storeName) {
            this.storeName = storeName;
            try {
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                if (store.getNumRecords() > 0) {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                    for (int count = in.readInt(); count > 0; count--) {
                        values.put(in.readUTF(), in.readUTF());
                    }
                }
                store.closeRecordStore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public String get(String key) {
            return (String) values.get(key);
        }

        public void putAndSave(String key, String value) {
            values.put(key, value);
            save();
        }

        public void remove(String key) {
            values.remove(key);
            save();
        }

        private synchronized void save() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(values.size());
                for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    out.writeUTF(key);
                    out.writeUTF((String) values.get(key));
                }
                byte[] record = bytes.toByteArray();
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                if (store.getNumRecords() == 0) {
                    store.addRecord(record, 0, record.length);
                } else {
                    store.setRecord(1, record, 0, record.length);
                }
                store.closeRecordStore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
