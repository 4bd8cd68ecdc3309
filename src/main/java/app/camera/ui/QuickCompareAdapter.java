/*
 * Backs a RecyclerView of quick-compare results: items are appended or removed by position, and
 * each bind shows a placeholder, a progress spinner, or a rating bubble tinted from a gradient
 * bitmap, plus a retry overlay when matching or upload failed. Thumbnails load through Picasso
 * with a cached bitmap as placeholder, and ThumbnailLoadCallback decodes the file directly if
 * loading fails. animatedIds links addItem to onBindViewHolder so a newly added item's rating
 * fades in once. Taps go to itemClickListener, and retry taps post the item on the default
 * EventBus.
 */
package app.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.ImageUriResolver;

import com.soltator.android.camera.R;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.views.PicassoHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import app.model2.QuickCompareHolder;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;

public class QuickCompareAdapter extends RecyclerView.Adapter
{
    public Context context;

    public final List<QuickCompare> items;
    /**
     * Decoded once at construction; ratingToColor samples its top row at columns up to 255, so
     * getPixel throws if the bitmap is narrower than 256 pixels.
     */
    public final Bitmap gradientBitmap;
    public Transformation transformation;
    /**
     * Ids added through addItem whose rating has not been faded in yet; an entry stays until a
     * bind finds a match status, then is removed so the fade runs once.
     */
    public Map<Long, Boolean> animatedIds = new HashMap<>();

    public QuickCompareAdapter(final Context context)
    {
        this.items = new ArrayList<>();
        this.context = context;

        gradientBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranks_color_gradient_compressed);

        // Shared rounded-corner transformation (4 dp corners, 1 dp white border) applied to each
        // Picasso thumbnail request.
        final RoundedTransformationBuilder options = new RoundedTransformationBuilder();
        options.borderColor(Color.WHITE);
        options.borderWidthDp(1.0F);
        options.cornerRadiusDp(4.0F);
        options.oval(false);

