/*
 * Contract through which camera screen events, from capture to closing, reach a listener.
 */
package app.camera.ui;

public interface  CameraCallbacks
{
    void onRetake();

    void onCapture();

    void onProgress(int degrees);

    void onError();

    void onFlashToggled();

    void onClose();
}
