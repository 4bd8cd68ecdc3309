package cameradevice;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera engine's one-shot preview frame callback (the engine is not in the tree
 * and no registry serves it): turns the NV21 preview frame into a JPEG and hands it on.
 */
@SuppressWarnings("deprecation")
public class PreviewFrameCallback implements android.hardware.Camera.PreviewCallback {

    /** Receives the frame as JPEG bytes. */
    public interface FrameListener {
        void onFrame(byte[] jpeg);
    }

    public final CameraPreview device;
    public final FrameListener listener;

    public PreviewFrameCallback(CameraPreview device, FrameListener listener) {
        this.device = device;
        this.listener = listener;
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
                .compressToJpeg(new Rect(0, 0, size.width, size.height), 95, out);
        listener.onFrame(out.toByteArray());
    }
}
