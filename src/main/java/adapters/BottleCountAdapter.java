/*
 * Base RecyclerView adapter for a compact bottle strip of at most four cells, each showing a
 * thumbnail and either a count or an unavailable mark. Subclasses supply all data through the
 * abstract position-based getters. onBindViewHolder asks them for the vintage, image URI and count
 * of each shown position. When more than four bottles exist, the fourth cell becomes a "+N"
 * overflow tile instead of a bottle.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.ImageStyles;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class BottleCountAdapter extends RecyclerView.Adapter<BottleCountAdapter.BottleViewHolder> {
    public final Context context;

    public BottleCountAdapter(Context context) {
        this.context = context;
    }

    public abstract int getTotalCount();

    public abstract Uri getBottleImageUri(int position);

    public abstract int getBottleCountAt(int position);

    public abstract VintageBackend getVintage(int position);

    public abstract boolean hasBottleCount(int position);

    @Override
    public int getItemCount() {
        // Caps the strip at four cells: 2 bottles give 2 cells, and 9 bottles give 4.
        return Math.min(getTotalCount(), 4);
    }

    @Override
    public void onBindViewHolder(BottleViewHolder holder, int position) {
        // Every optional view is reset first because holders are recycled, so a cell that last
        // showed a count, mark or overflow label does not keep it.
        holder.countText.setVisibility(View.GONE);
        holder.unavailableImage.setVisibility(View.GONE);
        holder.extraText.setVisibility(View.GONE);
        holder.image.setImageResource(R.drawable.thumbnail_placeholder_square);

        if (position == 3 && getTotalCount() > 4) {
            // The last cell stands for itself plus every bottle past the fourth, so the label is
            // total minus three: with 7 bottles, cells 0 to 2 show bottles and the fourth reads
            // "+4" for bottles 3 to 6.
            int remaining = getTotalCount() - 4 + 1;
            holder.extraText.setText("+" + remaining);
            holder.extraText.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.rounded_gray_background);
        } else {
            VintageBackend vintageBackend = getVintage(position);

            // A null vintage or a null URI skips the download and leaves the square placeholder
            // set above.
            if (vintageBackend != null) {
                Uri imageUri = getBottleImageUri(position);

                if (imageUri != null) {
                    RequestCreator imageRequest = Picasso.get().load(imageUri);

                    imageRequest.placeholder(R.drawable.thumbnail_placeholder_square);
                    imageRequest.error(R.drawable.thumbnail_placeholder_square);

                    // Sizes the image to the view bounds, scaling it down but never up, and keeps
                    // the whole image inside the view.
                    imageRequest.fit();
                    imageRequest.onlyScaleDown();
                    imageRequest.centerInside();

                    imageRequest.transform(ImageStyles.getTransformList());
                    imageRequest.into(holder.image, null);
                }
            }

            // When the position has no count, the unavailable mark is shown instead of a number.
            if (hasBottleCount(position)) {
                holder.countText.setText(String.valueOf(getBottleCountAt(position)));
                holder.countText.setVisibility(View.VISIBLE);
            } else {
                holder.unavailableImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public BottleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_bottle_item, parent, false);

        return new BottleViewHolder(view);
    }

    public static class BottleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView countText;
        public final ImageView unavailableImage;
        public final TextView extraText;

        public BottleViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.bottle_image_view);
            countText = itemView.findViewById(R.id.bottle_count_text_view);
            unavailableImage = itemView.findViewById(R.id.vintage_unavailable_image_view);
            extraText = itemView.findViewById(R.id.extra_bottles_text_view);
        }
    }
}
