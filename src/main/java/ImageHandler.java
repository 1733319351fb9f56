/*
 * Caches images loaded from resource paths in one shared table, so each path is read once until
 * the cache is cleared.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageHandler  {
    private static final ImageHandler instance = new ImageHandler();
    private Hashtable imagesTable;

    private ImageHandler() {
        imagesTable = new Hashtable();
    }
    public static ImageHandler getInstance() {
        return instance;
    }
    public Image getImage(String image) {
        if (imagesTable.containsKey(image)) {
            return (Image) imagesTable.get(image);
        } else {
            // A failed load prints its trace and returns null without caching, so a later call for
            // that path tries again.
            try {
                Image img = Image.createImage(image);
                imagesTable.put(image, img);
                return img;
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }
    public void clearImageBuffer(){
        imagesTable.clear();
    }

} // public class ImageHandler {
