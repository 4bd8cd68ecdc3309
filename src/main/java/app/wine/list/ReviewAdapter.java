/*
 * Lays out a review form as a fixed list of rows: place and price at positions 0 and 1, an
 * optional delete row at 2, then share rows for FACEBOOK, TWITTER and INSTAGRAM. The public fields
 * place, price, recommendedPlaceIds, showDeleteRow and showPlaceRows decide what each row shows
 * and how many rows there are. getPositionOf and getSocialNetworkAt translate between networks and
 * positions, both applying the delete-row offset. Share switches keep their state in sharedStates,
 * and setShared rebinds only the affected row.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.views.TextUtils;
import com.soltator.views.databinding.ItemDeleteReviewBinding;
import com.soltator.views.databinding.ItemPlacePriceBinding;
import com.soltator.views.databinding.ItemSocialMediaBinding;

import analytics.Analytics;
import app.click.ReviewContract;
import app.listeners2.ClickHandler2;
import app.listeners2.DialogClickListener2;
import app.ui.listeners.ProfileClickListener;
import soltator.database.DatabaseHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ReviewContract.ReviewPresenter presenter;
    /**
     * Only the FACEBOOK switch reads this, as its enabled state on bind.
     */
    public boolean postEnabled = true;
    /**
     * Networks missing from the map count as not shared; see isShared.
     */
    public final Map<SocialNetwork2, Boolean> sharedStates = new HashMap<>();
    public Place place;
    public Price price;
    public String labelLabel;
    public String labelValue;
    public List<Long> labels;
    public String messageText;
    /**
     * True while a share row is being bound. setChecked during that bind can fire the switch's
     * checked-change listener, which then runs with this flag set.
     */
    public boolean isBinding;
    public final ReviewActionListener actionListener;

    /**
     * Chooses between 5 base rows and 2 in getItemCount.
     */
    public boolean showPlaceRows = true;

    /**
     * Starts as an empty list, so the place row can test isEmpty without a null check.
     */
    public List<Long> recommendedPlaceIds = Collections.emptyList();

    /**
     * Forwards the chosen place id to the presenter, then logs a wine-rating analytics event for
     * the suggestion.
     */
    public final void onPlaceSuggestionSelected(Long id) {
        presenter.onPlaceSelected(id);

        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Place suggestion selected");
    }

    /**
     * Adds a delete row at position 2 and shifts every share row down by one.
     */
    public boolean showDeleteRow;

    public ReviewAdapter(ReviewContract.ReviewPresenter presenter, ReviewActionListener actionListener) {
        this.presenter = presenter;
        this.actionListener = actionListener;
    }

    public static class PlacePriceViewHolder extends RecyclerView.ViewHolder {
        public final ItemPlacePriceBinding binding;

        public PlacePriceViewHolder(ItemPlacePriceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }

    public static class DeleteReviewViewHolder extends RecyclerView.ViewHolder {

        public DeleteReviewViewHolder(ItemDeleteReviewBinding binding) {
            super(binding.getRoot());

        }
    }

    /**
     * Reverse of getPositionOf: it asks each network for its position and returns the one that
     * matches, or null for the place, price and delete rows. With showDeleteRow set, position 3
     * gives FACEBOOK and position 2 gives null.
     */
    public final SocialNetwork2 getSocialNetworkAt(int position) {
        return getPositionOf(SocialNetwork2.FACEBOOK) == position ? SocialNetwork2.FACEBOOK :
                getPositionOf(SocialNetwork2.TWITTER) == position ? SocialNetwork2.TWITTER :
                        getPositionOf(SocialNetwork2.INSTAGRAM) == position ? SocialNetwork2.INSTAGRAM :
                                null;
    }


    @Override
    public int getItemCount() {
        // With both flags set the list has 5 + 1 = 6 rows; with neither it has 2.
        int rows = 0;

        if (showPlaceRows) {
            rows += 5;
        } else {
            rows += 2;
        }

        if (showDeleteRow) {
            rows++;
        }
        return rows;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 always use the place/price layout (type 0). Position 2 is the delete
        // row (type 1) only when showDeleteRow is set, and every later position is a share row
        // (type 2).
        if (position > 1) {
            if (showDeleteRow && position == 2) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    public static class SocialMediaViewHolder extends RecyclerView.ViewHolder {

        public final ItemSocialMediaBinding binding;

        public SocialMediaViewHolder(ItemSocialMediaBinding itemRow) {
            super(itemRow.getRoot());
            binding = itemRow;
        }
    }

    /**
     * Share rows start after the place and price rows, and a shown delete row pushes each down by
     * one, so TWITTER sits at 3 without it and 4 with it. -1 is reached only for a constant that
     * has no case here.
     */
    public final int getPositionOf(SocialNetwork2 social) {
        int offset = 0;
        if (showDeleteRow) {
            offset += 1;
        }

        switch (social) {
            case FACEBOOK:
                return 2 + offset;
            case TWITTER:
                return 3 + offset;
            case INSTAGRAM:
                return 4 + offset;
        }
        return -1;
    }

    public enum SocialNetwork2 {

        FACEBOOK(R.string.share_on_facebook, R.drawable.ic_facebook_24, "Share on Facebook"),
        TWITTER(R.string.share_on_twitter, R.drawable.ic_twitter_selected_24dp, "Share on Twitter"),
        INSTAGRAM(R.string.share_on_instagram, R.drawable.ic_instagram_selected_24dp, "Share on Instagram");

        /**
         * The constructor takes the label before the icon, the reverse of this declaration, so
         * values are matched by name, not by position.
         */
        public final int iconRes, labelRes;
        public String label;

        SocialNetwork2(int labelRes, int iconRes, String label) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.label = label;

        }
    }

    public boolean isShared(SocialNetwork2 socialNetwork) {
        // containsKey guards the unboxing of get, so a network that was never set reads as false.
        return sharedStates.containsKey(socialNetwork) && sharedStates.get(socialNetwork);
    }

    public void setShared(SocialNetwork2 socialNetwork, boolean shared) {

        // Returning on no change avoids a needless rebind of the row.
        if (isShared(socialNetwork) == shared) {
            return;
        }

        sharedStates.put(socialNetwork, shared);
        switch (socialNetwork) {
            case TWITTER:
                // Positions come from getPositionOf, so they include the delete-row
                // offset.
                notifyItemChanged(getPositionOf(SocialNetwork2.TWITTER));
                break;
            case INSTAGRAM:
                notifyItemChanged(getPositionOf(SocialNetwork2.INSTAGRAM));
                break;
            case FACEBOOK:
                notifyItemChanged(getPositionOf(SocialNetwork2.FACEBOOK));
                break;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            PlacePriceViewHolder viewHolder = (PlacePriceViewHolder) holder;
            // Position 0 is the place row and position 1 the price row; both share this layout.
            if (position == 0) {
                //Place
                if (place == null) {
                    viewHolder.binding.icon.setImageResource(R.drawable.ic_location_24dp);
                    viewHolder.binding.information.setText(R.string.review_add_place);
                    viewHolder.binding.remove.setVisibility(View.GONE);
                    // Up to two suggestions are shown, each name loaded from the place table by
                    // id. With only one, the second chip becomes INVISIBLE, so it keeps its space.
                    if (!recommendedPlaceIds.isEmpty()) {
                        viewHolder.binding.recommendationsScrollview.setVisibility(View.VISIBLE);
                        viewHolder.binding.recommendation1.setText(
                            DatabaseHelper.getPlaceDao2().load(recommendedPlaceIds.get(0)).getName());
                        viewHolder.binding.recommendation1.setVisibility(View.VISIBLE);
                        if (recommendedPlaceIds.size() > 1) {
                            viewHolder.binding.recommendation2.setText(
                                DatabaseHelper.getPlaceDao2().load(recommendedPlaceIds.get(1)).getName());
                            viewHolder.binding.recommendation2.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.binding.recommendation2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        viewHolder.binding.recommendationsScrollview.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.binding.icon.setImageResource(R.drawable.ic_location_fill_24);
                    viewHolder.binding.information.setText(place.getName());
                    viewHolder.binding.remove.setVisibility(View.VISIBLE);
                    // Once a place is set the suggestion chips are hidden, while the scroll view
                    // around them keeps whatever visibility it had.
                    viewHolder.binding.recommendation1.setVisibility(View.GONE);
                    viewHolder.binding.recommendation2.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                //Price
                viewHolder.binding.recommendationsScrollview.setVisibility(View.GONE);
                if (price == null) {
                    viewHolder.binding.icon.setImageResource(R.drawable.ic_payment_24);
                    viewHolder.binding.information.setText(R.string.review_add_price);
                    viewHolder.binding.remove.setVisibility(View.GONE);
                } else {
                    viewHolder.binding.icon.setImageResource(R.drawable.ic_payment_fill_24);
                    // The price text combines the formatted amount, the bottle quantity and the
                    // bottle type's name from the volume table, plus the local location's name
                    // when there is one.
                    String amount = TextUtils.avgPriceFormatter(price.getAmount(), price.getCurrency(), CoreApplication.locale);
                    String bottleType = DatabaseHelper.getVolumeDao2().load(price.getBottle_type_id()).getName();
                    if (price.getLocal_location() != null) {
                        viewHolder.binding.information.setText(
                            viewHolder.binding.information.getContext().getString(R.string.decimal_review_place_with_location, amount, price.getBottle_quantity(), bottleType, price.getLocal_location().getName()));
                    } else {
                        viewHolder.binding.information.setText(viewHolder.binding.information.getContext().getString(R.string.decimal_review_place, amount, price.getBottle_quantity(), bottleType));
                    }
                    viewHolder.binding.remove.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewType == 2) {

            isBinding = true;
            SocialMediaViewHolder socialMediaViewHolder = (SocialMediaViewHolder) holder;
            SocialNetwork2 socialNetwork = getSocialNetworkAt(position);
            if (socialNetwork == null) {
                return;
            }
            if (socialNetwork == SocialNetwork2.FACEBOOK) {
                // The other networks' switches keep the enabled state they had from inflation,
                // because only FACEBOOK's is set here.
                socialMediaViewHolder.binding.postSwitch.setEnabled(postEnabled);
            }
            socialMediaViewHolder.binding.socialMediaImage.setImageResource(socialNetwork.iconRes);
            socialMediaViewHolder.binding.sharOnSocialMedia.setText(socialNetwork.labelRes);
            // This may fire the checked-change listener while isBinding is still true.
            socialMediaViewHolder.binding.postSwitch.setChecked(isShared(socialNetwork));
            isBinding = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rv;

        // Each view type gets its own layout and listeners, wired once per holder here rather than
        // on every bind.
        if (viewType == 0) {
            PlacePriceViewHolder viewHolder = new PlacePriceViewHolder(
                ItemPlacePriceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            rv = viewHolder;
            viewHolder.itemView.setOnClickListener(new ClickHandler2(this, rv, 1));

            viewHolder.binding.remove.setOnClickListener(
                new RowActionClickListener(this, parent, rv, 0));
            viewHolder.binding.recommendation1.setOnClickListener(new ProfileClickListener(this,
                13));
            // The id is read at click time, so the chip picks the second entry of the list as it
            // stands then.
            viewHolder.binding.recommendation2.setOnClickListener(v -> onPlaceSuggestionSelected(recommendedPlaceIds.get(1)));
        } else if (viewType == 1) {
            DeleteReviewViewHolder viewHolder = new DeleteReviewViewHolder(
                ItemDeleteReviewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            rv = viewHolder;
            // The delete row asks first; yes deletes the review of the screen's view model.
            viewHolder.itemView.setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                .setMessage(R.string.delete_review_question)
                .setPositiveButton(R.string.delete, new DialogClickListener2(((ReviewContract) actionListener).viewModel, 3))
                .setNegativeButton(android.R.string.cancel, null)
                .show());

        } else {
            SocialMediaViewHolder viewHolder = new SocialMediaViewHolder(
                ItemSocialMediaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            rv = viewHolder;
            // Tapping anywhere on the row toggles the switch, which goes through the same
            // checked-change listener as a direct tap on the switch.
            viewHolder.binding.getRoot().setOnClickListener(v -> viewHolder.binding.postSwitch.toggle());
            viewHolder.binding.postSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, viewHolder));
        }
        return rv;
    }

    public interface ReviewActionListener {

    }
}
