package com.soltator.views.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.soltator.CoreApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from files, paths and content URIs.
 */
public class BitmapFromFile {

    public static Bitmap getBitmapFromFile(File file) {
        return getBitmapFromPath(file.getAbsolutePath());
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the file taking one pixel of every sampleSize in each direction. */
    public static Bitmap getBitmapFromPath(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the file scaled down by a power of two until it is no larger than width by height,
     * then scaled to fit within that size.
     */
    public static Bitmap getBitmapFromFileScaled(File file, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        Bitmap bitmap = getBitmapFromPath(file.getAbsolutePath(), sampleSize);
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** Decodes the content at the URI; null when it can't be read. */
    public static Bitmap getBitmapFromUri(Uri uri) {
        try (InputStream input = CoreApplication.appContext.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
