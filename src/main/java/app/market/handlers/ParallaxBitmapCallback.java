/*
 * Picasso target for the content pager: a loaded bitmap is handed to contentPager.setParallax,
 * while the failure and placeholder hooks do nothing, so a failed load changes nothing. Picasso
 * holds targets weakly, so this object needs to stay referenced until the load ends.
 */
package app.market.handlers;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.soltator.elbevik.activities.BaseMixedCaseActivity;

/**
 * A callback class that sets the parallax view to the loaded image.
 */
public class ParallaxBitmapCallback implements Target {

    public final BaseMixedCaseActivity activity;

    public ParallaxBitmapCallback(final BaseMixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.contentPager.setParallax(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
