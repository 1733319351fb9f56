/*
 * Timer task that advances the canvas's crash sprite one frame per run for six runs, then on the
 * seventh hides the sprite and cancels itself.
 */
import java.util.TimerTask;

class CrashAnimationTask extends TimerTask {

        int frameCount;

        CrashAnimationTask(ParkingGameCanvas canvas) {
            this.canvas = canvas;
            frameCount = 0;
        }

        public void run() {
        if(frameCount == 6){
        canvas.crashSprite.setVisible(false);
        this.cancel();
        }
        else{
        canvas.crashSprite.nextFrame();
        }
        frameCount++;
        }


        private final ParkingGameCanvas canvas;
    }
