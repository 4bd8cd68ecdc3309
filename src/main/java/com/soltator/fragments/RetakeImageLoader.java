/*
 * Loads a captured photo file into the retake fragment's preview through Picasso, resized and
 * center-cropped to 480 by 640 with NetworkPolicy.NO_CACHE. If Picasso fails, the file is decoded
 * directly at the same size. Either way the host's onCancel runs once loading ends.
 */
package com.soltator.fragments;

import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RetakeImageLoader implements Runnable {
    public final ScanningFragmentForRetake.RetakeHost listener;
    public final ScanningFragmentForRetake fragment;
    public final File file;

    public RetakeImageLoader(ScanningFragmentForRetake fragment, File file, ScanningFragmentForRetake.RetakeHost listener) {
        this.fragment = fragment;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        RequestCreator req = Picasso.get().load(file);
        req.noFade();
        req.resize(480, 640);
        req.centerCrop();
        req.networkPolicy(NetworkPolicy.NO_CACHE);
        req.into(fragment.previewImage, new Callback() {
            @Override
            public void onSuccess() {
                RetakeImageLoader.this.listener.onCancel();
            }

            @Override
            public void onError(Exception e) {
                // The direct decode keeps the preview filled when Picasso cannot load the file.
                RetakeImageLoader.this.fragment.previewImage.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(file,
                        480,
                        640));
                RetakeImageLoader.this.listener.onCancel();
            }
        });
    }
}
