/*
 * Picasso target that fills one image view on the vintage page: a square placeholder while
 * loading, the bitmap over a background tinted with its dominant color on success, and red
 * placeholder artwork on failure. The activity passed to the constructor is not kept.
 */
package app.listeners2;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import androidx.core.content.ContextCompat;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import app.feed.ImageStyles;
import com.soltator.activities.VintageDetailsActivity;
import soltator.web.app.R;

public class ImageLoadTarget implements Target {
    public final ImageView imageView;

    public ImageLoadTarget(VintageDetailsActivity activityConstants, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
        Log.e("VintageDetailsActivity", "Exception while loading moodimage:" + e.getMessage());
        // The background is replaced as well as the image, so a dominant color set by an earlier
        // successful load does not remain behind the placeholder.
        imageView.setBackgroundResource(R.drawable.winecard_red_placeholder);
        imageView.setImageResource(R.drawable.thumbnail_placeholder_square);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // The ruby color resource is passed as the second argument of getDominantColor alongside
        // the loaded bitmap.
        imageView.setBackgroundColor(ImageStyles.getDominantColor(bitmap, ContextCompat.getColor(imageView.getContext(), R.color.ruby_bold)));
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        imageView.setImageResource(R.drawable.thumbnail_placeholder_square);
    }
}
