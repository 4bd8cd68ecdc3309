/*
 * Builds a profile section that shows the user's recently scanned wines as one header row holding
 * a horizontal RecyclerView of cards. The section reports that single row only when there are
 * vintages. When it creates the header, it attaches a fresh RecentScansAdapter to the header's
 * list. That inner adapter binds each UserVintage into a card with the wine name, winery, label
 * photo, and either the user's rating or a rate button. The card listener and onScannedWineClicked
 * read the band's vintages list and activity at click time.
 */
package app.wine.list;

import android.view.LayoutInflater;

import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.views.BubblesTextureView;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import analytics.Analytics;
import app.launch.ActivityLauncher;
import app.listeners2.ClickDispatcher;
import app.feed.ImageUrlHelper;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.squareup.picasso.Picasso;
import soltator.database.DatabaseHelper;
import sections.SectionAdapter;
import sections.SectionHost;
import app.vintage.ui.HeaderPresenter;

import java.util.List;

import soltator.web.app.R;

public class RecentScansBand extends SectionAdapter {

    public final FragmentActivity activity;
    /**
     * Set by the constructor when 55% of the screen width is narrower than the standard card
     * width; cards created afterwards get that narrower width.
     */
    public boolean compactLayout;
    public final float halfWidth;
    /**
     * May be null; both item counts then report zero. Positions from the inner adapter's holders
     * index into this list.
     */
    public List<UserVintage> vintages;
    /**
     * Holds the adapter created by the latest onCreateViewHolder call; it is null until the header
     * row is first created.
     */
    public RecentScansAdapter scanAdapter;

    public RecentScansBand(SectionHost host, List<UserVintage> vintages, FragmentActivity activity) {
        super(host);
        this.vintages = vintages;
        this.activity = activity;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        float width = (float) displayMetrics.widthPixels;
        float itemWidth = activity.getResources().getDimension(R.dimen.perfect_bottle_item_width);
        // Example: widthPixels 1080 gives 594. With a card dimension of 640 px the cards become
        // 594 px wide, while a 500 px card keeps its own width.
        halfWidth = width * 0.55f;
        if (halfWidth < itemWidth) {
            compactLayout = true;
        }
    }

    /**
     * Adapter for the recently scanned wines shown in the band.
     */
    public class RecentScansAdapter extends RecyclerView.Adapter<RecentScansAdapter.ScannedWineViewHolder> {

        // Enclosing band, read by click listeners outside this class
        public final RecentScansBand band = RecentScansBand.this;

        /**
         * Looks up each card view once per holder, so binding does not search the view tree again.
         */
        public class ScannedWineViewHolder extends RecyclerView.ViewHolder {

            public final ImageView wineImage;
            public final TextView wineryName;
            public final TextView wineName;
            public final MaterialButton rateButton;
            public final Chip ratingChip;
            public final Group ratingGroup;
            public final View ratedClickArea;

            public ScannedWineViewHolder(View itemView) {
                super(itemView);
                wineImage = itemView.findViewById(R.id.wine_image);
                wineryName = itemView.findViewById(R.id.winery_name);
                wineName = itemView.findViewById(R.id.wine_name);
                rateButton = itemView.findViewById(R.id.rate_it_now);
                ratingChip = itemView.findViewById(R.id.your_rating);
                ratingGroup = itemView.findViewById(R.id.your_rating_group);
                ratedClickArea = itemView.findViewById(R.id.rated_click_area);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, matching the band's own count.
            return vintages != null ? vintages.size() : 0;
        }

