/*
 * Scales a bitmap to width size like ScaleTransformation, then draws the ic_play_48dp icon centred
 * on a mutable copy. The icon bitmap and the source are recycled.
 */
package imagetransform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.soltator.views.PicassoHelper;
import com.soltator.views.R;

import com.squareup.picasso.Transformation;

/**
 * Adds a play overlay to an image
 */
public class VideoOverlayTransformation implements Transformation {
    public float size;

    public VideoOverlayTransformation(int size) {
        this.size = size;
    }

    @Override
    public String key() {
        return new StringBuilder("video_overlay").append(size).toString();
    }

    @Override
    public Bitmap transform(Bitmap source) {

        // Float division, so a 400x300 source with size 200 becomes 200x150.
        float ratio = size / source.getWidth();
        int targetWidth = Math.round(source.getWidth() * ratio);
        int targetHeight = Math.round(source.getHeight() * ratio);

        Bitmap scaled = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        // Canvas can only draw into a mutable bitmap, so a copy is made.
        Bitmap mutable = scaled.copy(scaled.getConfig(), true);
        Canvas canvas = new Canvas(mutable);
        Bitmap playIcon = PicassoHelper.getBitmap(R.drawable.ic_play_48dp);
        // The offsets centre the icon. On a 200x150 canvas with a 48x48 icon it lands at (76, 51).
        canvas.drawBitmap(playIcon,
                (canvas.getWidth() / 2) - (playIcon.getWidth() / 2),
                (canvas.getHeight() / 2) - (playIcon.getHeight() / 2),
                null);
        playIcon.recycle();
        source.recycle();
        return mutable;
    }
}
