/*
 * Full-screen camera preview. Once the camera opens, it locks the picture size to the widest
 * supported one and scales the preview to fill the screen height. That scale is reused after
 * capture: showImage crops the saved photo to the same centred region the user saw and rewrites
 * the file on a worker thread, keeping its EXIF orientation. It then tells the hosting activity
 * through PhotoCaptureListener, if the activity implements it.
 */
package com.soltator.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.camera.ui.CameraAppInterface;
import app.callbacks.FileSelectionView;
import app.feed.ImageFileHelper;

import com.soltator.android.camera.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cameracontroller.CameraApi;

import preview.CameraController;

public class CameraPreviewFragment extends Fragment implements FileSelectionView {
    public static final int DEFAULT_INDEX = 0;

    public CameraAppInterface cameraController;
    public CameraController cameraPresenter;
    public boolean previewReady = false;
    public ViewGroup previewContainer;
    /**
     * Ratio of screen height to preview height, set after layout in showProgress; it stays 1 until
     * then, which makes showImage keep the full photo.
     */
    public float previewScale = 1f;
    public Point screenSize = new Point();
    public boolean initialized = false;
    public PhotoCaptureListener photoListener;

    @Override
    public void showProgress() {
        cameraPresenter.onCameraOpened();

        int cameraWidth = 640;
        int cameraHeight = 480;
        // Keeps the widest supported size, starting from 640×480: from widths 1280, 4000 and 1920
        // the 4000 entry wins. An empty list or no wider entry keeps 640×480, and among equal
        // widths the first one listed wins.
        List<CameraApi.Size> cameraSupportedSizes = cameraPresenter.getSupportedPictureSizes(false);
        CameraApi.Size largestSupportedSize = new CameraApi.Size(640, 480);
        for (CameraApi.Size cameraSize : cameraSupportedSizes) {
            if (cameraSize.width > largestSupportedSize.width) {
                largestSupportedSize = cameraSize;
            }
        }
        cameraWidth = largestSupportedSize.width;
        cameraHeight = largestSupportedSize.height;

        // The resolution preference and sizing flags are pushed only on the first open.
        if (!initialized) {
            initialized = true;
            cameraController.setCameraResolutionPref(cameraWidth, cameraHeight);

            cameraPresenter.setCustomSizeEnabled(true);
            cameraPresenter.setAutoSizeEnabled(false);
        }

        final View previewView = cameraPresenter.getPreviewView();

        previewContainer.setMinimumWidth(screenSize.x);
        previewContainer.setMinimumHeight(screenSize.y);
        // Deferred until layout so the preview's height is known; for example, screen height 1920
        // over preview height 1440 gives scale 1.333 on both axes. Skipped if the fragment has
        // left its activity by then.
        previewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;

                previewScale = 1.0f * screenSize.y / previewView.getHeight();
                previewContainer.setScaleX(previewScale);
                previewContainer.setScaleY(previewScale);
            }
        });
    }

    @Override
    public void showImage(final File file) {
        if (photoListener != null) {
            // Decoding, cropping and rewriting run off the main thread, so the listener is called
            // on this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    file.length();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    options.inTargetDensity = 1;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    // Keeps the centred part that matches the scaled preview: a 4000×3000 photo at
                    // scale 1.333 gives 3000×2250, taken from (500, 375).
                    int croppedWidth = (int) (bitmap.getWidth() / previewScale);
                    int croppedHeight = (int) (bitmap.getHeight() / previewScale);
                    int widthOffset = bitmap.getWidth() - croppedWidth;
                    int heightOffset = bitmap.getHeight() - croppedHeight;

                    Bitmap crop = Bitmap.createBitmap(bitmap, widthOffset / 2, heightOffset / 2, croppedWidth, croppedHeight);
                    bitmap.recycle();

                    // Orientation is read before the crop overwrites the file and written back
                    // afterwards, so the saved image keeps the tag; a failed read leaves it null
                    // and skips the restore.
                    String orientation = null;
                    try {
                        final android.media.ExifInterface exif = new android.media.ExifInterface(file.toString());
                        orientation = exif.getAttribute("Orientation");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        ImageFileHelper.compressBitmapToFile(crop, file);
                        crop.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (orientation != null) {
                        try {
                            final android.media.ExifInterface exif = new android.media.ExifInterface(file.toString());
                            exif.setAttribute("Orientation", orientation);
                            exif.saveAttributes();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached even when compression or EXIF calls failed, since those errors are
                    // only printed.
                    photoListener.onPhotoSaved(file);
                }
            }).start();
        }
    }

    @Override
    public void setBusy(boolean busy) {

    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraController = new CameraAppInterface(getActivity(), savedInstanceState, this);
        // Screen size is captured once here and used for the preview's minimum size and the scale.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);

        // Photo results are delivered only if the activity implements the listener; otherwise
        // showImage does nothing.
        if (getActivity() instanceof PhotoCaptureListener) {
            photoListener = (PhotoCaptureListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_camera, container, false);
        previewContainer = (ViewGroup) root.findViewById(R.id.camera_preview);
        cameraPresenter = new CameraController(cameraController, previewContainer);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraPresenter != null) {
            cameraPresenter.pausePreview(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraPresenter.resumePreview();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public CameraController getPresenter() {
        return this.cameraPresenter;
    }

    /**
     * Receives the cropped, rewritten photo file on the background thread started by showImage.
     */
    public interface PhotoCaptureListener {
        void onPhotoSaved(File photo);
    }
}
