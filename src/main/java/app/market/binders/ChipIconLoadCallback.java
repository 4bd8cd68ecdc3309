package app.market.binders;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kk.c0;

public class ChipIconLoadCallback implements c0 {

    public final WineFactsSection.WineFactsHolder holder;

    public ChipIconLoadCallback(WineFactsSection wineFactsSection, WineFactsSection.WineFactsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, kk.t_2.d_2 from) {
        // Replaces the placeholder icon with the loaded logo. On failure nothing changes, so the
        // placeholder chosen before the request stays in place.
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
