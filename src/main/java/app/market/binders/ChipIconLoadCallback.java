/*
 * Picasso target that, once the logo bitmap arrives, sets it as the icon of a wine facts row's
 * ratings chip. A failed or pending load changes nothing, so whatever icon the chip had before the
 * request stays.
 */
package app.market.binders;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ChipIconLoadCallback implements Target {

    public final WineFactsSection.WineFactsHolder holder;

    public ChipIconLoadCallback(WineFactsSection wineFactsSection, WineFactsSection.WineFactsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The chip's resources give the drawable the screen density.
        holder.ratingsChip.setChipIcon(new BitmapDrawable(holder.ratingsChip.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // do nothing
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDraw) {
        // do nothing
    }
}
