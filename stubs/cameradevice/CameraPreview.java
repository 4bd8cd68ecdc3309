package cameradevice;

import cameracontroller.CameraApi;

/**
 * Stand-in for the camera engine's controller of the old android.hardware.Camera API (the engine
 * is not in the tree and no registry serves it): the opened camera, used for one-shot preview
 * frames. The stand-in preview opens no device, so none is made here.
 */
public class CameraPreview extends CameraApi {

    @SuppressWarnings("deprecation")
    public android.hardware.Camera camera;
}
