package cameracontroller;

/**
 * Stand-in for the camera engine's device controller (the engine is not in the tree and no
 * registry serves it): a picture size and the listener type the app's host names.
 */
public abstract class CameraApi {

    /** Width and height of a picture in pixels. */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Device events (none are sent by the stand-in). */
    public interface Listener {
    }
}
