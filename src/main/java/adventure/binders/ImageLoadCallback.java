/*
 * A Picasso callback that, on success or error alike, hides the placeholder and progress bar of
 * the ImageBandAdapter holder it was made for.
 */
package adventure.binders;

import android.view.View;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {

    public final ImageBandAdapter adapter;
    public final ImageBandAdapter.ImageBandViewHolder holder;

    public ImageLoadCallback(ImageBandAdapter adapter, ImageBandAdapter.ImageBandViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Both outcomes end the loading state, so the placeholder does not stay up after the request
     * finishes.
     */
    @Override
    public void onError(Exception e) {
        holder.loadingView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        holder.loadingView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }
}
