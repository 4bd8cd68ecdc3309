/*
 * Picasso Target that puts a successfully loaded bitmap into the image view of an
 * AdventureAdapter2 list holder. The prepare and failure callbacks only read the adapter's tag and
 * leave the view as it is.
 */
package adventure;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

public class AdventureImageTarget implements Target {

    public final AdventureAdapter2 adapter;
    public final AdventureAdapter2.AdventureListViewHolder holder;

    public AdventureImageTarget(AdventureAdapter2 adapter, AdventureAdapter2.AdventureListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        String str = adapter.tag;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        String str = adapter.tag;
        // Only this callback touches the view, so a failed load keeps whatever drawable the view
        // already had.
        holder.image.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        String str = adapter.tag;
    }
}