        transformation = options.build();
    }

    /**
     * Receives taps on items with a positive id; the item id is passed as the id argument and the
     * AdapterView argument is always null.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public void addItem(final QuickCompare quickCompare)
    {
        items.add(quickCompare);
        // Called after the add, so the new item's index is getItemCount() - 1.
        notifyItemInserted(getItemCount() - 1);
        // Placeholder items with id 0 are recorded too, but their bind returns before the fade
        // check.
        animatedIds.put(quickCompare.getId(), true);
    }

    /**
     * Scans for the first item whose label id equals labelId, refreshes it and returns its index,
     * or -1 when none matches; no change notification is sent here. Example: label ids [null, 7,
     * 9] with labelId 9 returns 2.
     */
    public int refreshByLabelId(final long labelId){
        int i = 0;
        for(final QuickCompare compare : items){
            // The null check must come first because comparing the Long with a long unboxes it.
            if(compare.getLabel_id() == null || compare.getLabel_id() != labelId){
                i++;
                continue;
            }
            compare.refresh();
            break;
        }
        // i reaches items.size() only when the loop ends without a break, including on an empty
        // list, and that case maps to -1.
        return i == items.size() ? -1 : i;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Converts a rating to an ARGB color based on "gradientBitmap" locally stored bitmap pixels
     *
     * @param rating of the wine ranging from 0 to 5
     * @return argb formatted color
     */
    public final int ratingToColor(float rating)
    {
        // Maps 0–5 onto columns 0–255 at 51.2 per point: rating 3.5 gives (int) 179.2 = 179,
        // rating 5 gives 256 and is clamped to 255, and negative ratings clamp to 0.
        int index = (int) (rating * 51.2F);

        if (index < 0)
        {
            index = 0;
        }
        else if (index > 255)
        {
            index = 255;
        }

        // A recycled bitmap yields 0, which is fully transparent.
        return (gradientBitmap.isRecycled()) ? 0 : gradientBitmap.getPixel(index, 0);
    }

    /**
     * Deletes the stored record only for real items (id 0 is a placeholder), then removes the
     * entry and notifies the removal at the same position.
     */
    public void removeItem(final int position){
        final QuickCompare compare = items.get(position);
        if(compare.getId() != 0)compare.delete();
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position)
    {
        // The rating, bubble, progress bar, overlay and retry visibilities are set on every path,
        // because holders are reused and would otherwise keep a previous item's state.
        final QuickCompareViewHolder holder = (QuickCompareViewHolder) viewHolder;
        final QuickCompare quickCompare = items.get(position);

        // Placeholders return here without touching getLabelScan, so they need no scan data.
        if(quickCompare.getId() == 0){
            // Placeholder item
            holder.rating.setVisibility(View.GONE);
            holder.darkOverlay.setVisibility(View.GONE);
            holder.retry.setVisibility(View.GONE);
            holder.ratingBubble.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.quickcompare_item_placeholder);
            return;
        }

        Objects.toString(quickCompare.getLabelScan().getMatch_status());
        // A non-null match status means a result exists, so the spinner gives way to the rating; a
        // null status keeps the spinner showing.
        if (quickCompare.getLabelScan().getMatch_status() != null)
        {
            holder.progressBar.setVisibility(View.GONE);
            holder.rating.setVisibility(View.VISIBLE);
            holder.ratingBubble.setVisibility(View.VISIBLE);
            final Boolean wasAdded = animatedIds.get(quickCompare.getId());
            // Only items recorded by addItem fade in; removing the id makes later rebinds, such as
            // on scroll, show the rating directly.
            if(wasAdded != null && wasAdded){
                holder.rating.setAlpha(0);
                holder.rating.animate().alpha(1).start();
                animatedIds.remove(quickCompare.getId());
            }
            if (quickCompare.getLabelScan().getVintage() != null && quickCompare.getLabelScan().getVintage().getLocal_statistics() != null) {
                String average = "-";

                // Averages of 0 or below display as "-", while the bubble is still tinted from the
                // raw value.
                if (quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() != null && quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average().floatValue() > 0) {
                    average = String.valueOf(quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average());
                }
                holder.rating.setText(average);

                if (quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() != null)
                {
                    holder.ratingBubble.getBackground().setColorFilter(ratingToColor(quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average().floatValue()), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    // Indicate that there is no rating avg. available.
                    holder.ratingBubble.getBackground().setColorFilter(ratingToColor(0f), PorterDuff.Mode.SRC_ATOP);
                }

            } else {
                // Without a vintage or its local statistics the rating shows "?" on a fixed dark
                // bubble rather than a gradient color.
                holder.rating.setText("?");
                holder.ratingBubble.getBackground().setColorFilter(Color.parseColor("#1E1E1E"), PorterDuff.Mode.SRC_ATOP);
            }

        } else {
            holder.rating.setVisibility(View.GONE);
            holder.ratingBubble.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        // Handle failed states.
        if (MatchStatus.Failed == quickCompare.getLabelScan().getMatch_status() || UploadStatus.Failed == quickCompare.getLabelScan().getUpload_status())
        {
            // Either a failed match or a failed upload shows the overlay and retry button; the
            // retry tap handler hides them again.
            holder.darkOverlay.setVisibility(View.VISIBLE);
            holder.retry.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.darkOverlay.setVisibility(View.GONE);
            holder.retry.setVisibility(View.GONE);
        }

        // With an image record, Picasso loads it from the resolved URI; without one, only a
        // thumbnail already cached under "quickcompare" plus the id is shown.
        final WineImage wineImage = quickCompare.getLabelScan().getWineImage();
        if (wineImage != null)
        {
            final Uri uri = ImageUriResolver.getImageUri(wineImage);

            if(uri != null) {
                uri.toString();

                // placeholder from the cached thumbnail
                final BitmapDrawable drawable = new BitmapDrawable(context
                    .getResources(), PicassoHelper.lruCache.get(new StringBuilder().append("quickcompare").append(quickCompare.getId()).toString()));

                // These are dimension resource ids, not pixel sizes; resizeDimen resolves them to
                // pixels.
                final int width = R.dimen.quick_compare_thumb_width;
                final int height = R.dimen.quick_compare_thumb_height;

                final RequestCreator imageRequest = Picasso.get().load(uri);
                // With no cached entry the placeholder drawable wraps a null bitmap and draws
                // nothing.
                imageRequest.placeholder(drawable);
                imageRequest.resizeDimen(width, height);
                imageRequest.transform(transformation);
                // On failure the callback decodes the URI itself and sets the result on this
                // holder's image view.
                imageRequest.into(holder.image, new ThumbnailLoadCallback(this, uri, holder));
            }
        }
        else
        {
            final Bitmap bitmap = PicassoHelper.lruCache.get(new StringBuilder().append("quickcompare").append(quickCompare.getId()).toString());
            // Recycled bitmaps are skipped because they can no longer be drawn.
            if (bitmap != null && !bitmap.isRecycled())
            {
                holder.image.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_compare_item, parent, false);

        return new QuickCompareViewHolder(itemView);
    }

    /**
     * Non-static so its click handlers can read the adapter's items and itemClickListener; each
     * handler looks the item up by layout position at tap time, since the holder may have been
     * rebound.
     */
    public class QuickCompareViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView image;
        public ImageView ratingBubble;
        public TextView rating;
        public ProgressBar progressBar;
        public ImageView darkOverlay;
        public ImageView retry;

        public QuickCompareViewHolder(final View itemView) {
            super(itemView);
            container = (RelativeLayout)  itemView.findViewById(R.id.container);
            image = (ImageView)  itemView.findViewById(R.id.image);
            ratingBubble = (ImageView)  itemView.findViewById(R.id.rating_bubble);
            rating = (TextView)  itemView.findViewById(R.id.rating);
            progressBar = (ProgressBar)  itemView.findViewById(R.id.progress_bar);
            darkOverlay = (ImageView) itemView.findViewById(R.id.dark_overlay);
            retry = (ImageView) itemView.findViewById(R.id.retry);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final int position = getLayoutPosition(); // gets item position
                    QuickCompare quickCompare = items.get(position);
                    // Placeholders with id 0 produce no click callback.
                    if(itemClickListener != null && quickCompare.getId() > 0)itemClickListener.onItemClick(null, view, getLayoutPosition(), quickCompare.getId());
                }

            });

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final int position = getLayoutPosition(); // gets item position
                    QuickCompare quickCompare = items.get(position);
                    // After posting the item, the cell switches to the loading state at once
                    // instead of waiting for a rebind.
                    EventBus.getDefault().post(new QuickCompareHolder(quickCompare));
                    darkOverlay.setVisibility(View.GONE);
                    retry.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
