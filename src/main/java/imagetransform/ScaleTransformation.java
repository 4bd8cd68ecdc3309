/*
 * Scales a bitmap so its width equals size while keeping its aspect ratio, and returns a mutable
 * copy. The source is recycled.
 */
package imagetransform;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales images to the given width and returns a mutable copy
 */
public class ScaleTransformation implements Transformation {
    public float size;

    public ScaleTransformation(int size) {
        this.size = size;
    }

    @Override
    public String key() {
        // size is in the key, so each target width is cached separately.
        return new StringBuilder("scaled").append(size).toString();
    }

    @Override
    public Bitmap transform(Bitmap source) {

        // size is a float, so this division is not truncated. For example, size 200 on a 400x300
        // source gives 0.5 and a 200x150 result.
        float ratio = size / source.getWidth();
        int targetWidth = Math.round(source.getWidth() * ratio);
        int targetHeight = Math.round(source.getHeight() * ratio);

        Bitmap scaled = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        Bitmap copy =  scaled.copy(scaled.getConfig(), true); //make mutable bitmap
        source.recycle();
        return copy;
    }
}
