/*
 * Picasso target that puts a mood image into one ImageView and sets the view's background to a
 * colour that getDominantColor derives from the bitmap, with ruby_bold passed as its second
 * argument. A square placeholder shows while loading. On failure it is shown again over a red
 * placeholder background. Picasso keeps only a weak reference to a Target, so the caller must keep
 * this object reachable until the load ends.
 */
package market.bands;

import androidx.core.content.ContextCompat;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.soltator.elbevik.R;

import app.feed.ImageStyles;

public class MoodImageCallback implements Target {
    public final ImageView view;

    public MoodImageCallback(SuperCardAdapter superCardAdapter, ImageView view) {
        this.view = view;
    }

    @Override
    public void onBitmapFailed(Exception error, Drawable drawable) {
        // The failure path logs only the message and then resets both background and image, so no
        // half-loaded state remains.
        Log.e("i0", "Exception while loading mood image:" + error.getMessage());
        this.view.setBackgroundResource(R.drawable.winecard_red_placeholder);
        this.view.setImageResource(R.drawable.thumbnail_placeholder_square);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // The background is coloured before the bitmap is set, so the colour is in place when the
        // image appears.
        int filterColor = ImageStyles.getDominantColor(bitmap, ContextCompat.getColor(this.view.getContext(), R.color.ruby_bold));
        this.view.setBackgroundColor(filterColor);
        this.view.setImageBitmap(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        this.view.setImageResource(R.drawable.thumbnail_placeholder_square);
    }
}
