/*
 * Moves a sprite in a straight line on its own thread while cycling walking frames. The
 * constructor cuts and rotates the frames to suit the direction, start() runs the loop that steps
 * the position and frame every 120 ms, and kill() then waitForClose() stop it.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Pedestrian extends Sprite implements Runnable {

    int direction;
    int speed;
    int startX, startY, endX, endY;
    int frameWidth, frameHeight;
    boolean isAlive = true;
    Thread t;

    Image image;
    Image[] imageArray;
    int[] imageSequence;
    int timeSleepLoop;
    boolean isPaused = false;

    public Pedestrian(Image image, int frameWidth, int frameHeight, int direction, int speed,
            int startX, int startY, int endX, int endY, int timeSleepLoop) {
        super(image, frameWidth, frameHeight);
        this.direction = direction;
        this.image = image;
        this.speed = speed;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.timeSleepLoop = timeSleepLoop;
        this.setPosition(startX, startY);
        generateImages(image, frameWidth, frameHeight, direction);
    }

    private void generateImages(Image image, int frameWidth, int frameHeight, int direction) {
        // Only the top row is used: a 96-pixel-wide strip with 16-pixel frames gives six frames.
        imageArray = new Image[image.getWidth() / frameWidth];
        int rotateDirection;

        // Direction 90 keeps frames unrotated; 0 and 180 map to 270 and 90, and any other value
        // maps to 180.
        if (direction == 0) {
            rotateDirection = 270;
        } else if (direction == 90) {
            rotateDirection = 0;
        } else if (direction == 180) {
            rotateDirection = 90;
        } else {
            rotateDirection = 180;
        }
        for (int i = 0; i < imageArray.length; i++) {
            imageArray[i] = Image.createImage(image, i * frameWidth, 0, frameWidth, frameHeight, Sprite.TRANS_NONE);
            imageArray[i] = ParkingGameCanvas.rotateImage_img(imageArray[i], rotateDirection);
        }
    }

    public void start() {
        t = new Thread(this);
        t.start();
    }

    /**
     * The loop sees this only at its next check, so it ends within about one 120 ms sleep.
     */
    public void kill() {
        this.isAlive = false;
    }

    public void waitForClose() {
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void setImageSequence(int[] seq) {
        imageSequence = seq;
    }

    public void run() {
        int i, increment;

        // Frames run 0 to 5, back through 3 and 2, then wrap, so at least six frames are needed.
        int[] imageSeq = {0, 1, 2, 3, 4, 5, 3, 2};
        this.setImageSequence(imageSeq);
        i = 0;
        increment = 1;
        
        // With speed 3 the sprite moves 3 pixels per 120 ms tick, about 25 per second; a direction
        // other than 0, 90, 180 or 270 animates without moving.
        while (isAlive) {
            // While paused, position and frame hold but the thread keeps sleeping.
            if (!isPaused) {
                if (direction == 0) {
                    this.setPosition(this.getX(), this.getY() - speed);
                }
                if (direction == 90) {
                    this.setPosition(this.getX() + speed, this.getY());
                }
                if (direction == 180) {
                    this.setPosition(this.getX(), this.getY() + speed);
                }
                if (direction == 270) {
                    this.setPosition(this.getX() - speed, this.getY());
                }

                this.setImage(imageArray[imageSequence[i]], frameWidth, frameHeight);
                if (i == imageSequence.length - 1) {
                    i = 0;
                } else {
                    i = i + increment;
                }
            }
            try {
                Thread.sleep(120);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
