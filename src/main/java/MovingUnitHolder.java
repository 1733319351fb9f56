/*
 * Keeps one shared registry of the moving cars and pedestrians in play, held in two Vectors.
 * Adding a unit starts it before storing it, and removing one kills it, detaches it from the given
 * LayerManager and drops it from its Vector. checkBorders is given the level's size and culls cars
 * that have left the area and pedestrians that have passed their end point. clearAll empties both
 * lists. Adding does not put a unit into a LayerManager, so the caller attaches the layer itself.
 */
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;

public class MovingUnitHolder {
	
   Vector carVector = new Vector();
   Vector pedestrianVector = new Vector();

  
   /**
    * Eagerly created single instance, so every caller of getInstance shares the same two Vectors.
    */
   private static MovingUnitHolder instance = new MovingUnitHolder();
   
   public  static MovingUnitHolder getInstance(){
	   return instance;
   }
  
   public void addCar(MovingCar car){
	  car.start(); 
	  carVector.addElement(car);
   }
   

   public void addPedestrian(Pedestrian ped){
	   ped.start();
	   pedestrianVector.addElement(ped);
   }
   
   /**
    * The car must already be in carVector, because indexOf finds it by equals; if it is missing,
    * indexOf returns -1 and elementAt throws ArrayIndexOutOfBoundsException.
    */
   public void removeCar(MovingCar car, LayerManager layerManager){
	   ((MovingCar)carVector.elementAt(carVector.indexOf(car))).kill();
	   layerManager.remove((MovingCar)carVector.elementAt(carVector.indexOf(car)));
	   carVector.removeElementAt(carVector.indexOf(car));
   }
   
   public void removePedestrian(Pedestrian ped, LayerManager layerManager){
	   ((Pedestrian)pedestrianVector.elementAt(pedestrianVector.indexOf(ped))).kill();
	   layerManager.remove((Pedestrian)pedestrianVector.elementAt(pedestrianVector.indexOf(ped)));
	   pedestrianVector.removeElementAt(pedestrianVector.indexOf(ped));
	   
   }
   
   /**
    * Each car is killed and detached in place, and the Vector is emptied only after the loop, so
    * the indices stay valid during the walk.
    */
   public void removeAndCleanCars(LayerManager layerManager){
   for(int i=0; i<carVector.size(); i++){
           System.out.println("Araba silindi");
           ((MovingCar)carVector.elementAt(i)).kill();
          layerManager.remove((MovingCar)carVector.elementAt(i));
  }
   carVector.removeAllElements();
   }
  
   public void removeAndCleanPedestrians(LayerManager layerManager){
   for(int i=0; i<pedestrianVector.size(); i++){
      System.out.println("Yaya silindi");
      ((Pedestrian)pedestrianVector.elementAt(i)).kill();
      layerManager.remove((Pedestrian)pedestrianVector.elementAt(i));
  }
   pedestrianVector.removeAllElements();
  
   }

   /**
    * A car is culled once it is a full sprite size beyond an edge. For example, with width 40 and
    * gameWidth 800, it goes when x < -40 or x > 840.
    */
   public void checkBorders(LayerManager layerManager, int gameWidth, int gameHeigth){
   
   
   if(carVector.size()!=0){
  
   for(int i=0; i<carVector.size(); i++){
  
           if( ((MovingCar)carVector.elementAt(i)).getX()<(0-((MovingCar)carVector.elementAt(i)).getWidth()) ||
           ((MovingCar)carVector.elementAt(i)).getX()>(gameWidth+((MovingCar)carVector.elementAt(i)).getWidth()) ||
           ((MovingCar)carVector.elementAt(i)).getY()<(0-((MovingCar)carVector.elementAt(i)).getHeight()) ||
           ((MovingCar)carVector.elementAt(i)).getY()>(gameHeigth+((MovingCar)carVector.elementAt(i)).getHeight()) ){
                   removeCar(((MovingCar)carVector.elementAt(i)), layerManager);
                   // Removal shifts the next car into slot i, so stepping back keeps that car from
                   // being skipped.
                   i--;
           }
  
  
   }
   }
  
   if(pedestrianVector.size()!=0){
  
  
   for(int i=0; i<pedestrianVector.size(); i++){
  
           // && binds tighter than ||, so each direction pairs with its own test: 0 culls once y <
           // endY, 180 once y > endY, 90 once x > endX, and 270 once x < endX. Pedestrians with
           // any other direction are never culled here.
           if(((Pedestrian)pedestrianVector.elementAt(i)).direction==0
           && ((Pedestrian)pedestrianVector.elementAt(i)).getY()<((Pedestrian)pedestrianVector.elementAt(i)).endY
           ||
  
           ((Pedestrian)pedestrianVector.elementAt(i)).direction==180
           && ((Pedestrian)pedestrianVector.elementAt(i)).getY()>((Pedestrian)pedestrianVector.elementAt(i)).endY
           ||
  
           ((Pedestrian)pedestrianVector.elementAt(i)).direction==90
           && ((Pedestrian)pedestrianVector.elementAt(i)).getX()>((Pedestrian)pedestrianVector.elementAt(i)).endX
           ||
  
           ((Pedestrian)pedestrianVector.elementAt(i)).direction==270
           && ((Pedestrian)pedestrianVector.elementAt(i)).getX()<((Pedestrian)pedestrianVector.elementAt(i)).endX){
           removePedestrian((Pedestrian)pedestrianVector.elementAt(i), layerManager);
           i--;
  
           }
  
  
   }
   }
  
   }

    public void clearAll(LayerManager layerManager){
        removeAndCleanCars(layerManager);
        removeAndCleanPedestrians(layerManager);
    }

}
