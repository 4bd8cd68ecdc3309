/*
 * A Picasso target that sets a loaded bitmap as the start drawable of the taste-profile holder's
 * set-preferences button. Prepare and failure do nothing, so whatever drawable the button already
 * had stays.
 */
package app.market;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class LogoBitmapCallback implements Target {
    public final TasteProfileBand band;
    public final TasteProfileBand.TasteProfileViewHolder holder;

    public LogoBitmapCallback(TasteProfileBand band, TasteProfileBand.TasteProfileViewHolder holder) {
        this.band = band;
        this.holder = holder;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // The bitmap is wrapped with the activity's resources so it takes the screen density. The
        // other three drawable sides are cleared.
        holder.setPreferencesButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(band.activity.getResources(), bitmap), null, null, null);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {

    }
}
