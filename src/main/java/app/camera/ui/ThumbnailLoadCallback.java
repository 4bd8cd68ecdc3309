/*
 * Picasso callback that, when a thumbnail load fails, decodes the image straight from its URI and
 * puts it on the holder's image view; success needs no action.
 */
package app.camera.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.soltator.views.helpers.BitmapFromFile;

import com.squareup.picasso.Callback;

public class ThumbnailLoadCallback implements Callback
{
    public final Uri uri;
    public final QuickCompareAdapter.QuickCompareViewHolder viewHolder;

    public ThumbnailLoadCallback(final QuickCompareAdapter adapter, final Uri uri, final QuickCompareAdapter.QuickCompareViewHolder viewHolder)
    {
        this.uri = uri;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess()
    {
        // Do nothing, image already displayed.
    }

    @Override
    public void onError(final Exception e)
    {
        final Bitmap bitmap = BitmapFromFile.getBitmapFromUri(uri);
        // A null decode result leaves the image view as it is, with no change from this callback.
        if (bitmap != null)
        {
            viewHolder.image.setImageBitmap(bitmap);
        }
    }
}
