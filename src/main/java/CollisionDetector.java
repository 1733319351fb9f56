import javax.microedition.lcdui.Display;

/**
 * ParkingGameMIDlet uygulaması için çarpışma algılayıcı sınıfıdır. Çarpışma
 * kontrollerini geliştirmek isterseniz bu sınıfta değişiklik yapmanız yeterli
 * olacaktır.
 *
 */
public class CollisionDetector {

    ParkingGameCanvas canvas;

    /**
     * Single shared instance created at class load, so hit counters, the saved pose and increment
     * carry over between calls.
     */
    private static CollisionDetector instance = new CollisionDetector();

    boolean engelCollided; // engele carpılıp carpılmadğını tutan flag

    boolean arabaCollided; // bir arabaya carpılıp carpılmadığını tutan flag

    boolean barrierCollided; // barrier'a carpılıp carpılmadığını tutan flag

    boolean carOutBounds; // oyun sınırları dışına çıkıp çıkmadığını tutan flag

    /**
     * saveX, saveY and saveDirection are written back to the car on every collision, so they need
     * to hold the last pose that was free of collisions.
     */
    int saveX;

    int saveY;

    int saveDirection; // son durumu kaydetmek için

    int engelHitCount; // enegeller e olan carpmaların sayısını sayar.

    int arabaHitCount; // arabalara olan carpmaların sayısını sayar

    boolean flag; // çarpışma durumunu belirten flag

    /**
     * detect only ever sets this to true; speed reversal, vibration and score penalty happen again
     * only after something clears it.
     */
    boolean increment = false; // çarpışma cezasının tekrar tekrar uygulanmaması için kullanılan

    public static CollisionDetector getInstance() {
        return instance;
    }

    /**
     * Hit counters, the saved pose and increment are left as they are.
     */
    public void clear() {
        canvas = null;
        this.engelCollided = false;
        this.arabaCollided = false;
        this.barrierCollided = false;
        this.carOutBounds = false;
    }

    /**
     * çarpışma durumundaki tüm situasyonlar burada yönetilir
     * @param canvas
     * @param car
     */
    public void detect(ParkingGameCanvas canvas, MyCar car) {

        // Barriers
        for (int i = 0; i < canvas.barrierSprites.length; i++) {
            // The true argument asks for pixel-level checks; one hit is enough, so the loop stops
            // at the first.
            if (canvas.carSprite.collidesWith(canvas.barrierSprites[i], true)) {
                barrierCollided = true;
                break;
            }
        }

        // Other Cars
        for (int i = 0; i < canvas.carSprites.length; i++) {
            if (canvas.carSprite.collidesWith(canvas.carSprites[i], true)) {
                arabaCollided = true;
                break;
            }
        }

        // Engeller
        if (canvas.carSprite.collidesWith(canvas.engelLayer, true)) {
            engelCollided = true;
        }

        // Bounds
        if (canvas.carSprite.getX() <= -10 || canvas.carSprite.getY() <= -10 || canvas.carSprite.getX() + canvas.carSprite.getWidth() >= canvas.myLevel.getGameWidth() + 10 || canvas.carSprite.getY() + canvas.carSprite.getHeight() >= canvas.myLevel.getGameHeigth() + 10) {
            carOutBounds = true;

        }

        // Did collide? If true car should go backward
        if (engelCollided || barrierCollided || arabaCollided || carOutBounds) {
            canvas.collisionDetected = true;
            car.setCarX(saveX);
            car.setCarY(saveY);
            car.setDirection(saveDirection);

            // Branches are tried in this order, so one call penalizes at most one kind of hit;
            // leaving the bounds costs no score and plays no sound.
            if (carOutBounds) {

                if (!increment) {// carpma baslangıcından bu yana hareket gerçekleşmişse increment karıstırmasın diye kullanıldı
                    // Bounces back at 40 percent of the speed: speed 5 becomes -2.
                    car.setSpeed(-0.4 * car.getSpeed());

                    increment = true;

                    if (canvas.vibrationOn) {
                        Display.getDisplay(canvas.mid).vibrate(40);
                    }

                }

            } else if (engelCollided || barrierCollided) {

                if (!increment) {
                    car.setSpeed(-0.4 * car.getSpeed());

                    increment = true;

                    if (canvas.vibrationOn) {
                        Display.getDisplay(canvas.mid).vibrate(80);
                    }
                    SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__CAR_CRASH); // Adds sound effects
                    canvas.totalScore -= 48;
                    engelHitCount++;

                }

            } else if (arabaCollided) {

                if (!increment) {
                    car.setSpeed(-0.4 * car.getSpeed());

                    increment = true;

                    if (canvas.vibrationOn) {
                        Display.getDisplay(canvas.mid).vibrate(80);
                    }

                    SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__CAR_CRASH);
                    canvas.totalScore -= 48;
                    arabaHitCount++;

                }

            }

        } else {
            canvas.collisionDetected = false;
        }

        // Resets
        carOutBounds = false;
        barrierCollided = false;
        arabaCollided = false;
        engelCollided = false;
    } // public void detect(ParkingGameCanvas canvas, MyCar car) {

} // public class CollisionDetector {
