package com.soltator.fragments;

import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

import kk.e_2;
import kk.t_2;
import kk.x_2;

/**
 * Loads the retake image file into the preview, scaled to 480 by 640, and tells the listener when
 * done either way.
 */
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
        x_2 req = t_2.d().g(file);
        req.c = true;
        req.b.b(480, 640);
        req.a();
        req.m(1);
        req.j(fragment.previewImage, new e_2() {
            @Override
            public void onSuccess() {
                RetakeImageLoader.this.listener.onCancel();
            }

            @Override
            public void onError(Exception e) {
                // If loading fails, the file is decoded directly at the same 480 by 640 size so a
                // preview is still shown.
                RetakeImageLoader.this.fragment.previewImage.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(file,
                        480,
                        640));
                RetakeImageLoader.this.listener.onCancel();
            }
        });
    }
}
