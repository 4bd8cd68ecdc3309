package app.lifecycle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;

import app.display.Coordinates;

/**
 * Reads an image's size from its header and turns bitmaps upright.
 */
public class ImageProcessor {

    /** The image's width (column) and height (row); only the header is read from the stream. */
    public Coordinates readCoordinates(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return new Coordinates(options.outWidth, options.outHeight);
    }

    public Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