        @Override
        public void onBindViewHolder(final ScannedWineViewHolder holder, int position) {
            UserVintage vintage = vintages.get(position);

            // A scan without a local label id skips the database lookup and falls back to the
            // placeholder image.
            Long id = vintage.getLocal_label_id();
            // Label data is watched for the activity's lifetime, so each bind adds another
            // observer for this holder.
            // The scan's label photo and the wine's names.
            LabelScan labelScan = id != null ? DatabaseHelper.getLabelScanDao2().load(id) : null;
            Vintage localVintage = vintage.getLocal_vintage();
            holder.wineName.setText(localVintage != null ? localVintage.getName() : null);
            // The winery name is reached through the vintage, its wine and its winery; any missing
            // link leaves the text empty.
            holder.wineryName.setText(localVintage != null && localVintage.getLocal_wine() != null && localVintage.getLocal_wine().getLocal_winery() != null ? localVintage.getLocal_wine().getLocal_winery().getName() : null);
            // Both branches set the image on every bind. Picasso shows the placeholder while the
            // photo loads and crops it to fit, and a scan without an image id shows the
            // placeholder directly.
            if (labelScan != null && labelScan.getImage_id() != null) {
                Picasso.get().load(ImageUrlHelper.normalizeUrl(labelScan.getImage_id())).placeholder(R.drawable.thumbnail_placeholder).fit().centerCrop().into(holder.wineImage);
            } else {
                holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
            }

            Review review = vintage.getLocal_review();

            // A rating of 0 counts as not rated, so such a scan shows the rate button.
            if (review != null && review.getRating() > 0.0f) {
                /*
                 * This displays a read-only visual capture of the user's rating of this vintage.
                 */
                holder.ratingGroup.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the button's space in the layout while the
                // rating chip shows.
                holder.rateButton.setVisibility(View.INVISIBLE);
                float rating = review.getRating();
                // The chip's icon tint and stroke share one color list chosen from the rating
                // value.
                ColorStateList colorStateList = ReviewViewHelper.getIconTintForRating(rating);
                holder.ratingChip.setChipIconTint(colorStateList);
                holder.ratingChip.setChipStrokeColor(colorStateList);
                holder.ratingChip.setText(TextUtils.getRatingString(rating));
            } else {
                /*
                 * This displays a button allowing the user to rate this vintage.
                 */
                holder.ratingGroup.setVisibility(View.GONE);
                holder.rateButton.setIcon(ReviewViewHelper.getGradientDecimalIcon(activity));
                holder.rateButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public ScannedWineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ScannedWineViewHolder scannedWineViewHolder = new ScannedWineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_scanned_wine_item, parent, false));
            // Compact cards are narrowed once at creation, so every card this adapter makes gets
            // the same width.
            if (compactLayout) {
                ViewGroup.LayoutParams layoutParams = scannedWineViewHolder.itemView.getLayoutParams();
                layoutParams.width = (int) halfWidth;
                scannedWineViewHolder.itemView.setLayoutParams(layoutParams);
            }
            // These listeners are attached once per holder. The card and rating-area listeners
            // look up the holder's position only when clicked, so they keep working after the
            // holder is rebound to another scan.
            scannedWineViewHolder.rateButton.setOnClickListener(new ClickDispatcher(this, scannedWineViewHolder, 3));
            // A rated scan opens its rating to edit, like the rate button.
            scannedWineViewHolder.ratedClickArea.setOnClickListener(view -> onScannedWineClicked(band, scannedWineViewHolder));
            scannedWineViewHolder.itemView.setOnClickListener(new RecentScanClickListener(this, scannedWineViewHolder));
            return scannedWineViewHolder;
        }
    }

    /**
     * Opens the review screen for the vintage at the holder's position. It passes the existing
     * rating when there is a local review and null otherwise.
     */
    public static void onScannedWineClicked(RecentScansBand band, RecentScansAdapter.ScannedWineViewHolder holder) {
        // A click while the holder is not bound has no position and is ignored.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BAND_ACTION, "Band type", "Recently scanned", "Action", "Rate it now");
        UserVintage vintage = band.vintages.get(position);
        Review localReview = vintage.getLocal_review();
        ActivityLauncher.openReview(
            band.activity,
            vintage,
            vintage.getLocal_vintage(),
            localReview != null ? Float.valueOf(localReview.getRating()) : null
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind, because its content is set once in
        // onCreateViewHolder.
        HeaderPresenter.HeaderViewHolder headerViewHolder = (HeaderPresenter.HeaderViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        // The band takes one row when there is at least one scan and disappears entirely when the
        // list is null or empty, so the header never shows without cards.
        return vintages == null || vintages.isEmpty() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder holder = new HeaderPresenter.HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_band_base_layout, parent, false));
        holder.title.setText(R.string.recent_scans);
        holder.bubbles.setScheme(BubblesTextureView.Scheme.BARREL);
        // The bubbles view and its mask get the same 180 dp bottom margin, converted to pixels
        // once.
        int pixels = (int) ViewUtils.dipToPixelNew(activity, 180f);

        ViewGroup.LayoutParams layoutParams = holder.bubbles.getLayoutParams();
        // The margin changes only when the layout params support margins; otherwise the views keep
        // their layout.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = pixels;
            holder.bubbles.setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams maskLayoutParams = holder.bubbleMask.getLayoutParams();
        if (maskLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) maskLayoutParams).bottomMargin = pixels;
            holder.bubbleMask.setLayoutParams(maskLayoutParams);
        }
        // Each created header gets a new inner adapter, and the field then points to the latest
        // one.
        scanAdapter = new RecentScansAdapter();
        holder.recyclerView.setAdapter(scanAdapter);
        return holder;
    }
}
