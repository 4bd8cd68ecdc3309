package app.model2;

/**
 * Posted when the camera preview is ready to take a picture (CameraFragment).
 */
public class CameraReadyEvent {
}
