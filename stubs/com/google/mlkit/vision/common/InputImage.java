// Stand-in for ML Kit's InputImage (com.google.mlkit, served by no registry here): the image handed
// to a recognizer, a bitmap with its rotation or a file.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {
    public final Bitmap bitmap;
    public final Uri uri;
    public final int rotationDegrees;
    private final int width;
    private final int height;

    private InputImage(Bitmap bitmap, Uri uri, int rotationDegrees, int width, int height) {
        this.bitmap = bitmap;
        this.uri = uri;
        this.rotationDegrees = rotationDegrees;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, rotationDegrees, bitmap.getWidth(), bitmap.getHeight());
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        // The file's size from its header (the pixels are not decoded); unreadable -> IOException.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + uri);
        return new InputImage(null, uri, 0, bounds.outWidth, bounds.outHeight);
    }
}
