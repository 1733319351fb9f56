/**
 * ParkingCanvas uygulaması için kamera sınıfıdır.
 * Oyun ekranı için genel kamera özelliklerini içerir
 */

public class Camera {

    /**
     * Vars
     *
     */
    private static final Camera instance = new Camera();

    public static final int CAMERA_TYPE__FREE = 0;

    public static final int CAMERA_TYPE__BALL = 1;

    private int cameraType;

    public int x = 0;

    public int y = 0;

    public int width = 0;

    public int height = 0;

    private Camera() {
    }

    public static Camera getInstance() {
        return instance;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCameraType(int type) {
        this.setCameraType(type, null);
    }

    public void setCameraType(int type, MyCar car) {
        this.cameraType = type;
    }

    public int getCameraType() {
        return this.cameraType;
    }

    public void updateView(ParkingGameCanvas canvas) {

        if (this.cameraType == CAMERA_TYPE__BALL) { // arabayı takip edecek şekilde asagıdaki gibi ekran ayarlanır
            // If car is over half of screen
            if ((canvas.myCar.getCarX() + canvas.carSprite.getWidth() / 2) >= (width / 2) && (canvas.myLevel.getGameWidth() > width)) {

                // If over max level width
                if ((canvas.myCar.getCarX() + canvas.carSprite.getWidth() / 2) > (canvas.myLevel.getGameWidth() - width / 2)) {
                    x = canvas.myLevel.getGameWidth() - width;
                } else {
                    x = (canvas.myCar.getCarX() + canvas.carSprite.getWidth() / 2) - (width / 2);
                }

                // If under half of screen
            } else {
                x = 0;
            }

            // If car is over half of screen
            if ((canvas.myCar.getCarY() + canvas.carSprite.getHeight() / 2) >= (height / 2) && (canvas.myLevel.getGameHeigth() > height)) {

                // If over max level height
                if ((canvas.myCar.getCarY() + canvas.carSprite.getHeight() / 2) > (canvas.myLevel.getGameHeigth() - height / 2)) {
                    y = canvas.myLevel.getGameHeigth() - height;
                } else {
                    y = (canvas.myCar.getCarY() + canvas.carSprite.getHeight() / 2) - (height / 2);
                }

                // If under half of screen
            } else {
                y = 0;
            }

        }

        canvas.layerManager.setViewWindow(x, y, width, height); // ayarlanan koşullara göre ekrandaki konum belirlenir
    }


}
