/*
 * Runs a top-down parking game on a full-screen canvas. The run() loop loads each level and then,
 * every pass, draws the scene and heads-up display, reads input and detects collisions; drawScreen
 * sets levelBitti once the player's car stops close enough to the park area. prepareLevel builds a
 * level's layers, sprites, moving-car and pedestrian generator threads and timers, and run() tears
 * them down when the level ends, lives run out or the last level is passed. Score, lives,
 * remaining time and crash counts are shared fields that drawScreen updates and run() reads to
 * choose transitions. Blocking dialog screens pause the loop between phases.
 */
import com.jarbull.jbf.JBAction;
import com.jarbull.jbf.JBGameCanvas;
import com.jarbull.jbf.JBManager;
import com.jarbull.jbf.util.KeyCodeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class ParkingGameCanvas extends JBGameCanvas implements Runnable {

	
	int barColorCode;
	public boolean isPlay;
	/**
	 * Milliseconds the run() loop sleeps after each pass, on top of the time the pass itself
	 * takes.
	 */
	private int threadDelay;
	
	Timer parkAreaTimer;
	Sprite carSprite; 
	Sprite parkAreaSprite;
	Sprite[] carSprites;
	Sprite[] evlerMevlerSprites;
	Sprite[] barrierSprites;
	Sprite[] parkLineSprites;
	TiledLayer[] seritTiledLayers;
	Sprite crashSprite;
	TiledLayer engelLayer;
	TiledLayer backLayer;
	private Image arabaImage;
	Image backGround;
	/**
	 * Copied each frame from CollisionDetector's counters, which prepareLevel resets to zero;
	 * their sum is compared against maxCrashes.
	 */
	int engelLayerHitCount;
	int arabaLayerHitCount;
	
	String timeStatus;
	String carCollideStatus;
	String engelCollideStatus;
	String distancePerfectPark;
	String totalScoreStatus;
	String levelScoreStatus;
	String carDirectionStatus;
	String parkAccStatus;
	String levelBonusStatus;
	
	
	public int canvasWidth;
	public int canvasHeigth;
	MyCar myCar;
	/**
	 * Seconds allowed for the level, taken from the Level in prepareLevel; timeKalan counts down
	 * from it using time1 as the start timestamp in milliseconds.
	 */
	double levelTime;
	double time1;
	Level myLevel;
	int levelNo;
	/**
	 * Set by drawScreen when the car is parked; run() acts on it at the end of the same pass and
	 * then clears it once the next level is prepared.
	 */
	boolean levelBitti;
	LayerManager layerManager;
	int totalScore;
	double timeKalan;
	
	ParkingGameMidlet mid;
	Image[] parkAreaImageArray;
	Image crashImage;

	LevelOncesiScreen oncSc;
	boolean levelCheckFinished;
	boolean collisionDetected;
	boolean engineStarted;
	int parkAccPoints;
	Image timeLogoImage;
	Image menuImage;
	
	/**
	 * Ten digit images indexed by digit value, built once in prepareLevel(true); every number on
	 * the HUD is drawn by looking up its decimal characters here.
	 */
	Image[] digitsArray;
	int dummyNum;
	boolean vibrationOn;
	boolean musicOn;
	boolean sfxOn;
	
	
	boolean carMoved;
	Timer crashTimer;
	
	MovingUnitGenerator[] movingCarGeneratorArray;
	Hashtable movingCarHash;
	Hashtable pedestrianHash;
	MovingUnitGenerator[] pedestrianGeneratorArray;
	int totalCollisionPenalty;
	
	Image arrowImage;
	Sprite arrowSprite;
	
	CrashCanvas crashCanvas;
	/**
	 * Allowed sum of environment and car hits for the level; exceeding it costs a life.
	 */
	int maxCrashes;
	
	
	GameOncesiSonrasiScreen gameOncSonScr;
	Vector levelMetin;
	
	/**
	 * When false, neither car input nor the time countdown runs unless the camera is in free mode.
	 */
	boolean tusAlgila;
	boolean myIsPaused=false;
	
	/**
	 * Starts at 20 in the constructor; reaching 0 in drawScreen sets gameOver.
	 */
	int lifeCount;
	
	boolean gameOver;
	boolean oyunAcildi;
	boolean oyunAcikTusaBasildi;
	
	
	
	/**
	 * Sets up the canvas for full-screen play, creates the layer manager that all levels share,
	 * and reads the vibration and sound settings so the effect player is opened or closed before
	 * the first frame.
	 */
	public ParkingGameCanvas(ParkingGameMidlet m) throws Exception{
		    KeyCodeAdapter.getInstance().setCanvas(this);
		    setFullScreenMode(true);
            layerManager=new LayerManager();		
            canvasWidth=this.getWidth();
			canvasHeigth=this.getHeight();
			
			vibrationOn=true;
			
			mid=m;
			threadDelay=40;	
			totalCollisionPenalty=0;
			levelNo=0;
			levelBitti=false;
			isPlay=true;
			dummyNum=0;
			lifeCount=20;
	        carMoved=false;

	        getMenuSettings();
	        
	        if(sfxOn){
				// Opened here from the stored menu setting; run() may still override this after
				// asking the player.
				SFXPlayer.getInstance().open();
			}
			else{
				SFXPlayer.getInstance().close();
			}
	        
	        gameOver=false;

	        oyunAcikTusaBasildi=false;
	        oyunAcildi=false;
	}
	
	 /**
	  * Game thread body. It blocks on dialog screens between phases, so all drawing, input and
	  * level changes happen in sequence on this one thread.
	  */
	 public void run(){
		 
		 
		// Only when effects are enabled in the menu is the player asked again; the answer decides
		// whether the effect player stays open.
		if(sfxOn){ 
			SoundConfigScreen soundConfig=new SoundConfigScreen(mid);
		    soundConfig.show();
		    soundConfig.waitForClose();
					
			if(soundConfig.getDialogResult()==SoundConfigScreen.DIALOG_RESULT__YES){
				SFXPlayer.getInstance().open();
			}
			else{
				SFXPlayer.getInstance().close();	
			}
	    }
	    
		Graphics g=this.getGraphics();
		g.setColor(0,0,0);
		g.fillRect(0,0,canvasWidth,canvasHeigth);
		// isRunning is not set in this class; the loop also ends through the return after the
		// final level.
		while(isPlay && isRunning){
			// myLevel is null only before the first level is loaded, so this block runs once per
			// game; later levels are loaded in the levelBitti branch instead.
			if(myLevel==null){
       						try {
				                oncSc=new LevelOncesiScreen(mid,levelNo);
				                // Level number 0 stands for the intro: its screen is shown and the
				                // number moves to 1, so the first playable level is 1.
				                if(levelNo==0){
				                	gameOncSonScr=new GameOncesiSonrasiScreen(mid,0);
									gameOncSonScr.handleText();
									gameOncSonScr.setState(GameOncesiSonrasiScreen.STATE__WAIT);
									gameOncSonScr.show(); //game oncesi gosteriliyor.
									gameOncSonScr.setNextDisplay(this);	
									gameOncSonScr.setState(GameOncesiSonrasiScreen.STATE__IDLE);
									// Blocks this thread until the intro screen closes.
									gameOncSonScr.waitForClose();  //Gamea kadar bekleniyor.
									gameOncSonScr=null;
									levelNo++;
				                }
				                
				                
				                myLevel=new Level(levelNo);
				                myLevel.fillGenelInfoHash();
				                myLevel.fillGenelSeritHash();
				                oncSc.handleText();
				                oncSc.setState(LevelOncesiScreen.STATE__WAIT);
				                oncSc.show();
				                System.gc(); 
				                // true builds the objects that are kept across levels (obstacle
				                // layer, background, digit and arrow images, park-area sprite,
				                // house sprites); later levels pass false and reuse them.
				                prepareLevel(true); //stable obje atamalari yapiliiyor.
				                // Draws the car image rotated to its starting direction before the
				                // first frame.
				                setCarVision();
								System.out.println("Prepare Level Bitti");
								oncSc.repaint();
				                oncSc.setNextDisplay(this);	
								oncSc.setState(LevelOncesiScreen.STATE__IDLE);
								oncSc=null;
				            } 
         					catch (Exception ex) {
				             	 ex.printStackTrace();
         					}
         					levelBitti=false;
			 }//end if(myLevel==null)
			 drawScreen(g);
			 MovingUnitHolder.getInstance().checkBorders(layerManager, myLevel.getGameWidth(), myLevel.getGameHeigth());
		
			// Input is read only while tusAlgila is set or the free camera is active; collision
			// checks against the map are skipped while the car stands still, since a stationary
			// car cannot start a new overlap with it.
			if(tusAlgila ||  Camera.getInstance().getCameraType()==Camera.CAMERA_TYPE__FREE){ 
				myCar.basildi=false;
				myCar.input();
								
				if(myCar.getSpeed()!=0){			
					CollisionDetector.getInstance().detect(this, myCar);
				}
			}

			// Moving cars and pedestrians are checked every pass, even when the player's car is
			// not moving, because they can run into it.
			MovingUnitsCollisionDetector.getInstance().detect(carSprite,mid,this);
					
			if(gameOver){
				oyunAcildi=false;
       		    oyunAcikTusaBasildi=false;
       		    
       		    // The last score is always saved; the top score is replaced only when beaten.
       		    JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer.toString(totalScore));
       		    try{
       		    	if(Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop"))<totalScore)
       		    		JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(totalScore));
       		    }
       		    catch(Exception ex){
       		    	// Reached when no top score is stored yet or it does not parse as a number, so
       		    	// the current score becomes the first top score.
       		    	JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(totalScore));
       		    }
					
       		    
       		    
       		    	crashCanvas=new CrashCanvas(mid);
				 	crashCanvas.setState(CrashCanvas.STATE__WAIT);
		
				 	
				    crashCanvas.addText("GAME OVER","beyaz");
				    
				    
				    crashCanvas.show();
					crashCanvas.setNextDisplay(this);	
					crashCanvas.setState(CrashCanvas.STATE__IDLE);
					crashCanvas.waitForClose();
					crashCanvas=null;
					
				// After the game-over dialog closes, everything level-specific is stopped and
				// released: timers are cancelled, generator threads killed, fields cleared and the
				// effect player closed.
				mid.openPauseMenu();		
				MovingUnitHolder.getInstance().clearAll(layerManager);
				parkAreaTimer.cancel();
				crashTimer.cancel();
				for(int i=0;i<movingCarGeneratorArray.length;i++){
					movingCarGeneratorArray[i].kill();
				}
				for(int i=0;i<pedestrianGeneratorArray.length;i++){
					pedestrianGeneratorArray[i].kill();
				}
       		  		
       		  clearAll();
		      CollisionDetector.getInstance().clear();
		      SFXPlayer.getInstance().close();
		      System.gc();
		      
		      
		    // Posts the "TOP:T0" action to the manager and removes the saved progress keys before
		    // processing stops.
		    JBAction t0Action=new JBAction(this,"TOP:T0");
            JBManager.getInstance().addAction(t0Action);
       		JBManager.getInstance().gameSettings.remove("lastLevel");
			JBManager.getInstance().gameSettings.remove("lastScore");
           	
		      this.stopProcessing();
			}
					
					
					
			if(levelBitti){
				
				
				oyunAcildi=false;
       		    oyunAcikTusaBasildi=false;
       		    tusAlgila=false;
       		    
				System.out.println("Araba hizi level bittiginde: "+myCar.getSpeed());
				// Level bonus: 2500 points plus 51 per remaining second. For example, with 1000
				// points and 20.4 seconds left the score becomes 1000 + 2500 = 3500, then 3500 +
				// 20.4*51 = 4540.4, truncated to 4540.
				totalScore+=2500; //level basi
				totalScore=(int)(totalScore+timeKalan*51); //timekalan

				System.out.println("Total score :"+totalScore);
				
				
				// Removes the layer at index 0 as many times as there are layers, which empties
				// the manager whatever the index order.
				for(int i=layerManager.getSize()-1;i>=0;i--){
					layerManager.remove(layerManager.getLayerAt(0));
				}
				
				
				
				carMoved=false;
				// The old timers are cancelled so their tasks stop touching sprites; prepareLevel
				// creates new ones.
				parkAreaTimer.cancel();
				crashTimer.cancel();
				parkAreaTimer=null;
				crashTimer=null;
				
				pedestrianHash.clear();
				movingCarHash.clear();
				ImageHandler.getInstance().clearImageBuffer();
   	
				 
	            // Each generator is killed and dropped so its thread no longer adds units to the
	            // layer manager.
	            if(movingCarGeneratorArray.length!=0){ //eger araba thread'i varsa
	            	for(int i=0;i<movingCarGeneratorArray.length;i++){
	            		movingCarGeneratorArray[i].kill();
	            		movingCarGeneratorArray[i]=null;
	            	}
	            	movingCarGeneratorArray=null;
	            }
	            	
	            if(pedestrianGeneratorArray.length!=0){ //Eger sakin thread'i varsa
	            	for(int i=0;i<pedestrianGeneratorArray.length;i++){
	            		pedestrianGeneratorArray[i].kill();
	            		pedestrianGeneratorArray[i]=null;
	            	}
	            	pedestrianGeneratorArray=null;
	            }
	            
	            MovingUnitHolder.getInstance().clearAll(layerManager);
		
				levelNo++;
				// After level 16 the game is complete: 5000 extra points, score saving as on game
				// over, then the end text and final image, and the method returns, ending the
				// thread.
				if(levelNo>16){
					
					
					totalScore+=5000; //tum bolumleri bitir.
					JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer.toString(totalScore));
					
	       		    try{
	       		    	if(Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop"))<totalScore)
	       		    		JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(totalScore));
	       		    }
	       		    catch(Exception ex){
	       		    	JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(totalScore));
	       		    }
	       		    
					// Loads the end-of-game words into levelMetin before the closing screen is
					// built.
					fillSonMetin();
				    oncSc=new LevelOncesiScreen(mid,levelNo);
					gameOncSonScr=new GameOncesiSonrasiScreen(mid,0);
					gameOncSonScr.handleText();
					gameOncSonScr.setState(GameOncesiSonrasiScreen.STATE__WAIT);
					gameOncSonScr.show(); 
					gameOncSonScr.setNextDisplay(this);	
					gameOncSonScr.setState(GameOncesiSonrasiScreen.STATE__IDLE);
					gameOncSonScr.waitForClose();  
					gameOncSonScr=null;
					
					
				        try
				        {
							// A missing or unreadable image only prints the IOException; the game
							// still goes on to the pause menu and cleanup.
							ShowImageCanvas showImgCnv=new ShowImageCanvas(mid,Image.createImage("/res/sonResim.jpg"));
					        showImgCnv.setState(ShowImageCanvas.STATE__IDLE);
							showImgCnv.show();
							showImgCnv.setNextDisplay(this);	
							showImgCnv.setState(ShowImageCanvas.STATE__IDLE);
							showImgCnv.waitForClose();
							showImgCnv=null;
				        }
				        catch(IOException ex){
				        	ex.printStackTrace();
				        }
						//game sonrasinin iki resmi de bitti.
					
					
					mid.openPauseMenu();		
		    		    
		    	clearAll();
			    CollisionDetector.getInstance().clear();
			    SFXPlayer.getInstance().close();
			    System.gc();
			      
			      
			    JBAction t0Action=new JBAction(this,"TOP:T0");
	            JBManager.getInstance().addAction(t0Action);
	       		JBManager.getInstance().gameSettings.remove("lastLevel");
				JBManager.getInstance().gameSettings.remove("lastScore");
					return;
				}
				
				try{
					oncSc=new LevelOncesiScreen(mid,levelNo);
					
					// levelNo was already incremented, so it is at least 2 here.
					if(levelNo==0)
						levelNo++;
					
					myLevel=new Level(levelNo);
		            myLevel.fillGenelInfoHash();
		            myLevel.fillGenelSeritHash();
		            oncSc.handleText();
		            oncSc.setState(LevelOncesiScreen.STATE__WAIT);
	                oncSc.show();
	                System.gc();
	                 
	                // Clears the moving-unit collision state left from the previous level.
	                MovingUnitsCollisionDetector.getInstance().reset();
	                
	                totalCollisionPenalty=0;
					myLevel=new Level(levelNo);
					myLevel.fillGenelInfoHash();
					myLevel.fillGenelSeritHash();
					// false keeps the objects built for the first level; only the car, moving
					// units, barriers, timers and counters are rebuilt.
					prepareLevel(false); //stable eleman degistirmeyecbiz.
					
					levelCheckFinished=false;
					setCarVision();

					oncSc.repaint();
					oncSc.setNextDisplay(this);	
					oncSc.setState(LevelOncesiScreen.STATE__IDLE);
					oncSc=null;
					levelBitti=false;
				}catch(Exception ex){
					ex.printStackTrace();
				}
			
			}
		try{Thread.sleep(threadDelay);}catch(InterruptedException ie){}
		}//end while
   }

	 
	 /**
	  * Reads the end-of-game text resource and splits it into words stored in levelMetin.
	  */
	 private void fillSonMetin(){
			
			
		 
			levelMetin=new Vector();
			
			StringBuffer fileContent=new StringBuffer();		 
 	   		try{
    			InputStream in=getClass().getResourceAsStream("/res/levelGenel/gameSonrasi.txt");
    			// The resource is read in chunks of up to 2500 bytes, each decoded separately and
    			// appended.
    			byte[] buffer=new byte[2500];
    			int read;
	    		while((read=in.read(buffer))!=-1){
	    			fileContent.append(new String(buffer,0,read));
	    		}
	    		in.close();    			
 	   		}catch(Exception e){
 	   			e.printStackTrace();
 	   		}
 	   		
	   		// A trailing space makes the loop below also pick up the last word; "ab cd" becomes
	   		// "ab cd " and yields "ab" and "cd". Two spaces in a row yield an empty word, and line
	   		// breaks stay inside words.
	   		String content=fileContent.toString()+" ";
						
	   		if(!content.equals("\n")){
	   			// split the text into space separated words
	   			while(content.indexOf(' ')!=-1){
	   				
	   				int index=content.indexOf(' ');
	   				String word=content.substring(0, index);
	   				content=content.substring(index+1);
	   				

	   				 
	   				levelMetin.addElement(word);
	   			}
	   		}//end if
	   		
	   		
	   		
	 }

	 
		
	private void getMenuSettings(){
		// Each setting counts as on only when its stored value is exactly "ON".
		vibrationOn=JBManager.getInstance().menuSettings.get("M2-vibration").equals("ON");
		sfxOn=JBManager.getInstance().menuSettings.get("M2-sfx").equals("ON");

	}
	
	// rotates the image around its centre using 8-bit fixed point steps
	public static Image rotateImage_img(Image src, float angle) {

	    // The output keeps the source size, so rotated corners fall outside and are clipped, and
	    // every pixel sampled out of bounds is clamped to the nearest edge pixel.
	    int sw = src.getWidth();
	    int sh = src.getHeight();

	    int[] srcData = new int[sw * sh];
	    src.getRGB(srcData, 0, sw, 0, 0, sw, sh);

	    int[] dstData = new int[sw * sh];
	    
	    double rads = angle * Math.PI / 180.0; 
	    float sa = (float)Math.sin(rads); 
	    float ca = (float)Math.cos(rads); 

	    // Sine and cosine scaled by 256 so that all per-pixel work uses integer adds and shifts.
	    int isa = (int)(sa * 256.0f); 
	    int ica = (int)(ca * 256.0f); 

	    int my = - (sh >> 1); 

	    for (int i = 0;  i < sh;  i++) { 

	        // Start of the source coordinate for the first pixel of this row, in 1/256 pixel
	        // units, found by rotating the row's offset from the centre back into the source. At
	        // angle 0, isa is 0 and ica 256, so xacc starts at 0 and yacc at i*256, and each step
	        // adds 256 to xacc: destination (j, i) reads source (j, i), an exact copy.
	        int xacc = my * isa - ((sw >> 1) * ica) + ((sw >> 1) << 8); 
			int yacc = my * ica + ((sw >> 1) * isa) + ((sh >> 1) << 8); 

	        int wpos = i * sw; 

	        for (int j = 0;  j < sw;  j++) { 

	            int srcx = xacc >> 8; 
	            int srcy = yacc >> 8; 

	            if (srcx < 0) srcx = 0; 
	            if (srcy < 0) srcy = 0; 
	            if (srcx > sw-1) srcx = sw-1; 
	            if (srcy > sh-1) srcy = sh-1; 

	            dstData[wpos++] = srcData[srcx + srcy*sw];  
	            // Moving one pixel right in the destination moves the source point along the
	            // rotated x axis.
	            xacc += ica; 
	            yacc -= isa; 
	        } 
	        my++; 
	    } 

	   // true keeps the alpha channel, so transparent pixels in the source stay transparent.
	   return Image.createRGBImage(dstData, sw, sh, true);
	}
	 
	 /**
	  * Splits a number into its decimal characters, e.g. 305 into "3", "0", "5", so each can index
	  * digitsArray.
	  */
	 private String[] int2StringArray(int num){
		 String s=Integer.toString(num);
		 String[] array=new String[s.length()];
		 
		 for(int i=0;i<s.length();i++){

			 array[i]=s.substring(i,i+1);
		
		 }
		 return array;
	 }
	
	/**
	 * Renders one frame and also applies game rules: the crash limit, the time limit and the
	 * parked check are decided here, and the crash and time-up dialogs block inside this call.
	 */
	public void drawScreen(Graphics g){
		
		// While paused, the remaining time is restored from the midlet's saved value so the
		// countdown does not include the pause.
		if(myIsPaused) timeKalan=mid.saveTimeKalan;
		
		
		
		
		getKeyStates();
		
		Camera.getInstance().updateView(this);
		
				
		int placeOnScreenX;
		// A level narrower than the canvas is centred; a 200-pixel-wide level on a 240-pixel
		// canvas is drawn from x = 20.
		if(myLevel.getGameWidth()<canvasWidth)
			placeOnScreenX=(canvasWidth-myLevel.getGameWidth())/2;
		else
			placeOnScreenX=0;
		
		int placeOnScreenY;
		// 45 pixels of height are kept out of the centring area; with a 320-pixel canvas and a
		// 250-pixel level, y = (275 - 250) / 2 = 12.
		if(myLevel.getGameHeigth()<canvasHeigth-45)
			placeOnScreenY=(canvasHeigth-45-myLevel.getGameHeigth())/2;
		
		else
			placeOnScreenY=0;
		layerManager.paint(g,placeOnScreenX,placeOnScreenY);
		g.setColor(130,92,33);
		// Strip behind the score and life counters along the bottom edge.
		g.fillRect(0,canvasHeigth-15,canvasWidth,15);
		
				
		
		if(collisionDetected==false){

			// With no collision, the car's current position and direction are stored in the
			// detector as its last values.
			CollisionDetector.getInstance().increment=false;
			CollisionDetector.getInstance().saveX=myCar.carX;
			CollisionDetector.getInstance().saveY=myCar.carY;
			CollisionDetector.getInstance().saveDirection=myCar.direction;
		}else{
			
				// Centres the crash animation on the car; the offsets are roughly half of the 41
				// by 29 crash frame.
				crashSprite.setPosition(myCar.getCarX()+carSprite.getWidth()/2-18,myCar.getCarY()+carSprite.getHeight()/2-15);
				crashSprite.setVisible(true);
				int[] sequence={0,1,2,2,1,0};
				crashSprite.setFrameSequence(sequence);
			
				crashTimer.schedule(new CrashAnimationTask(this),0L,50L);
		}
		myCar.move();

	
		if(myCar.getSpeed()!=0){
			// The rotated car image is rebuilt only while moving, because the direction cannot
			// change otherwise.
			setCarVision();
		}
		
			carSprite.setPosition(myCar.carX,myCar.carY);
				
		
			g.drawImage(timeLogoImage,5,5,0);
			g.drawImage(menuImage,canvasWidth-menuImage.getWidth(),canvasHeigth-menuImage.getHeight(),0);
			
			g.drawImage(JBManager.getInstance().getTextImage("Level ", "10x10-beyaz"),canvasWidth-43,5,0);
			
			String[] levelNoArray=int2StringArray(myLevel.levelNo);
			
			int levelStartPoint=0;
			
			for (int i = 0; i < levelNoArray.length;i++) {			
				// Level digits start 14 pixels from the right edge and advance by each digit
				// image's width.
				g.drawImage(digitsArray[Integer.parseInt(levelNoArray[i])], canvasWidth -14 +levelStartPoint, 5, 0);
				levelStartPoint += digitsArray[Integer.parseInt(levelNoArray[i])].getWidth();
			}
			
			engelLayerHitCount=CollisionDetector.getInstance().engelHitCount;
 			arabaLayerHitCount=CollisionDetector.getInstance().arabaHitCount;
			// Only exceeding the limit counts: with maxCrashes 3, the fourth hit costs a life and
			// 500 points.
			if(engelLayerHitCount+arabaLayerHitCount>maxCrashes){
				
				
				lifeCount--;
				totalScore-=500;
				
				if(lifeCount==0){
					gameOver=true;
				}
	        		
				System.out.println("Max crash ulasildi");
				
				crashCanvas=new CrashCanvas(mid);
			 	
			    
			 	crashCanvas.addText("Reached max crash dude!","beyaz");
			 	crashCanvas.addText(" ", "beyaz");
			    crashCanvas.setState(CrashCanvas.STATE__WAIT);
			    
			    
				crashCanvas.show();
				crashCanvas.addText("PLEASE WAIT", "beyaz");
				// Pausing and resuming the midlet with "restart" happens while the dialog shows
				// "PLEASE WAIT"; that line is then replaced by the restart prompt.
				mid.pauseJBApp("a"); 
				mid.resumeJBApp("restart");
				
				crashCanvas.removeTextFromEnd(1);
				crashCanvas.addText("PRESS FIRE", "beyaz");
				crashCanvas.addText("TO RESTART LEVEL", "beyaz");
				crashCanvas.repaint();
				crashCanvas.setNextDisplay(this);	
				crashCanvas.setState(CrashCanvas.STATE__IDLE);
				// Blocks the game thread until the player dismisses the dialog.
				crashCanvas.waitForClose();
				crashCanvas=null;
			}
			
			
			// Keeps the score non-negative before it is split into characters, so every character
			// looked up in digitsArray is a digit.
			if(totalScore<0){
				totalScore=0;
			}
			
			String[] hitCountArray=int2StringArray(totalScore);
			
			int scoreStartPoint=0;
			
			for (int i = 0; i < hitCountArray.length;i++) {
				
				g.drawImage(digitsArray[Integer.parseInt(hitCountArray[i])], 9+scoreStartPoint, canvasHeigth - 13, 0);
				scoreStartPoint += digitsArray[Integer.parseInt(hitCountArray[i])].getWidth();
			}
			
			
			String[] lifeArray=int2StringArray(lifeCount);
			int lifeStartPoint=0;
			
			for (int i = 0; i < lifeArray.length;i++) {
					
				g.drawImage(digitsArray[Integer.parseInt(lifeArray[i])], canvasWidth/2+10+lifeStartPoint, canvasHeigth - 13, 0);
				lifeStartPoint += digitsArray[Integer.parseInt(lifeArray[i])].getWidth();
			}
			
			g.drawImage(JBManager.getInstance().getTextImage("Life", "10x10-beyaz"), canvasWidth/2-10, canvasHeigth - 13, 0);			
			
			if(tusAlgila && !myIsPaused){
				// Remaining seconds equal the level time minus the seconds elapsed since time1;
				// with 60 seconds and 12500 ms elapsed it is 47.5, shown as 47.
				timeKalan= levelTime-((System.currentTimeMillis()-time1)/(double)1000);
			}
			
			
			// When time runs out, the value is clamped to 0 for display, a life is lost and the
			// same restart dialog as for the crash limit is shown.
			if(timeKalan<0){
				timeKalan=0;
				
				lifeCount--;
				totalScore-=0;
				
				if(lifeCount==0){
					gameOver=true;
				}
				System.out.println("Sure Dolduu");
				crashCanvas=new CrashCanvas(mid);
				crashCanvas.addText("Time is up dude!","beyaz");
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
				crashCanvas.setNextDisplay(this);	
				crashCanvas.setState(CrashCanvas.STATE__IDLE);
				crashCanvas.waitForClose();
				crashCanvas=null;
			}
			
			int timeKalan2Display=(int)timeKalan;
			String[] timeArray=int2StringArray(timeKalan2Display);
			
			int timeStartPoint=0;
			
			for (int i = 0; i < timeArray.length;i++) {
				
				g.drawImage(digitsArray[Integer.parseInt(timeArray[i])], 20+timeStartPoint, 5, 0);
				timeStartPoint += digitsArray[Integer.parseInt(timeArray[i])].getWidth();
				
			}
		
				
			// The pixel-level overlap test runs first; checkParked then also requires the centres
			// to nearly coincide.
			if(carSprite.collidesWith(parkAreaSprite,true) && checkParked()){
				levelBitti=true;
			}
			
			
			
				if(myCar.getSpeed() !=0){
							// The arrow pointing from the car towards the park area is re-rotated
							// and re-centred on the car only while the car moves.
							arrowSprite.setImage(rotateImage_img(arrowImage,calculateArrowAngle()),arrowImage.getWidth(),arrowImage.getHeight());
							arrowSprite.setPosition(carSprite.getX()+carSprite.getWidth()/2-arrowSprite.getWidth()/2,carSprite.getY()+carSprite.getHeight()/2-arrowSprite.getHeight()/2);	
				}//end if(myCar.getSpeed()!=0)
			
			
			
		// Everything above was drawn to the off-screen buffer; this call shows it.
		flushGraphics();
	}
	

	public void setCarVision(){

		// Rotates the unrotated car image by the car's direction in degrees; the frame size stays
		// that of the source image.
		carSprite.setImage(rotateImage_img(arabaImage,myCar.direction), arabaImage.getWidth(), arabaImage.getHeight());
			
	}


	/**
	 * Key codes are first mapped through the adapter, so the values compared here are the adapted
	 * codes, not raw device codes.
	 */
	public void keyPressed(int keyCode){	
		keyCode=KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		getGraphics();
		
		
		if(keyCode == -202 || keyCode==209){
			mid.openPauseMenu();
		}
		
		if(keyCode==201){
			Camera.getInstance().setCameraType(Camera.CAMERA_TYPE__BALL);
		}
		
		
	
		if(keyCode==203){
			Camera.getInstance().setCameraType(Camera.CAMERA_TYPE__FREE);
		}
		
		// The engine flag can only be set while the ball camera is active.
		if(Camera.getInstance().getCameraType()==Camera.CAMERA_TYPE__BALL && (keyCode==225 || keyCode==205) ){
			if(engineStarted==false){
				engineStarted=true;
			}			
		}
		
	}

			
	/**
	 * Parked means the Manhattan distance between the car's and park area's centres is under 5
	 * pixels: offsets of 3 and 1 give 4 and pass, 3 and 2 give 5 and fail.
	 */
	public boolean checkParked(){
		int parkMidX = parkAreaSprite.getX()+parkAreaSprite.getWidth()/2;
		int parkMidY = parkAreaSprite.getY()+parkAreaSprite.getHeight()/2;
		
		int carMidX = carSprite.getX()+carSprite.getWidth()/2;
		int carMidY = carSprite.getY()+carSprite.getHeight()/2;
		int distance = Math.abs(parkMidX - carMidX)+ Math.abs(parkMidY - carMidY); 
		
		parkAccPoints=0;
		if(distance < 5){
			return true;
		}
		
		return false;
	}
	
	public void levelLastCheck(){
		levelCheckFinished=true;
	}
	
	
	/**
	 * Drops references to the level's layers, sprites, images, status texts, car and level so they
	 * can be collected, and empties the image handler's buffer; prepareLevel cannot run afterwards
	 * without a new layer manager.
	 */
	public void clearAll(){
		
		System.out.println("canvas icinde clear all cagirildi.");
			

		engelLayer=null;
		crashImage=null;
		crashSprite=null;
		parkAreaTimer=null;
		carSprite=null;
		parkAreaSprite=null;
		evlerMevlerSprites=null;
		carSprites=null;
		barrierSprites=null;
		parkLineSprites=null;
		seritTiledLayers=null;
		crashSprite=null;
		backLayer=null;
		arabaImage=null;
		backGround=null;
		timeStatus=null;
		carCollideStatus=null;
		engelCollideStatus=null;
		distancePerfectPark=null;
		totalScoreStatus=null;
		levelScoreStatus=null;
		carDirectionStatus=null;
		levelBonusStatus=null;
		parkAccStatus=null;
		myCar=null;
		myLevel=null;
		layerManager=null;
		
		parkAreaImageArray=null;
		crashImage=null;
		
		timeLogoImage=null;
		menuImage=null;
		
		digitsArray=null;
		ImageHandler.getInstance().clearImageBuffer();
	}

   
     /**
      * dy and dx are the car centre minus the park-area centre; the result is truncated to whole
      * degrees.
      */
     private int calculateArrowAngle(){
        	double radians = atan(carSprite.getY() + carSprite.getHeight()
			/ 2 - (parkAreaSprite.getY() + parkAreaSprite.getHeight() / 2), carSprite
			.getX()
			+ carSprite.getWidth()
			/ 2 - (parkAreaSprite.getX() + parkAreaSprite.getWidth() / 2));
		
		return (int) Math.toDegrees(radians);
        }
        
        // fast approximation of atan2(y, x)
        public static double atan(double y, double x) {
            // coeff_1 is pi/4 and coeff_2 is 3*pi/4, the centre angles of the two half-planes.
            double coeff_1 = Math.PI / 4.0d;
            double coeff_2 = 3.0d * coeff_1;
            double abs_y = Math.abs(y);
            double angle;
            if (x >= 0.0d) {
                // Linear in r within the right half-plane: x = 1, y = 1 gives r = 0 and angle
                // pi/4; x = 0, y = 1 gives r = -1 and angle pi/2. With x and y both 0, r is NaN,
                // which calculateArrowAngle's int cast turns into 0.
                double r = (x - abs_y) / (x + abs_y);
                angle = coeff_1 - (coeff_1 * r);
            } else {
                // Left half-plane: x = -1, y = 0 gives r = -1 and angle 3*pi/4 + pi/4 = pi.
                double r = (x + abs_y) / (abs_y - x);
                angle = coeff_2 - (coeff_1 * r);
            }
            // The magnitude is computed from |y|, so the sign of y decides the sign of the result.
            if (y < 0.0d) {
                return -angle;
            }
            return angle;
        }
    	
        
        
        /**
         * Builds a level from myLevel, which must already be created and filled; prepareStable
         * chooses whether the objects kept across levels are rebuilt.
         */
        public void prepareLevel(boolean prepareStable) throws Exception{
          oyunAcildi=false;
    	  oyunAcikTusaBasildi=false;
     			// The player's car image is chosen by the level's car type number.
     			arabaImage=Image.createImage("/res/car"+myLevel.getMyCarType()+".png");
    			if(prepareStable){
    				System.gc();
    		                    
		            System.out.println("Stable objeler olusacak..");
	    			engelLayer=new TiledLayer(30,30,ImageHandler.getInstance().getImage("/res/engelTile.png"),30,30);
	  				for(int i=0;i<myLevel.mapDataArray.length;i++){
	  					// Cell i of the map data goes to column i % 30, row i / 30; i = 65 lands
	  					// at column 5, row 2. More than 900 entries would overrun the 30 by 30
	  					// grid.
	  					int column=i%30;
	  					int row=(i-column)/30;
	  					engelLayer.setCell(column,row,myLevel.mapDataArray[i]);
	  				}
	  				timeLogoImage=Image.createImage("/res/timeLogo.png");
					menuImage=Image.createImage("/res/menu.png");
					digitsArray = new Image[10];
					for (int i = 0; i < 10; i++) {
						digitsArray[i] = JBManager.getInstance().getTextImage(""+i, "10x10-beyaz");
					}
					
					arrowImage = Image.createImage("/res/arrow.png");
		        	arrowSprite = new Sprite(arrowImage);
		        	arrowSprite.setVisible(true);
					
					crashImage=myLevel.getCrashImage();
					
					crashSprite=new Sprite(crashImage,41,29);
					parkAreaImageArray=myLevel.getParkAreaImage();
					
					
			        
	        		Image imageBack=myLevel.getLevelBackResim();
	        		// One extra column and row cover the remainder; a 500-pixel width with
	        		// 128-pixel tiles gives 3 + 1 = 4 columns, 512 pixels.
	        		int backgroundColumns=(myLevel.getGameWidth()/imageBack.getWidth())+1;
	        		int backgroundRows=(myLevel.getGameHeigth()/imageBack.getHeight())+1;
	        		
	        		
	        		
	        		backLayer=new TiledLayer(backgroundColumns,backgroundRows,imageBack,imageBack.getWidth(),imageBack.getHeight());
	        		// Tile indices in a TiledLayer start at 1, so every cell shows the whole
	        		// background image.
	        		backLayer.fillCells(0,0,backgroundColumns,backgroundRows,1);
		            parkAreaSprite=new Sprite(parkAreaImageArray[0]);
		            evlerMevlerSprites=myLevel.getEvlerMevlerSprites();
	            }
    			
    			Camera.getInstance().setCameraType(Camera.CAMERA_TYPE__BALL);
    			Camera.getInstance().setSize(canvasWidth,canvasHeigth-15);
    			engineStarted=false;
    			carSprites=myLevel.getCarSprites();
		        barrierSprites=myLevel.getBarrierSprites();
		        
		        // Strip layers are fetched only when none are held, so they are reused until
		        // clearAll drops them.
		        if(seritTiledLayers==null){
		           	
		        	seritTiledLayers=myLevel.getSeritTiledLayers();
		       	}
		        
		        
		       	parkAreaSprite.setPosition(myLevel.getPerfParkX(),myLevel.getPerfParkY());
		        carSprite= new Sprite(arabaImage);
		         
	            
	            
	            movingCarHash=myLevel.levelMovingCarHash;
			  	movingCarGeneratorArray=new MovingUnitGenerator[movingCarHash.size()];
			  	for(int i=0;i<movingCarHash.size();i++){

		     		// Entries are keyed by the strings "0" up to size-1; a missing key would give
		     		// a null array here.
		     		int[] arr=(int[])movingCarHash.get(""+i);
		     		
		     		Image img = ImageHandler.getInstance().getImage("/res/car" + arr[3] + ".png");
		     		MovingCar car = new MovingCar(img, arr[2], arr[4], arr[0], arr[1], arr[5]);
		     		MovingUnitGenerator generator = new MovingUnitGenerator(car,
							layerManager);

					movingCarGeneratorArray[i]=generator;
					// Each generator runs its own thread and is given the layer manager it works
					// with.
					movingCarGeneratorArray[i].start();
	     		
	            	
	     	}
			  	
	            pedestrianHash=myLevel.levelPedestrianHash;
	            pedestrianGeneratorArray=new MovingUnitGenerator[pedestrianHash.size()];
		      	for(int i=0;i<pedestrianHash.size();i++){
		      		
					int[] arr=(int[])pedestrianHash.get(""+i);
					
					Image img = ImageHandler.getInstance().getImage("/res/pedestrian" + arr[5] + ".png");
					
					Pedestrian ped = new Pedestrian(img, arr[8], arr[9],
												arr[4], arr[6], arr[0], arr[1],
												arr[2], arr[3], arr[7]);

					MovingUnitGenerator generator = new MovingUnitGenerator(ped,
												layerManager);
					
					pedestrianGeneratorArray[i]=generator;
					pedestrianGeneratorArray[i].start();
		      	}

	            // Layers appended first are painted on top, so this order stacks arrow, crash, car
	            // and park area above the houses, cars, barriers, obstacles, strips and finally
	            // the background.
	            layerManager.append(arrowSprite);
	            layerManager.append(crashSprite);
			    layerManager.append(carSprite);
			
			    layerManager.append(parkAreaSprite);
		        
		        // Appending in reverse puts the last house sprite above the earlier ones.
		        for (int i=evlerMevlerSprites.length-1;i>-1;i--) {
		        	layerManager.append(evlerMevlerSprites[i]);
				}
	            
	            for(int i=0;i<carSprites.length;i++){
	            	layerManager.append(carSprites[i]);
	            }
	            
	            for(int i=0;i<barrierSprites.length;i++){
                	layerManager.append(barrierSprites[i]);	
                }
	            
	            layerManager.append(engelLayer);

	            for(int i=0;i<seritTiledLayers.length;i++){
	            
           			layerManager.append(seritTiledLayers[i]);	
           		} 

	            layerManager.append(backLayer);

	            System.out.println("Mem appendler sonunda: "+Runtime.getRuntime().freeMemory()*100/Runtime.getRuntime().totalMemory()+" Yuzde");
        		System.gc();
        		System.out.println("Mem gc sonunda: "+Runtime.getRuntime().freeMemory()*100/Runtime.getRuntime().totalMemory()+" Yuzde");
	            
		        collisionDetected=false;
				maxCrashes=myLevel.getMaxCrash();
				crashSprite.setVisible(false);
				
				myCar=new MyCar(this,myLevel.getCarStartX(),myLevel.getCarStartY(),myLevel.getCarStartDirection(),myLevel);
				// New timers are needed each level because run() cancels the previous ones, and a
				// cancelled Timer cannot schedule again.
				parkAreaTimer=new Timer();			
			
				crashTimer=new Timer();
				
				
				parkAccPoints=0;
				timeStatus = "RemaininG time ";
				
				carCollideStatus = "Collisions with cars ";
				engelCollideStatus = "Collisions with enviroment ";
				distancePerfectPark = "Distance from park area ";
				
				totalScoreStatus = "Final Score ";
				levelScoreStatus = "Level Score ";
				
				carDirectionStatus = "Direction of car ";
				// Resetting the hit counters gives every level a fresh crash allowance.
				CollisionDetector.getInstance().engelHitCount=0;
				CollisionDetector.getInstance().arabaHitCount=0;
				
				
				levelTime=myLevel.getCompleteTime();
				
				carSprite.setPosition(myCar.carX,myCar.carY);
				levelBitti=false;
				
				arrowSprite.setPosition(carSprite.getX()+carSprite.getWidth()/2-arrowSprite.getWidth()/2,carSprite.getY()+carSprite.getHeight()/2-arrowSprite.getHeight()/2);
				arrowSprite.setImage(rotateImage_img(arrowImage,calculateArrowAngle()),arrowImage.getWidth(),arrowImage.getHeight());
				Camera.getInstance().setCameraType(Camera.CAMERA_TYPE__BALL);
				// The countdown starts full; drawScreen only lowers it while tusAlgila is set.
				timeKalan=levelTime;
	          	// Starts the park-area animation, run every 125 ms until run() cancels the timer.
	          	parkAreaTimer.schedule(new ParkAreaAnimationTask(this),0L,125L);
				myIsPaused=false;
				getKeyStates();
	      }

}
