/*
 * Picasso load callback that paints an ImageView's background from the image it receives. On
 * success it uses the dominant color of the loaded bitmap, with the ruby_bold color as the
 * fallback. On failure it shows the red placeholder drawable.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.soltator.elbevik.R;

import app.feed.ImageStyles;
import androidx.core.content.ContextCompat;
import com.squareup.picasso.Callback;

public class BitmapBackgroundCallback implements Callback {
    public final ImageView imageView;

    public BitmapBackgroundCallback(ExploreResultsAdapter adapter, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        // The view's drawable must be a BitmapDrawable at this point, otherwise the cast throws.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        int color = ImageStyles.getDominantColor(bitmap, ContextCompat.getColor(imageView.getContext(), R.color.ruby_bold));

        imageView.setBackgroundColor(color);
    }

    @Override
    public void onError(Exception e) {
        imageView.setBackgroundResource(R.drawable.winecard_red_placeholder);
    }
}
