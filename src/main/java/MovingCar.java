/*
 * Moves a sprite on its own thread: start launches run, which every 80 ms shifts the position by
 * speed pixels in one of four directions unless isPaused is set. kill clears isAlive so the loop
 * ends after its current sleep, and waitForClose then joins the thread. start must run before
 * waitForClose, since the thread field is null until then.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MovingCar extends Sprite implements Runnable {
    int direction;
    int speed;
    int timeLoop;
    Image image;
    int startX;
    int startY;
    /**
     * Read by the loop in run and cleared by kill from another thread.
     */
    boolean isAlive=true;
    private Thread t;
    boolean isPaused=false;

    public MovingCar(Image image, int direction, int speed, int startX, int startY, int timeLoop){
        super(image);
        // Shows the image rotated by direction, but takes the frame size from the unrotated width
        // and height.
        setImage(ParkingGameCanvas.rotateImage_img(image, direction),image.getWidth(),image.getHeight());
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.direction = direction;
        this.speed = speed;
        setPosition(startX, startY);
        this.timeLoop = timeLoop;
    }
    public void start()
	{
		t = new Thread(this);
		t.start();
	}
    public void kill(){
        isAlive=false;
    }
    public void waitForClose(){
        try{
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    public void run(){
        while(isAlive){
            if(!isPaused){
                // Only 0, 90, 180 and 270 move the car. At 0 it goes up because screen y grows
                // downward, so speed 5 from y 100 gives 95.
                if (direction==0){
                    setPosition(getX(),getY()-speed);
                }
                if (direction==90){
                    setPosition(getX()+speed,getY());
                }
                if (direction==180){
                    setPosition(getX(),getY()+speed);
                }
                if (direction==270){
                    setPosition(getX()-speed,getY());
                }
            }
            try{
			    // Paces movement to speed pixels per 80 ms, and still runs while paused, so the
			    // loop never spins.
			    Thread.sleep(80);
            } catch (InterruptedException ex){
              ex.printStackTrace();
            }
        }
    }
}
