/*
 * Holds the player's car position, heading in degrees and speed. Each frame input() reads the
 * canvas key states. In ball camera mode it steers and accelerates; in free camera mode it pans
 * the shared Camera and damps the speed instead. move() then turns speed and heading into
 * whole-pixel steps and carries the fractions over. Negative speed drives forward, since UP lowers
 * it and DOWN raises it.
 */
import javax.microedition.lcdui.game.GameCanvas;

public class MyCar {
	
	ParkingGameCanvas canvas;
	int carX, carY, direction;
	double speed;
	int delay, direksiyonDirection; 
	/**
	 * Fractional movement left from earlier move calls, added to the next step so that slow speeds
	 * still move the car.
	 */
	double carXTemp=0, carYTemp=0;
	boolean direksiyonChanged;
	Level myLevel;
        int keyStates;
        boolean basildi;

	
	public MyCar(ParkingGameCanvas canvas, int carX, int carY, int direction, Level myLevel){
		this.canvas = canvas;
		this.carX = carX;
		this.carY = carY;
		this.direction = direction;
		this.myLevel = myLevel;
		speed = 0;
		delay = 80;
		direksiyonDirection = 0;
                basildi = false;
	}
	
	public void input(){
        keyStates = canvas.getKeyStates();

        
	if(Camera.getInstance().getCameraType()==Camera.CAMERA_TYPE__BALL){ 
	
        if ((keyStates & GameCanvas.LEFT_PRESSED) !=0){
            basildi = true;

            // While turning, speed decays by 0.9 and snaps to 0 inside (-1, 1), unless UP and DOWN
            // are both held.
            if((keyStates & GameCanvas.UP_PRESSED) == 0){
               speed = speed*0.9;
               if(speed > -1 && speed< 1)
               speed = 0;
            }
            else {
                if((keyStates & GameCanvas.DOWN_PRESSED) == 0){
                    speed = speed*0.9;
                    if(speed > -1 && speed< 1)
                    speed = 0;                    
                }
            }

            // Turning follows the sign of speed. Heading is wrapped to 0..359, so turning from 1
            // by -3 gives (-2+360)%360 = 358.
            if(speed>0)
               direction = direction+3;
            else if(speed<0)
               direction = direction-3;
            direction =(direction + 360)%360;
            
         }

        if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0){
             basildi = true;

            if((keyStates & GameCanvas.UP_PRESSED) == 0){
               speed = speed*0.9;
               if(speed > -1 && speed< 1)
               speed = 0;
            }
            else {
                if((keyStates & GameCanvas.DOWN_PRESSED) == 0){
                    speed = speed*0.9;
                    if(speed > -1 && speed< 1)
                    speed = 0;
                }
            }
               
            if(speed>0)
               direction -= 3;
            else if(speed<0)
               direction += 3;
               direction = (direction + 360)%360;
         }
           
        if ((keyStates & GameCanvas.UP_PRESSED) != 0){
           basildi = true;

            // From rest, the first UP frame gives -0.8 - 0.8 = -1.6, and the first DOWN frame
            // gives 0.8 + 0.6 = 1.4.
            if(speed == 0)
                speed = -0.8;
            speed -= 0.8;
            canvas.carMoved = true;
        }
       
        if ((keyStates & GameCanvas.DOWN_PRESSED) !=0){
            basildi = true;

            if(speed == 0)
                speed = 0.8;
            speed += 0.6;
            canvas.carMoved = true;
        }

        // With no key registered, the car coasts: speed decays by 0.9 and snaps to 0 inside (-0.9,
        // 0.9).
        if(!basildi){
           direksiyonChanged = false;
					speed = speed*0.9;
                if(speed > -0.9 && speed< 0.9)
                    speed = 0;

         }
	}
	
	if(Camera.getInstance().getCameraType()==Camera.CAMERA_TYPE__FREE){

         // Free-camera mode halves the speed each frame, so the car settles while the view is
         // panned.
         speed = speed*0.5;

        if ((keyStates & GameCanvas.LEFT_PRESSED) != 0){
           // Pans 5 pixels per frame. The bounds let the camera reach about the level edge minus
           // the canvas size.
           if(Camera.getInstance().x>4)
                Camera.getInstance().x -= 5;
        }
        if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0){
            if(Camera.getInstance().x<myLevel.getGameWidth()-(canvas.canvasWidth)+4)
               Camera.getInstance().x += 5;
        }
        if ((keyStates & GameCanvas.UP_PRESSED) != 0){
            if(Camera.getInstance().y>4)
               Camera.getInstance().y -= 5;
        }
        if ((keyStates & GameCanvas.DOWN_PRESSED) != 0){
            if(Camera.getInstance().y<myLevel.getGameHeigth()-(canvas.canvasHeigth)+4)
                Camera.getInstance().y +=5;
        }
                
	}
	}
	
	public void move(){
		
		// clamp speed
	       if(speed>3)
                speed = 3;
		// Reverse (positive) speed tops out at 3, and forward (negative) speed at 5.
		if(speed<-5)
			speed = -5;
               
		// For example, heading 0 at speed -2 gives carYTemp = 2 and carY falls by 2, so the car
		// moves up. At heading 90, sin(-π/2)·-2 = 2 moves it right.
		carXTemp+=Math.sin(-1*direction*Math.PI/180)*speed;
		carYTemp+=Math.cos(-1*direction*Math.PI/180)*speed*(-1);
		
		// The casts truncate toward zero, so 1.7 moves the car 1 pixel.
		carX+=((int)carXTemp);
		carY-=((int)carYTemp);
		


		// Keeps the signed fractional part (1.7 leaves 0.7) for the next call.
		carXTemp%=1;
        carYTemp%=1;
		
	}
	
	public void setCarX(int carX){
		this.carX = carX;
	}
	public void setCarY(int carY){
		this.carY = carY;
	}
	public void setSpeed(double speed){
		this.speed = speed;
	}
	public void setDirection(int direction){
		this.direction = direction;
	}
	
        public int getDirection(){
            return direction;
        }

	public int getCarX(){
		return carX;
	}
	
	public int getCarY(){
		return carY;
	}

	public double getSpeed(){
		return speed;
	}
}
