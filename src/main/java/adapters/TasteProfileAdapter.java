/*
 * Lists a user's wine styles, regions or grapes with a rating summary for each. When a browse type
 * is set and the list is not empty, one extra footer row invites the user to browse what they have
 * not tried yet. Layout resource ids serve as view types: the position just past the last item
 * gets the footer layout and every other position gets the item layout. Each item row's click
 * target is fixed once, when its holder is created, from objectType and whether userId is the
 * current user. Binding fills the texts and chooses which rating view to show, and the footer's
 * content and show-all listener depend on browseType.
 */
package adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.GrapeDetailActivity;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.elbevik.activities.StyleDetailActivity;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import app.feed.CountryRepository;
import app.vintage.ui.PreferenceQueries;
import market.WineStyleSelection;
import app.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TasteProfileAdapter extends RecyclerView.Adapter {
    /**
     * Used for intents, strings and flag drawables, so it must be set before any view is created
     * or bound; the ratingsMode-only constructor leaves it null.
     */
    public FragmentActivity activity;
    public final List<WineStyleSelection> items = new ArrayList<>();
    /**
     * Chooses the detail screen and the not-rated message for item rows when their holders are
     * created; null leaves item rows without a click listener.
     */
    public ObjectTypeId objectType;
    /**
     * A non-null value turns on the footer row and chooses which counts, texts and browser the
     * footer shows.
     */
    public ObjectTypeId browseType;

    public long userId;
    /**
     * Chooses between the ratings and preferences versions of the footer icon.
     */
    public boolean ratingsMode;
    /**
     * When true, items whose source is neither RATINGS nor NOT_APPLICABLE show the
     * non-rating-source label instead of their ratings.
     */
    public boolean showRatings;

    public TasteProfileAdapter(boolean ratingsMode) {
        this.ratingsMode = ratingsMode;
    }

    /**
     * Returns null for the footer position and for -1, which RecyclerView uses for a missing
     * position; any other index must be in range.
     */
    public synchronized WineStyleSelection getItem(int position) {
        if (position >= items.size() || position == -1) return null;
        return items.get(position);
    }

    /**
     * An empty list gets no footer even when a browse type is set; for example, 3 items with
     * browseType REGION give 4 rows, and the fourth is the footer.
     */
    @Override
    public synchronized int getItemCount() {
        // One extra row for the empty state when a browse type is set.
        return items.size() + ((items.size() > 0 && browseType != null) ? 1 : 0);
    }

    /**
     * The footer row gets Long.MAX_VALUE because getItem returns null there; item rows use their
     * wineId.
     */
    @Override
    public synchronized long getItemId(int position) {
        WineStyleSelection item = getItem(position);
        if (item != null) return item.wineId;
        return Long.MAX_VALUE;
    }

    /**
     * With 3 items, position 3 returns the empty-state layout id and positions 0 to 2 return the
     * item layout id.
     */
    @Override
    public synchronized int getItemViewType(int position) {
        if (position == items.size()) {
            return R.layout.fragment_taste_profile_empty_state;
        }
        return R.layout.item_style;
    }

    /**
     * Returns the live backing list, not a copy, so any change made through it shows up on the
     * next count or bind.
     */
    public synchronized List<WineStyleSelection> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BaseHolder baseHolder = (BaseHolder)holder;
        // Branches on the holder subtype, which onCreateViewHolder chose from the view type.
        if (baseHolder instanceof TasteProfileAdapter.ItemHolder) {
            WineStyleSelection item = getItem(position);
            ItemHolder itemHolder = (ItemHolder)baseHolder;
            itemHolder.nameText.setText(item.name);
            // All four rating views are hidden first because holders are reused; the branch below
            // then shows only the views that apply.
            itemHolder.ratingsText.setVisibility(View.GONE);
            itemHolder.avgRatingChip.setVisibility(View.GONE);
            itemHolder.notRatedText.setVisibility(View.GONE);
            itemHolder.nonRatingSourceText.setVisibility(View.GONE);
            // The source check takes priority over ratings. With showRatings false, an item with 5
            // ratings shows the average chip and the x_ratings plural for 5, and an item with 0
            // ratings shows the not-rated text.
            if (showRatings && !Source.RATINGS.equals(item.source) && !Source.NOT_APPLICABLE.equals(item.source)) {
                itemHolder.nonRatingSourceText.setVisibility(View.VISIBLE);
            }else if (item.ratingsCount > 0) {
                // The underline flag is OR-ed into the existing paint flags, so binding the row
                // again leaves it set.
                itemHolder.ratingsText.setPaintFlags(itemHolder.ratingsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                itemHolder.ratingsText.setVisibility(View.VISIBLE);
                itemHolder.avgRatingChip.setVisibility(View.VISIBLE);
                itemHolder.avgRatingChip.setText(TextUtils.getRatingString(item.rating));
                itemHolder.ratingsText.setText(itemHolder.ratingsText.getContext().getResources()
                        .getQuantityString(R.plurals.x_ratings, item.ratingsCount, item.ratingsCount));
            } else {
                itemHolder.notRatedText.setVisibility(View.VISIBLE);
            }
            itemHolder.typeText.setText(item.type.name());
            // The label is the key for both the country name and the flag drawable; with a null
            // label the country view is left unchanged.
            if (item.label != null) {
                itemHolder.countryText.setText(CountryRepository.getCountryName(item.label));
                itemHolder.countryText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ViewUtils.getCountryFlagDrawable(activity, item.label), null, null, null);
            }
        } else if (baseHolder instanceof EmptyStateHolder) {
            EmptyStateHolder emptyHolder = (EmptyStateHolder)baseHolder;
            // browseType is not null here because getItemCount adds the footer only when it is
            // set; any type other than the three handled leaves the footer as inflated.
            switch (browseType) {
                case STYLE:
                    Pair<Long, Long> styleCounts = PreferenceQueries.getStyleRatingCounts(CoreApplication.getUserId());
                    // The counts are read for CoreApplication.getUserId(), not for the userId
                    // field. The second value minus the first is what remains: 120 and 45 give 75
                    // styles to explore.
                    final long notTriedStylesCount = styleCounts.second - styleCounts.first;
                    emptyHolder.showAllButton.setText(R.string.show_all_styles);
                    emptyHolder.headlineText.setCompoundDrawablesWithIntrinsicBounds(0, ratingsMode ? R.drawable.styles_ratings : R.drawable.styles_preferences, 0, 0);
                    emptyHolder.headlineText.setText(R.string.styles_you_have_yet_to_try);
                    emptyHolder.messageText.setText(activity.getString(R.string.you_have_x_more_styles_to_explore, notTriedStylesCount));
                    emptyHolder.showAllButton.setOnClickListener(new OpenStylesListener(TasteProfileAdapter.this));
                    break;
                case REGION:
                    Pair<Long, Long> regionCounts = PreferenceQueries.getRegionRatingCounts(CoreApplication.getUserId());
                    final long notTriedRegionsCount = regionCounts.second - regionCounts.first;
                    emptyHolder.showAllButton.setText(R.string.show_all_regions);
                    emptyHolder.headlineText.setCompoundDrawablesWithIntrinsicBounds(0, ratingsMode ? R.drawable.regions_ratings : R.drawable.regions_preferences, 0, 0);
                    emptyHolder.headlineText.setText(R.string.regions_you_have_yet_to_try);
                    emptyHolder.messageText.setText(activity.getString(R.string.you_have_x_more_regions_to_explore, notTriedRegionsCount));
                    emptyHolder.showAllButton.setOnClickListener(new OpenRegionsListener(TasteProfileAdapter.this));
                    break;
                case GRAPE:
                    Pair<Long, Long> grapeCounts = PreferenceQueries.getGrapeRatingCounts(CoreApplication.getUserId());
                    final long notTriedGrapesCount = grapeCounts.second - grapeCounts.first;
                    emptyHolder.showAllButton.setText(R.string.show_all_grapes);
                    emptyHolder.headlineText.setCompoundDrawablesWithIntrinsicBounds(0, ratingsMode ? R.drawable.grapes_ratings : R.drawable.grapes_preferences, 0, 0);
                    emptyHolder.headlineText.setText(R.string.grapes_you_have_yet_to_try);
                    emptyHolder.messageText.setText(activity.getString(R.string.you_have_x_more_grapes_to_explore, notTriedGrapesCount));
                    emptyHolder.showAllButton.setOnClickListener(new OpenGrapesListener(TasteProfileAdapter.this));
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder;
        // Click behaviour is set here once per holder, so holders that already exist keep the
        // target chosen when they were made, even if objectType or userId change later.
        if (viewType == R.layout.item_style) {
            ItemHolder itemHolder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style, parent, false)
            );
            holder = itemHolder;

            Intent intent = null;
            if (objectType != null) {

                // For the profile owner every objectType opens a detail screen: REGION also shows
                // the country line, GRAPE opens grape details, and every other type falls back to
                // style details.
                if (UserRepository.isCurrentUserId(userId)) {
                    switch (objectType) {
                        case REGION:
                            itemHolder.notRatedText.setText(R.string.you_have_not_rated_this_region);
                            itemHolder.countryText.setVisibility(View.VISIBLE);
                            intent = new Intent(activity, RegionDetailActivity.class);
                            break;
                        case GRAPE:
                            itemHolder.notRatedText.setText(R.string.you_have_not_rated_this_grape);
                            intent = new Intent(activity, GrapeDetailActivity.class);
                            break;
                        default:
                            itemHolder.notRatedText.setText(R.string.you_have_not_rated_this_style);
                            intent = new Intent(activity, StyleDetailActivity.class);
                            break;
                    }
                } else if (ObjectTypeId.STYLE.equals(objectType)) {
                    // On another user's profile only styles are clickable, and they open that
                    // user's style vintages with userId as an extra; regions and grapes get no
                    // listener.
                    intent = new Intent();
                    intent.setClassName(activity, "com.soltator.activities.AllUserWineStyleVintagesActivity");
                    intent.putExtra("userId", userId);
                }

                if (intent != null) {
                    holder.itemView.setOnClickListener(new StartActivityClickListener(TasteProfileAdapter.this, itemHolder, intent));
                }
            }
            Locale current = CoreApplication.locale;
        } else {
            holder = new EmptyStateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_taste_profile_empty_state, parent, false));
            // The footer row itself does not respond to taps; only its show-all button does,
            // through the listener set in onBindViewHolder.
            holder.itemView.setOnClickListener(null);
        }
        return holder;
    }


    /**
     * Copies the given items into the adapter's own list and leaves ratingsMode, showRatings,
     * objectType and browseType at their defaults until the caller sets them.
     */
    public TasteProfileAdapter(FragmentActivity activity, List<WineStyleSelection> items, long userId) {
        this.activity = activity;
        this.items.addAll(items);
        this.userId = userId;
    }

    /**
     * Compares two item lists for DiffUtil; these lists hold items only, so the footer row is not
     * part of the diff.
     */
    public static class ItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

        public final List<WineStyleSelection> oldItems;
        public final List<WineStyleSelection> newItems;

        public ItemDiffCallback(List<WineStyleSelection> oldItems, List<WineStyleSelection> newItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        // Same name and same ratings count.
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Fields such as rating, source, type and label are not compared, and the old item's
            // name must be non-null.
            return oldItems.get(oldItemPosition).name.equals(newItems.get(newItemPosition).name)
                    && oldItems.get(oldItemPosition).ratingsCount == newItems.get(newItemPosition).ratingsCount;
        }

        // Same id.
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).wineId == newItems.get(newItemPosition).wineId;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A null payload makes DiffUtil fully rebind the rows that changed.
            return null;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }

    public static class ItemHolder extends TasteProfileAdapter.BaseHolder {
         public final TextView nameText;
         public final TextView ratingsText;
         public final TextView notRatedText;
         public final Chip avgRatingChip;

         public final TextView countryText;
         public final TextView typeText;
         public final TextView nonRatingSourceText;

        public ItemHolder(View view) {
            super(view);
            avgRatingChip = view.findViewById(R.id.avg_rating);
            nameText = view.findViewById(R.id.name);
            ratingsText = view.findViewById(R.id.ratings);
            notRatedText = view.findViewById(R.id.not_yet_rated);
            countryText = view.findViewById(R.id.country);
            typeText = view.findViewById(R.id.type_of);
            nonRatingSourceText =view.findViewById(R.id.non_rating_source);
        }
    }

    /**
     * A common supertype, so onBindViewHolder can cast every holder before branching on its
     * subtype.
     */
    public static abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the footer's show-all button, headline and message views, which onBindViewHolder fills
     * for each browse type.
     */
    public static class EmptyStateHolder extends TasteProfileAdapter.BaseHolder {
        public final TextView showAllButton;
        public final TextView headlineText;
        public final TextView messageText;

        public EmptyStateHolder(View view) {
            super(view);
            showAllButton = view.findViewById(R.id.show_all);
            headlineText = view.findViewById(R.id.empty_headline);
            messageText = view.findViewById(R.id.empty_message);
            TextView discoverSomethingNewText = view.findViewById(R.id.discover_something_new);
        }
    }

}
