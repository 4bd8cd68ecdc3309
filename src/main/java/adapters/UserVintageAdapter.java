/*
 * Shows a list of user vintages as image cards with a rating chip. Each image loads through
 * Picasso with rounded corners, and card clicks go to one ClickDispatcher created per holder in
 * onCreateViewHolder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.TextUtils;

import app.feed.UserVintageUris;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.listeners2.ClickDispatcher;

import java.util.List;

public class UserVintageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<UserVintage> vintages;
    public final FragmentActivity activity;

    public UserVintageAdapter(List<UserVintage> vintages, FragmentActivity activity) {
        this.vintages = vintages;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // No null check here, so the list must be non-null.
        return this.vintages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserVintageViewHolder holder = (UserVintageViewHolder) viewHolder;
        UserVintage currentWine = this.vintages.get(position);
        // A null entry skips binding entirely, so a recycled holder keeps the previous vintage's
        // image and rating.
        if(currentWine != null) {
            // The placeholder shows while loading. fit with centerCrop fills the image view before
            // the corner transform is applied.
            RequestCreator imageRequest = Picasso.get().load(UserVintageUris.getImageUri(currentWine));
            imageRequest.placeholder(R.drawable.thumbnail_placeholder_square);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.transform(PicassoHelper.transformationCornerRadiusFourteen);
            imageRequest.into(holder.wineImage, null);
            // The chip shows the rating when a local review exists; otherwise its text is
            // cleared.
            if(currentWine.getLocal_review() != null) {
                holder.ratingChip.setText(TextUtils.getRatingString(currentWine.getLocal_review()));
            } else {
                holder.ratingChip.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upp_part4_detail, parent, false);
        UserVintageViewHolder holder = new UserVintageViewHolder(view);
        // The click listener is created once per holder rather than on every bind, and receives
        // this adapter, the holder and the code 16.
        holder.selectableView.setOnClickListener(new ClickDispatcher(this, holder, 16));

        return holder;
    }

    /**
     * Holds the image, the rating chip and the clickable view, looked up once when the row is
     * inflated.
     */
    public static class UserVintageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView wineImage;
        public final Chip ratingChip;

        public final View selectableView;

        public UserVintageViewHolder(View itemView) {
            super(itemView);
            wineImage = itemView.findViewById(R.id.wine_image);
            ratingChip = itemView.findViewById(R.id.rating);
            selectableView = itemView.findViewById(R.id.selectable_view);
        }
    }
}
