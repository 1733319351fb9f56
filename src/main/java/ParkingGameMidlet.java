/*
 * Connects the framework's start, pause, resume and destroy callbacks to a single
 * ParkingGameCanvas and the shared MovingUnitHolder singleton. Start builds the canvas and, for
 * "continue", loads the saved level, score and lives. Pause stores the remaining time, sets
 * isPaused on every moving car and pedestrian and on the generators, and on non-blackberry
 * platforms removes the house sprites. Resume reloads those sprites from myLevel and then acts on
 * its argument: rebuild the level, mark it finished, or restore the sprites and timing. Destroy
 * saves or clears progress and then releases the timers, generators and layers.
 */
import com.jarbull.jbf.JBAction;
import com.jarbull.jbf.JBMIDlet;
import com.jarbull.jbf.JBManager;
import com.jarbull.jbf.util.KeyCodeAdapter;

public class ParkingGameMidlet extends JBMIDlet {

    ParkingGameCanvas gameCanvas;
    boolean isPaused;
    /**
     * Wall-clock time of the pause, in seconds.
     */
    long saveTimePaused;
    /**
     * Remaining level time copied at pause and written back into levelTime on "resume".
     */
    long saveTimeKalan;

    protected void startJBApp(String arg){

        try {
            // The canvas is also registered with the framework through jbGameCanvas. If
            // construction throws, the exception is printed and gameCanvas stays null.
            gameCanvas = new ParkingGameCanvas(this);
            jbGameCanvas = gameCanvas;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A null arg throws on equals, and the outer catch swallows it.
        try {
            if (arg.equals("continue")){
                try {
                    // Any missing or unparsable setting jumps to the catch. If only lastLifeCount
                    // fails, the level and score already read are overwritten with 0, while
                    // lifeCount keeps its prior value.
                    gameCanvas.levelNo = Integer.parseInt(JBManager.getInstance().gameSettings.get("lastLevel"));
                    gameCanvas.totalScore = Integer.parseInt(JBManager.getInstance().gameSettings.get("lastScore"));
                    gameCanvas.lifeCount = Integer.parseInt(JBManager.getInstance().gameSettings.get("lastLifeCount"));
                }
                catch (Exception e) {

                    gameCanvas.levelNo = 0;
                    gameCanvas.totalScore = 0;

                }
            }
        } catch (Exception e) {
            }
        
    }   

    protected void pauseJBApp(String arg) {

        // The cast to long drops any fractional part of the remaining time.
        saveTimeKalan = (long)gameCanvas.timeKalan;
        gameCanvas.oyunAcildi = false;
        gameCanvas.oyunAcikTusaBasildi = false;
        gameCanvas.myIsPaused = true;
        
        // Free memory is multiplied by 100 before dividing so the integer percentage keeps its
        // precision. For example, 3,000,000 free of 4,000,000 total gives 300,000,000 / 4,000,000
        // = 75.
        System.out.println("Mem pause giris: " + (Runtime.getRuntime().freeMemory() * 100L)/(Runtime.getRuntime().totalMemory()) + " Yuzde");


        // On blackberry the house sprites stay in the layer manager. Elsewhere they are removed
        // back to front and the array is nulled, and resume reloads them from myLevel.
        if (!KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")){

        for(int i=gameCanvas.evlerMevlerSprites.length-1; i>-1; i--){
            gameCanvas.layerManager.remove( gameCanvas.evlerMevlerSprites[i] );
            gameCanvas.evlerMevlerSprites[i] = null;
            
        }
        gameCanvas.evlerMevlerSprites = null;
    }
        System.gc();

        System.out.println("Mem evler temizlenince: " + (Runtime.getRuntime().freeMemory() * 100L)/(Runtime.getRuntime().totalMemory()) + " Yuzde");

        System.out.println("PauseJBAPP icinde evler mevler null oldu");

        System.out.println("Save time kalan alindi " + saveTimeKalan);

        saveTimePaused = System.currentTimeMillis()/1000;
                
        // Each car and pedestrian currently held gets isPaused set, so the same flag can be
        // cleared on resume.
        for(int i=0; i< MovingUnitHolder.getInstance().carVector.size(); i++){
           ( (MovingCar)MovingUnitHolder.getInstance().carVector.elementAt(i)).isPaused = true;
        }

     for(int i=0; i< MovingUnitHolder.getInstance().pedestrianVector.size(); i++){
       ((Pedestrian)MovingUnitHolder.getInstance().pedestrianVector.elementAt(i)).isPaused = true;
        }

        if (gameCanvas.movingCarGeneratorArray != null || gameCanvas.pedestrianGeneratorArray != null){

      for(int i=0; i< gameCanvas.movingCarGeneratorArray.length; i++){
                   gameCanvas.movingCarGeneratorArray[i].isPaused = true;
           }

      for(int i=0; i< gameCanvas.pedestrianGeneratorArray.length; i++){
                   gameCanvas.pedestrianGeneratorArray[i].isPaused = true;
           }

        }

    }

    protected void resumeJBApp(String arg) {

        // Every resume argument starts by fetching a fresh sprite array from myLevel, replacing
        // the array that pause nulled.
        gameCanvas.evlerMevlerSprites = gameCanvas.myLevel.getEvlerMevlerSprites();

       // Restart cancels and drops both timers, then removes all moving units and layers, kills
       // every generator, rebuilds through prepareLevel(false), and finally unpauses the new
       // units.
       if(arg.equals("restart")){

        gameCanvas.carMoved = false;
        
        gameCanvas.parkAreaTimer.cancel();
        gameCanvas.crashTimer.cancel();
        gameCanvas.parkAreaTimer = null;
        gameCanvas.crashTimer = null;

      MovingUnitHolder.getInstance().clearAll(gameCanvas.layerManager);
         
        // The count is read once from getSize and layer 0 is removed each pass, so the remaining
        // layers shift down. With 3 layers, index 0 is removed three times.
        for(int i = gameCanvas.layerManager.getSize()-1; i >= 0; i--){ //clear layerManager
             gameCanvas.layerManager.remove(gameCanvas.layerManager.getLayerAt(0));
              }
               

        for(int i=0; i < gameCanvas.movingCarGeneratorArray.length; i++){
                   gameCanvas.movingCarGeneratorArray[i].kill();
                   gameCanvas.movingCarGeneratorArray[i] = null;
           }

          for(int i=0; i< gameCanvas.pedestrianGeneratorArray.length; i++){
                   gameCanvas.pedestrianGeneratorArray[i].kill();
                   gameCanvas.pedestrianGeneratorArray[i] = null;
           }

          System.out.println("Mem: " + (Runtime.getRuntime().freeMemory() * 100L)/(Runtime.getRuntime().totalMemory()) + " Yuzde" );

            try {
                // A failure while preparing the level is printed, and the restart steps after it
                // still run.
                gameCanvas.prepareLevel(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            for(int i=0; i< MovingUnitHolder.getInstance().carVector.size(); i++){
           ( (MovingCar)MovingUnitHolder.getInstance().carVector.elementAt(i)).isPaused = false;
        }

     for(int i=0; i< MovingUnitHolder.getInstance().pedestrianVector.size(); i++){
       ((Pedestrian)MovingUnitHolder.getInstance().pedestrianVector.elementAt(i)).isPaused = false;
        }

    gameCanvas.setCarVision();

        gameCanvas.flushGraphics();
        gameCanvas.time1 = System.currentTimeMillis();

gameCanvas.myIsPaused = false;
       }

         if(arg.equals("skip")){

           // Skip only sets levelBitti. It clears no pause flags.
           gameCanvas.levelBitti = true;

        }


         if(arg.equals("resume")){

            System.gc();
             if (!KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")){

            // Inserting from the last sprite to the first at index 0 leaves them in array order at
            // the lowest indices. For example, c, then b, then a gives a, b, c, and LayerManager
            // paints lower indices on top.
            for(int i=gameCanvas.evlerMevlerSprites.length-1; i>-1; i--){
                 gameCanvas.layerManager.insert( gameCanvas.evlerMevlerSprites[i], 0 );
             }

            }
               for(int i=0; i< MovingUnitHolder.getInstance().carVector.size(); i++){
           ( (MovingCar)MovingUnitHolder.getInstance().carVector.elementAt(i)).isPaused = false;
        }
     for(int i=0; i< MovingUnitHolder.getInstance().pedestrianVector.size(); i++){
       ((Pedestrian)MovingUnitHolder.getInstance().pedestrianVector.elementAt(i)).isPaused = false;
        }
        for(int i=0; i< gameCanvas.movingCarGeneratorArray.length; i++){
                   gameCanvas.movingCarGeneratorArray[i].isPaused = false;
           }
           for(int i=0; i< gameCanvas.pedestrianGeneratorArray.length; i++){
                   gameCanvas.pedestrianGeneratorArray[i].isPaused = false;
           }

           gameCanvas.oyunAcildi = true;
           gameCanvas.time1 = System.currentTimeMillis();
           // The remaining time saved at pause becomes the level time again, and time1 was reset
           // to now on the line above.
           gameCanvas.levelTime = saveTimeKalan;
        
     gameCanvas.myIsPaused = false;
         }

        // Runs after every argument; on a GameCanvas, reading the key states clears any presses
        // latched while paused.
        gameCanvas.getKeyStates();
    }


    protected void destroyJBApp(boolean arg, String liveLevel) {

         MovingUnitHolder.getInstance().clearAll(gameCanvas.layerManager);
         gameCanvas.engelLayer = null;

         // A negative score is clamped to 0 before it is saved.
         if(gameCanvas.totalScore < 0)
             gameCanvas.totalScore = 0;

          gameCanvas.isPlay = false;
          // At level 16 the saved level, score and restart count are removed, but lastLifeCount is
          // left in place. For any other level, the level, score and lives are each saved with
          // putAndSave.
          if (gameCanvas.levelNo == 16){
          JBManager.getInstance().gameSettings.remove( "lastLevel" );
          JBManager.getInstance().gameSettings.remove( "lastScore" );
          JBManager.getInstance().gameSettings.remove( "lastRestartCount" );
          }
          else{
              JBManager.getInstance().gameSettings.putAndSave( "lastLevel", Integer.toString(gameCanvas.levelNo));
              JBManager.getInstance().gameSettings.putAndSave( "lastScore", Integer.toString(gameCanvas.totalScore));
              JBManager.getInstance().gameSettings.putAndSave( "lastLifeCount", Integer.toString(gameCanvas.lifeCount));
          }
     // Queues a framework action tagged "clearti" for this midlet.
     JBManager.getInstance().addAction(new JBAction(this, "clearti"));

        gameCanvas.parkAreaTimer.cancel();

        CollisionDetector.getInstance().clear();

        SFXPlayer.getInstance().close();
     
      gameCanvas.pedestrianHash.clear();
      gameCanvas.movingCarHash.clear();

   for(int i=0; i < gameCanvas.movingCarGeneratorArray.length; i++){
               gameCanvas.movingCarGeneratorArray[i].kill();
               gameCanvas.movingCarGeneratorArray[i] = null;
       }
          gameCanvas.movingCarGeneratorArray = null;

      for(int i=0; i< gameCanvas.pedestrianGeneratorArray.length; i++){
               gameCanvas.pedestrianGeneratorArray[i].kill();
               gameCanvas.pedestrianGeneratorArray[i] = null;
       }

        KeyCodeAdapter.getInstance().setCanvas(null);

        gameCanvas.pedestrianGeneratorArray = null;
        // Moving units are cleared a second time with the layer manager, just before the layer
        // manager and the canvas reference are dropped.
        MovingUnitHolder.getInstance().clearAll(gameCanvas.layerManager);
        gameCanvas.layerManager = null;
        gameCanvas = null;
        System.gc();

    }
}
