// Stand-in for ML Kit's InputImage (com.google.mlkit, served by no registry here): the image handed
// to a recognizer, a bitmap with its rotation or a file.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public class InputImage {
    public final Bitmap bitmap;
    public final Uri uri;
    public final int rotationDegrees;

    private InputImage(Bitmap bitmap, Uri uri, int rotationDegrees) {
        this.bitmap = bitmap;
        this.uri = uri;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, rotationDegrees);
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        return new InputImage(null, uri, 0);
    }
}
