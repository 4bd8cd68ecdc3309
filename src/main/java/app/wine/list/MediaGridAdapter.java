/*
 * RecyclerView adapter that shows a grid of images from its public images list, loaded with
 * Picasso and cropped to fill each cell. Each holder gets a click handler when it is created.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ClickHandler;

import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;
import com.soltator.models.Img;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {

    public final FragmentActivity activity;

    /**
     * Callers fill this list and notify the adapter themselves; the 100 is only the initial
     * capacity, not a limit.
     */
    public final List<Img> images = new ArrayList<>(100);

    public MediaGridAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        Img image = images.get(position);
        // Any exception while building or starting the load is caught, so a bad entry leaves the
        // cell as it was.
        try {
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(image.getContentUrl());
            request.fit();
            request.centerCrop();
            request.into(holder.imageView, null);
        }catch (Exception e){

        }

    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
        MediaViewHolder holder = new MediaViewHolder(row);
        // The click handler is attached once per holder, at creation, and receives the adapter and
        // holder so it can resolve the clicked position later.
        holder.imageView.setOnClickListener(new ClickHandler(this, holder, 4));
        return holder;
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
