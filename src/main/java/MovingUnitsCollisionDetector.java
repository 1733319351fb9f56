/*
 * Checks the player's car sprite against every moving car and then every pedestrian held in
 * MovingUnitHolder. The first hit costs a life and 350 points, and sets gameOver when lives reach
 * zero. It then opens a CrashCanvas, pauses and resumes the midlet with "restart", swaps the wait
 * line for a restart prompt, hands back to the game canvas and returns. At most one collision is
 * handled per call. Hits are counted per kind, and reset() zeroes both counts.
 */
import javax.microedition.lcdui.game.Sprite;

public class MovingUnitsCollisionDetector {
	
	private static MovingUnitsCollisionDetector instance = new MovingUnitsCollisionDetector();
	
	public static MovingUnitsCollisionDetector getInstance(){
		return instance;
	}
	
	CrashCanvas crashCanvas;
	int pedestrianCrashCount;
	int movingCarCrashCount;
	
	public void detect(Sprite myCar, ParkingGameMidlet mid,  ParkingGameCanvas canvas){

		for(int k=0; k<MovingUnitHolder.getInstance().carVector.size(); k++){
			// The pixel-level test compares opaque pixels rather than bounding boxes.
			if(
					myCar.collidesWith((MovingCar)MovingUnitHolder.getInstance().carVector.elementAt(k), true)
					){
						canvas.lifeCount--;
                                                canvas.totalScore-=350;

                                                // Lives are tested for exactly zero, so gameOver is
                                                // set only on the hit that brings the count down to
                                                // zero.
                                                if (canvas.lifeCount == 0){
                                                    canvas.gameOver = true;
                                                }
						crashCanvas = new CrashCanvas(mid);
						movingCarCrashCount++;
					      crashCanvas.addText("YOU HIT A MOVING CAR!", "beyaz");
						crashCanvas.addText(" ", "beyaz");
						
						// The canvas stays in the wait state while the midlet is paused and
						// resumed, and it goes idle only once the restart prompt is in place.
						crashCanvas.setState(CrashCanvas.STATE__WAIT);
						crashCanvas.show();

                                                crashCanvas.addText("PLEASE WAIT", "beyaz");
                                                mid.pauseJBApp("a");
                                                mid.resumeJBApp("restart");
                                                // Drops the last line, "PLEASE WAIT", before the
                                                // prompt lines are added.
                                                crashCanvas.removeTextFromEnd(1);
						
						crashCanvas.addText("PRESS FIRE", "beyaz");
						crashCanvas.addText("TO RESTART LEVEL", "beyaz");
                                                crashCanvas.repaint();
						crashCanvas.setNextDisplay(canvas);
						crashCanvas.setState(CrashCanvas.STATE__IDLE);
						crashCanvas.waitForClose();
						crashCanvas = null;
						return;
					}
					
		}
		// Pedestrians are checked only when no moving car was hit, because a car hit returns
		// early.
		for(int k=0; k<MovingUnitHolder.getInstance().pedestrianVector.size(); k++){
			if(
					myCar.collidesWith((Pedestrian)MovingUnitHolder.getInstance().pedestrianVector.elementAt(k), true)
					){
                canvas.lifeCount--;
                canvas.totalScore-=350;

                if (canvas.lifeCount == 0){
                    canvas.gameOver = true;
                }
				crashCanvas = new CrashCanvas(mid);
                pedestrianCrashCount++;
				crashCanvas.addText("YOU HIT A PEDESTRIAN!", "beyaz");
				crashCanvas.addText(" ", "beyaz");

				crashCanvas.setState(CrashCanvas.STATE__WAIT);
				crashCanvas.show();
                crashCanvas.addText("PLEASE WAIT", "beyaz");
                mid.pauseJBApp("a");
                mid.resumeJBApp("restart");
                crashCanvas.removeTextFromEnd(1);

				crashCanvas.addText("PRESS FIRE", "beyaz");
				crashCanvas.addText("TO RESTART LEVEL", "beyaz");
                crashCanvas.repaint();
				crashCanvas.setNextDisplay(canvas);
				crashCanvas.setState(CrashCanvas.STATE__IDLE);
				crashCanvas.waitForClose();
				crashCanvas = null;
				return;
					}
					
		}
	}
	
	public void reset(){
		pedestrianCrashCount = 0;
       movingCarCrashCount = 0; 
	}

}
