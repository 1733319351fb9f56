/*
 * Spawns copies of one template car or pedestrian at a fixed interval on its own thread. A
 * constructor copies the template's settings, and start launches the thread. On each loop pass
 * that is not paused, the thread builds a new unit, registers it with MovingUnitHolder and inserts
 * it into the layer manager. kill ends the loop after the current sleep and waitForClose joins the
 * thread, so kill must come first or the join never returns.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

public class MovingUnitGenerator implements Runnable {
    boolean isCar;
    boolean isAlive = true;
    boolean isPaused = false;
    Thread t;
    /**
     * Milliseconds between spawns, also passed to each new unit.
     */
    int threadSleepLoop;
    //Layermanager in parametre olarak alinmasi lazim, ayrica draw edilecek layerin layermanagere verilmesi lazim.
    LayerManager layermanager;
    int carStartX;
    int carStartY;
    int carSpeed;
    int carDirection;
    int pedStartX;
    int pedStartY;
    int pedSpeed;
    int pedDirection;
    int pedEndX;
    int pedEndY;
    int pedFrameWidth;
    int pedFrameHeigth;
    int[] pedFrameSequence;
    Image carImage;
    Image pedImage;

    public MovingUnitGenerator(MovingCar car,LayerManager layermanager) {
        isCar = true;
        this.layermanager = layermanager;
        this.threadSleepLoop = car.timeLoop;
        this.carDirection = car.direction;
        this.carSpeed = car.speed;
        this.carStartX = car.startX;
        this.carStartY = car.startY;
        this.carImage = car.image;
    }
    public MovingUnitGenerator(Pedestrian ped,LayerManager layerManager){
        isCar = false;
        this.layermanager = layerManager;
        this.threadSleepLoop = ped.timeSleepLoop;
        this.pedDirection = ped.direction;
        this.pedSpeed = ped.speed;
        this.pedStartX = ped.startX;
        this.pedStartY = ped.startY;
        this.pedEndX = ped.endX;
        this.pedEndY = ped.endY;
        this.pedImage = ped.image;
        this.pedFrameHeigth = ped.frameHeight;
        this.pedFrameWidth = ped.frameWidth;
    }
    public void generateCar(){
        MovingCar temp = new MovingCar(carImage, carDirection, carSpeed, carStartX, carStartY,threadSleepLoop);  
        MovingUnitHolder.getInstance().addCar(temp);
        // Index 0 in a LayerManager is drawn on top, so each new unit appears above all existing
        // layers.
        layermanager.insert(temp, 0);
    }
    public void generatePedestrian(){
        Pedestrian temp = new Pedestrian(pedImage, pedFrameWidth, pedFrameHeigth, pedDirection, pedSpeed, pedStartX, pedStartY, pedEndX, pedEndY,threadSleepLoop);
        MovingUnitHolder.getInstance().addPedestrian(temp);
        layermanager.insert(temp, 0);    
    }
    public void start()
	{
		t = new Thread(this);
		t.start();
	}
    public void kill()
    {
        isAlive = false;
    }
    public void waitForClose()
    {
        try
        {
            t.join();
        } catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
    }
    public void run(){
        while(isAlive)
        {
            // While paused, the loop keeps sleeping without spawning, so resuming takes effect
            // within one interval.
            if (!isPaused)
            {
                // isCar is fixed by the constructor used, so one generator spawns only one kind of
                // unit.
                if (isCar){
                    generateCar();
                }
                else if(!isCar){
                    generatePedestrian();
                }
            }
            try
            {
                // An interrupt only prints the trace; the loop continues unless isAlive has been
                // cleared.
                Thread.sleep(threadSleepLoop);
            } catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
