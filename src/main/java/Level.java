/*
 * Loads one game level's layout and settings from text resources and turns them into MIDP sprites,
 * tiled layers and images. The constructor reads the moving car, pedestrian, level info and word
 * files right away. Parked cars, barriers, evlerMevler and serit records are read only when their
 * getter runs, and each call reads the file again. Every record file uses the same format: one
 * record per line, each field ending in ':', a string key first and then integers, stored in a
 * Hashtable as an int[] or an Integer. The general info table is filled only by fillGenelInfoHash,
 * so that method must run before getGameWidth or getGameHeigth.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class Level {
	
	/**
	 * Selects the per-level resource folder "/res/level" + levelNo + "/"; for example, level 3
	 * reads from /res/level3/.
	 */
	int levelNo;
	
	/**
	 * These names are resolved inside the level folder; genelSeritInfoFileName and
	 * genelInfoFileName are read from /res/levelGenel/ instead.
	 */
	String levelInfoFileName = "info.txt";
	String levelCarsInfoFileName = "duranArabaInfo.txt";
	String levelBarrierInfoFileName = "barrierInfo.txt";
	String levelMovingCarInfoFileName = "movingCarInfo.txt";
	String levelPedestrianInfoFileName = "pedestrianInfo.txt";
	String levelMetinFileName = "levelMetin.txt";
	String levelEvlerMevlerFileName = "evlerMevlerInfo.txt";
	String genelSeritInfoFileName = "genelSeritInfo.txt";
	String genelInfoFileName = "genelInfo.txt";
	
	/**
	 * Each table is keyed by the first field of a line. Values are int[] in field order, except
	 * levelInfoHash and genelInfoHash, which hold Integer values.
	 */
	Hashtable levelEvlerMevlerHash;
	Hashtable levelCarsHash;
	Hashtable levelInfoHash;
	Hashtable levelBarrierHash;
	Hashtable levelPedestrianHash;
	Hashtable levelMovingCarHash;
	Hashtable genelSeritHash;
	Hashtable genelInfoHash;
	/**
	 * Holds the words of the level text file as Strings, in file order.
	 */
	Vector levelMetin;
	
	/**
	 * Eagerly loads the four tables that need no sprites. Read errors are caught and printed
	 * inside each loader, but parse errors such as NumberFormatException happen outside those try
	 * blocks and leave the constructor as exceptions.
	 */
	public Level(int levelNo)
	throws Exception
	{
		this.levelNo = levelNo;
		fillLevelMovingCarHash();
		fillLevelPedestrianHash();
		fillLevelInfoHash();
		fillLevelMetin();
	}
	
	/**
	 * Builds levelMetin by splitting the whole text resource on single space characters.
	 */
	private void fillLevelMetin()
	{
		//metinHolder
		levelMetin = new Vector();
		StringBuffer fileContent = new StringBuffer();
		try
		{
			// If the resource is absent this stream is null, and in.read then throws a
			// NullPointerException that the catch below absorbs, leaving fileContent empty.
			InputStream in = getClass().getResourceAsStream("/res/level" + levelNo + "/" + levelMetinFileName);
			byte barray[] = new byte[2500];
			int len;
			// Reads in chunks until -1 and appends each chunk, so a file larger than the buffer is
			// still read in full.
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		// The appended space terminates the last word so the loop captures it; "park here" becomes
		// "park here " and yields "park" then "here". Only spaces split words, so newlines stay
		// inside words, two spaces in a row add an empty word, and an empty file yields one empty
		// word.
		String content = fileContent.toString()+" ";
		if(!content.equals("\n"))
		{
			while(content.indexOf(' ') != -1)
			{
				int index = content.indexOf(' ');
				String word = content.substring(0, index);
				content = content.substring(index+1);
				
				levelMetin.addElement(word);
			}
			
			//metindeki kelimeleri sentence-vectorune ekle
		}
	}
	
	/**
	 * Parses records of the form key:x:y:direction:type: into int[]{x,y,direction,type}, which
	 * getEvlerMevlerSprites reads back by index.
	 */
	private void fillLevelEvlerMevlerHash()
	{
		//EvlerMevler
		levelEvlerMevlerHash = new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/level" + levelNo + "/" + levelEvlerMevlerFileName);
			byte barray[] = new byte[2000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		// trim drops surrounding blank space and the added "\n" terminates the final line so the
		// loop sees it; an empty or unreadable file leaves exactly "\n" and no records.
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				
				// Every field, the last one included, must end with ':'. Otherwise indexOf returns
				// -1 and substring throws an uncaught StringIndexOutOfBoundsException, as a blank
				// line between records also would. Text after the last ':', such as a '\r', is
				// ignored. Example: "0:10:20:90:1:" stores key "0" with {10,20,90,1}.
				String evlerMevlerCode = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int x = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int y = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int direction = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int type = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				// A repeated key replaces the earlier record, so the table size drops below the
				// line count.
				levelEvlerMevlerHash.put(evlerMevlerCode, new int[] {x,y,direction,type});
					//hashtable'a, uygun sekilde ekleme yapacagiz
			}
		}
	}
	
	/**
	 * Parked car records use the same key:x:y:direction:type: layout and are rebuilt each time
	 * getCarSprites runs.
	 */
	private void fillLevelCarsHash()
	{
		//CARS
		levelCarsHash = new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/level" + levelNo + "/" + levelCarsInfoFileName);
			byte barray[] = new byte[1000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				
				String carCode = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int x = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int y = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int direction = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int type = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				levelCarsHash.put(carCode, new int[] {x,y,direction,type});
					//hashtable'a, uygun sekilde ekleme yapacagiz
			}
		}
	}
	
	/**
	 * Moving car records carry six integers after the key. For example, "1:50:60:180:2:3:40:"
	 * stores key "1" with {50,60,180,2,3,40}, in the order x, y, direction, type, speed, timeLoop.
	 */
	private void fillLevelMovingCarHash()
	{
		//MOVINGCAR
		levelMovingCarHash = new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/level" + levelNo + "/" + levelMovingCarInfoFileName);
			byte barray[] = new byte[1000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				
				String carCode = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int x = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int y = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int direction = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int type = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int speed = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int timeLoop = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				levelMovingCarHash.put(carCode, new int[] {x,y,direction,type,speed,timeLoop});
					//hashtable'a, uygun sekilde ekleme yapacagiz
			}
		}
	}
	
	/**
	 * Pedestrian records carry ten integers after the key, each ending in ':'.
	 */
	private void fillLevelPedestrianHash()
	{
		//PEDESTRIAN
		levelPedestrianHash = new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/level" + levelNo + "/" + levelPedestrianInfoFileName);
			byte barray[] = new byte[1000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				
				String carCode = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int x = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int y = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				
				int endX = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int endY = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				
				int direction = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int type = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int speed = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int timeLoop = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				
				int frameWidth = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int frameHeigth = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				// Array order is x, y, endX, endY, direction, type, speed, timeLoop, frameWidth,
				// frameHeigth; code reading this table must index it in this order.
				levelPedestrianHash.put(carCode, new int[] {x,y,endX,endY,direction,type,speed,timeLoop,frameWidth,frameHeigth});
					//hashtable'a, uygun sekilde ekleme yapacagiz
			}
		}
	}

	/**
	 * Reads name:value: pairs into Integer values; for example, "maxCrash:3:" maps "maxCrash" to 3
	 * for getMaxCrash.
	 */
	private void fillLevelInfoHash()
	{
		levelInfoHash = new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/level" + levelNo + "/" + levelInfoFileName);
			byte barray[] = new byte[1000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				String code = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int value = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				levelInfoHash.put(code, new Integer(value));
			}
		}
	}
	
	/**
	 * Same name:value: format as the level info, read from the shared levelGenel folder. The
	 * constructor does not call it, so the width and height getters depend on this call.
	 */
	public void fillGenelInfoHash()
	{
		genelInfoHash = new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/levelGenel/" + genelInfoFileName);
			byte barray[] = new byte[1000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				String code = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int value = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				genelInfoHash.put(code, new Integer(value));
			}
		}
	}
	
	/**
	 * Serit records use the key:x:y:direction:type: layout; getSeritTiledLayers calls this first
	 * and so reloads it each time.
	 */
	public void fillGenelSeritHash()
	{
		genelSeritHash = new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/levelGenel/" + genelSeritInfoFileName);
			byte barray[] = new byte[1000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				
				String lineCode = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int x = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int y = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int direction = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int type = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				genelSeritHash.put(lineCode, new int[] {x,y,direction,type});
					//hashtable'a, uygun sekilde ekleme yapacagiz
			}
		}
	}
	
	/**
	 * Barrier records use the same four-value layout and are reloaded on every getBarrierSprites
	 * call.
	 */
	private void fillLevelBarrierHash()
	{
		levelBarrierHash= new Hashtable();
		StringBuffer fileContent = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/res/level" + levelNo + "/" + levelBarrierInfoFileName);
			byte barray[] = new byte[1000];
			int len;
			while ((len = in.read(barray)) != -1)
			{
				fileContent.append(new String(barray, 0, len));
			}
			in.close();	
		}
		catch(Exception e)
		{e.printStackTrace();}
		
		String content = fileContent.toString().trim() + "\n";
		if(!content.equals("\n"))
		{
			while(content.indexOf('\n') != -1)
			{
				int index = content.indexOf('\n');
				String line = content.substring(0, index);
				content = content.substring(index+1);
				
				String barrierCode = line.substring(0,line.indexOf(':'));
				line = line.substring(line.indexOf(':')+1);
				int x = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int y = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int direction = Integer.parseInt(line.substring(0,line.indexOf(':')));
				line = line.substring(line.indexOf(':')+1);
				int type = Integer.parseInt(line.substring(0,line.indexOf(':')));
				
				levelBarrierHash.put(barrierCode, new int[] {x,y,direction,type});
					//hashtable'a, uygun sekilde ekleme yapacagiz
			}
		}
	}	
	
	/**
	 * Each getter unboxes the Integer stored under a fixed name; if that name is missing from the
	 * file, get returns null and intValue throws a NullPointerException.
	 */
	public int getMaxCrash()
	{
		return ((Integer) levelInfoHash.get("maxCrash")).intValue();
	}
	
	public int getCarStartDirection()
	{
		return ((Integer) levelInfoHash.get("carStartDir")).intValue();
	}
	
	public int getCarStartX()
	{
		return ((Integer) levelInfoHash.get("carStartX")).intValue();
	}
	
	public int getCarStartY()
	{
		return ((Integer) levelInfoHash.get("carStartY")).intValue();
	}
	
	public int getCompleteTime()
	{
		return ((Integer) levelInfoHash.get("levelTime")).intValue();
	}
	
	public int getPerfParkX()
	{
		return ((Integer) levelInfoHash.get("perfParkX")).intValue();
	}
	
	public int getPerfParkY()
	{
		return ((Integer) levelInfoHash.get("perfParkY")).intValue();
	}
	
	public int getMyCarType()
	{
		return ((Integer) levelInfoHash.get("myCarType")).intValue();
	}

	public int getMyDireksiyonType()
	{
		return ((Integer) levelInfoHash.get("myDireksiyonType")).intValue();
	}
	
	/**
	 * Reads from genelInfoHash, which stays null until fillGenelInfoHash has been called.
	 */
	public int getGameHeigth()
	{
		return ((Integer) genelInfoHash.get("lvlHeigth")).intValue();
	}
	
	public int getGameWidth()
	{
		return ((Integer) genelInfoHash.get("lvlWidth")).intValue();
	}
	
	public int getLevelNo()
	{
		return levelNo;
	}
	
	/**
	 * Loads the background and passes it through Image.createImage(Image), which gives an
	 * immutable image; returns null when loading fails.
	 */
	public Image getLevelBackResim()
	{
		try{
			Image tempImage = Image.createImage("/res/back.png");
			return Image.createImage(tempImage);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Rereads the evlerMevler file, then looks up records under the keys "0" to size-1. The record
	 * keys must therefore be consecutive integers from 0, or get returns null and indexing arr
	 * fails.
	 */
	public Sprite[] getEvlerMevlerSprites()
	{
		fillLevelEvlerMevlerHash();
		Sprite[] evlerMevlerSprites = new Sprite[levelEvlerMevlerHash.size()];
		for(int i = 0; i < levelEvlerMevlerHash.size(); i++)
		{
			int[] arr = (int[])levelEvlerMevlerHash.get("" + i);
			
			// arr[3] picks the image file; for example, type 2 loads /res/ev2.png through
			// ImageHandler.
			Image img = ImageHandler.getInstance().getImage("/res/ev" + arr[3] + ".png");
			evlerMevlerSprites[i] = new Sprite(img);
			// arr[2] is passed as the rotation to ParkingGameCanvas.rotateImage_img. The frame
			// size is taken from the rotated result, so the sprite shows the whole rotated image
			// as its only frame.
			img = ParkingGameCanvas.rotateImage_img(img, arr[2]);
			evlerMevlerSprites[i].setImage(img, img.getWidth(), img.getHeight());
			evlerMevlerSprites[i].setPosition(arr[0], arr[1]);
			
		}
		
		return evlerMevlerSprites;
	}
	
	public Sprite[] getCarSprites()
	{
		// Same flow as getEvlerMevlerSprites: keys must run from "0" upward, arr[3] selects
		// /res/carN.png, arr[2] the rotation and arr[0], arr[1] the position.
		fillLevelCarsHash();
		Sprite[] carSprites = new Sprite[levelCarsHash.size()];
		for(int i = 0; i < levelCarsHash.size(); i++)
		{
			Image img = null; 
			int[] arr = (int[])levelCarsHash.get("" + i);
			
			try {
				img = Image.createImage("/res/car" + arr[3] + ".png");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			carSprites[i] = new Sprite(img);
			img = ParkingGameCanvas.rotateImage_img(img, arr[2]);
			carSprites[i].setImage(img, img.getWidth(), img.getHeight());
			carSprites[i].setPosition(arr[0], arr[1]);
		}
		return carSprites;
	}
	
	public Sprite[] getBarrierSprites()
	{
		// Builds barrier sprites the same way from /res/barrierN.png, with keys "0" to size-1
		// required.
		fillLevelBarrierHash();
		Sprite[] barrierSprites = new Sprite[levelBarrierHash.size()];
		for(int i = 0; i < levelBarrierHash.size(); i++)
		{
			Image img = null; 
			int[] arr = (int[])levelBarrierHash.get("" + i);
			
			try {
				img = Image.createImage("/res/barrier" + arr[3] + ".png");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			barrierSprites[i] = new Sprite(img);
			img = ParkingGameCanvas.rotateImage_img(img, arr[2]);
			barrierSprites[i].setImage(img, img.getWidth(), img.getHeight());
			barrierSprites[i].setPosition(arr[0], arr[1]);
		}
		return barrierSprites;
	}
	
	public TiledLayer[] getSeritTiledLayers()
	{
		// Each serit record becomes its own one-cell layer positioned at arr[0], arr[1].
		fillGenelSeritHash();
		TiledLayer[] seritTiledLayers = new TiledLayer[genelSeritHash.size()];
		for(int i = 0; i < genelSeritHash.size(); i++)
		{
			Image img = null; 
			int[] arr = (int[])genelSeritHash.get("" + i);
			
			try {
				img = Image.createImage("/res/serit" + arr[3] + ".png");
				img = ParkingGameCanvas.rotateImage_img(img, arr[2]);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// The tile size equals the whole rotated image, so the image holds exactly one tile;
			// setCell uses index 1 because TiledLayer numbers tiles from 1 and treats 0 as empty.
			seritTiledLayers[i] = new TiledLayer(1, 1, img, img.getWidth(), img.getHeight());
			seritTiledLayers[i].setCell(0, 0, 1);
			seritTiledLayers[i].setPosition(arr[0], arr[1]);
		}
		return seritTiledLayers;
	}
	
	/**
	 * Splits /res/park.png into three equal-width slices laid side by side. A 90-pixel-wide image
	 * gives slices at x = 0, 30 and 60, each 30 wide; integer division drops any remainder pixels
	 * at the right edge.
	 */
	public Image[] getParkAreaImage()
	{
		Image[] img = new Image[3];
		
		int parkAreaWidth = 0;
		int parkAreaHeigth = 0;
		int counter = 0;
		
		for(int i = 0; i < 3; i++)
		{
			Image tempImg = null;
			try
			{
				// The source image is reloaded on every pass, and the slice size is recomputed
				// from it each time.
				tempImg = Image.createImage("/res/park.png");
				parkAreaWidth = tempImg.getWidth() / 3;
				parkAreaHeigth = tempImg.getHeight();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
			
			// counter holds the left edge of the current slice; TRANS_NONE copies the region
			// without rotation or mirroring.
			img[i] = Image.createImage(tempImg, counter, 0, parkAreaWidth, parkAreaHeigth, Sprite.TRANS_NONE);
			counter += parkAreaWidth;
		}
		
		return img;
	}
	
	/**
	 * Loads the crash image fresh on each call and returns null if loading fails.
	 */
	public Image getCrashImage()
	{
		try
		{
			return Image.createImage("/res/crash.png");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	short mapDataArray[] = {14,14,14,7,11,2,15,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
							14,14,14,14,14,10,15,0,23,17,17,17,24,0,0,0,0,0,0,0,0,0,0,39,40,0,0,23,17,17,14,14,
							64,65,65,66,67,0,16,13,13,13,15,0,0,23,17,17,17,17,24,0,0,41,42,0,0,16,13,13,14,14,68,
							69,69,70,71,0,16,13,13,13,15,0,0,16,13,13,13,13,15,0,0,0,0,0,0,16,13,13,14,14,14,14,14,
							10,15,0,16,13,13,13,15,0,0,16,13,13,13,13,15,23,17,17,17,17,17,22,13,13,14,14,14,14,14,
							10,15,0,16,13,13,13,15,0,0,16,13,13,13,13,15,16,13,13,13,13,13,13,13,13,14,14,5,9,9,4,
							15,0,16,13,13,13,15,0,0,16,13,13,13,13,15,16,13,13,13,13,13,13,13,13,14,14,10,19,18,18,
							26,0,16,13,13,13,15,0,0,16,13,13,13,13,15,16,13,13,13,13,13,13,13,13,14,14,10,15,0,23,
							17,17,22,13,13,13,15,0,0,16,13,13,13,13,15,16,13,13,19,18,18,18,18,18,9,9,4,15,0,16,13,
							13,13,13,13,13,15,0,0,16,13,13,13,13,15,16,13,13,15,0,0,0,0,0,13,13,13,15,0,16,13,13,
							13,13,13,13,15,0,0,16,13,13,13,13,15,16,13,13,15,0,50,51,52,0,18,18,18,26,0,25,18,18,
							18,18,18,18,26,0,0,25,18,18,18,18,26,25,18,18,26,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
							0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
							0,0,0,0,0,0,0,0,0,0,0,0,38,30,30,24,23,17,17,17,17,17,17,24,0,0,23,17,17,17,17,24,23,
							17,17,17,17,17,17,24,0,0,28,0,0,0,16,13,13,13,13,13,13,15,0,0,16,13,13,13,13,15,16,13,
							13,13,13,13,13,15,0,0,28,0,0,0,16,13,13,13,13,13,13,15,0,0,16,13,13,13,13,15,16,13,13,
							13,13,13,13,15,0,0,28,0,0,27,16,13,13,13,13,13,13,15,0,0,16,13,13,13,13,15,25,18,20,13,
							13,19,18,26,0,0,36,29,29,35,25,18,18,18,18,18,18,26,0,0,16,13,13,13,13,15,0,0,25,18,18,
							26,0,0,0,0,0,0,0,0,0,0,0,23,17,17,17,24,0,0,16,13,13,13,13,15,0,0,0,0,0,0,0,0,0,0,23,
							17,17,17,17,24,0,16,13,13,13,15,0,0,25,18,18,18,18,26,0,0,23,17,17,17,17,17,17,0,16,13,
							13,13,13,15,0,16,13,13,13,15,0,0,0,0,0,0,0,0,0,0,16,13,13,13,13,13,13,0,16,13,13,13,13,
							15,0,16,13,13,13,15,0,0,23,17,17,17,17,17,17,24,16,13,13,13,13,13,13,0,16,13,13,13,13,
							15,0,25,18,18,18,26,0,0,16,13,13,13,13,13,13,15,25,18,20,13,31,29,29,0,25,18,18,18,18,
							26,0,0,0,0,0,0,0,0,16,13,13,13,13,13,13,15,0,0,16,13,27,0,0,0,23,17,17,17,17,17,17,17,
							17,17,17,24,0,0,16,13,13,13,13,13,13,15,23,24,25,18,35,0,0,0,16,31,29,32,13,13,43,44,
							45,13,13,15,0,0,16,13,13,13,13,13,13,15,16,15,0,0,0,0,0,0,16,27,0,28,13,13,13,13,13,13,
							13,15,0,0,16,13,13,13,13,13,13,15,16,21,17,17,17,24,0,0,25,35,0,28,13,13,13,13,13,13,13,
							15,0,0,25,18,18,18,18,18,18,26,16,13,31,29,29,35,0,0,0,0,0,28,13,13,13,13,13,13,13,15,0,
							0,0,0,0,0,0,0,0,23,17,22,13,33,30,30,0,0};
}
