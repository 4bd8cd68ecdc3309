package imagetransform;

import android.graphics.Bitmap;
import android.support.v4.media.e_2;

import kk.e0_2;

/**
 * Scales images to the given width and returns a mutable copy
 */
public class ScaleTransformation implements e0_2 {
    public float size;

    public ScaleTransformation(int size) {
        this.size = size;
    }

    @Override
    public String key() {
        return e_2.d("scaled").append(size).toString();
    }

    @Override
    public Bitmap transform(Bitmap source) {

        // The width becomes size and the height keeps the aspect ratio, e.g. 400x300 scaled to 200
        // gives 200x150.
        float ratio = size / source.getWidth();
        int targetWidth = Math.round(source.getWidth() * ratio);
        int targetHeight = Math.round(source.getHeight() * ratio);

        Bitmap scaled = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        // Copied so the returned bitmap is mutable.
        Bitmap copy =  scaled.copy(scaled.getConfig(), true); //make mutable bitmap
        // The source is recycled and must not be used afterwards.
        source.recycle();
        return copy;
    }
}
