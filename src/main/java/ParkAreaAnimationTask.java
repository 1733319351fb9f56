/*
 * Timer task that redraws the park-area sprite from parkAreaImageArray on each run, stepping the
 * frame index back and forth.
 */
import java.util.TimerTask;

class ParkAreaAnimationTask extends TimerTask {

        int frameIndex;
        int step;

       ParkAreaAnimationTask(ParkingGameCanvas canvas) {
            this.canvas = canvas;
            frameIndex = 0;
            step = 1;
        }

        public void run() {
 canvas.parkAreaSprite.setImage( canvas.parkAreaImageArray[frameIndex],  canvas.parkAreaImageArray[frameIndex].getWidth(),  canvas.parkAreaImageArray[frameIndex].getHeight());
// Tracing the step flips gives frames 0,1,2,1,0,1,2,..., so only indices 0 to 2 of the array are
// shown.
frameIndex += step;
 // bounce between the first and the last frame
 if((frameIndex + step == 3) || (frameIndex + step == -1) )
    step *= -1;
            
        }

 private final ParkingGameCanvas canvas;
}
