/*
 * Shows a horizontal-style RecyclerView list of wine vintages as cards, each with a bottle image,
 * name and winery, community rating, buy-button price, and either a deal note or a well-rated
 * review. Every constructor leads into the last one, which sets up the rating format and decides
 * once, from screen width, whether cards are forced to a fixed compact width. onCreateViewHolder
 * wires each card's buy, tap and long-press handlers. onBindViewHolder first resets all
 * conditionally shown views, then fills them from the vintage, the inherited price state and
 * caches, and the user's own ratings. Taps go through openVintage to the vintage details page, and
 * ItemMenuListener handles the context menu's add-to-wines and rate actions.
 */
package app.wine.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ClickActionListener;
import app.listeners2.VintageListAdapter;
import app.listeners2.WineItemViewHolder;
import app.listeners2.WineRatingViewHolder;
import analytics.Analytics;
import androidx.core.content.res.ResourcesCompat;
import app.explore.SuperCardType;
import app.feed.ActivityFilterHolder;
import app.feed.AnalyticsScreen;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.MentionHelper;
import app.feed.PriceBadgeHelper;
import app.feed.PriceUtils;
import app.feed.UserVintageUris;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.listeners.ClickHandler;
import app.repository.ReviewRepository;
import androidx.core.content.ContextCompat;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.android.R.anim;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.ViewUtils;
import com.soltator.workers.AddWineWorker;
import com.soltator.workers.DeleteWineWorker;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

public class PerfectBottleAdapter extends VintageListAdapter<RecyclerView.ViewHolder> {
    
    public static final int DEFAULT_INDEX = 0;
    
    /**
     * Built in the constructor for CoreApplication.locale with exactly one fraction digit and
     * HALF_DOWN rounding, so an average of 3.96 prints as "4.0" and 4.25 as "4.2" (with a
     * locale-specific decimal separator).
     */
    public final NumberFormat ratingFormat;
    /**
     * Passed as fromScreen to the details launcher when a card is tapped, and used for listTitle
     * when the constructor gets a null title.
     */
    public final AnalyticsScreen wineNamer;
    public final Analytics.AnalyticsEvent screen;
    /**
     * Read once per holder in onCreateViewHolder to show or hide the ranking ribbon; the ribbon
     * text itself is written on every bind regardless.
     */
    public final boolean showPosition;
    /**
     * Set to true by the constructor when 55% of the screen width is narrower than the
     * perfect_bottle_item_width dimension; new holders then get their container width forced to
     * itemWidth.
     */
    public boolean compactLayout;

    /**
     * Falls back to the screen name derived from wineNamer when the constructor receives null.
     */
    public final String listTitle;

    /**
     * Null when one of the two shortest constructors is used.
     */
    public final FragmentManager fragmentManager;

    /**
     * When true, every bind ends with bindRatingDetails, which brings back the rating row and
     * vintage information even on "you rated" cards.
     */
    public boolean expanded;
    /**
     * Stops the availability label from appearing on cards that have no visible price.
     */
    public boolean hidePriceBadge;
    public boolean hideWinery;
    public boolean hideTitle;
    /**
     * Null unless passed to one of the two longest constructors.
     */
    public final Serializable[] extras;

    public final SuperCardType clickListener;

    /**
     * Fixed at 55% of the display width in pixels, so a 1080 px wide screen gives 594 px; only
     * applied to cards when compactLayout is set.
     */
    public final float itemWidth;
    public int selectedPosition = RecyclerView.NO_POSITION;

    // Set by the market bands that host this adapter (band state kept with the list).
    public boolean inMarketBand;
    public boolean highlighted;
    public boolean showAll;
    public boolean hasRating;
    public Long styleId;
    public Long wineStyleId;

    // Read by the buy button (app.listeners.ClickHandler kind 2) for the quantity picker.
    public Map<Long, CheckoutPriceBackend> checkoutPrices;
    public Long merchantId;
    public String sourceString;
    // Set by the elbevik storefront bands (OnSaleBand/WishlistBand): this list sits inside a merchant storefront.
    public boolean storefront;

    public void setStorefront(boolean storefront) {
        this.storefront = storefront;
    }
    
    /**
     * Shortest form: no fragment manager, extras or explicit title, and it starts with an empty
     * list and prices enabled through the chain below.
     */
    public PerfectBottleAdapter(
            FragmentActivity activity,
            Analytics.AnalyticsEvent screen,
            AnalyticsScreen wineNamer,
            boolean showPosition,
            SuperCardType clickListener) {

        this(activity, screen, wineNamer, showPosition, null, null, null, clickListener);
    }

    public PerfectBottleAdapter(
            FragmentActivity activity,
            Analytics.AnalyticsEvent screen,
            AnalyticsScreen wineNamer,
            boolean showPosition,
            FragmentManager fragmentManager,
            SuperCardType clickListener) {

        this(activity, screen, wineNamer, showPosition, fragmentManager, null, null, clickListener);
    }

    /**
     * Starts the adapter with a new empty vintage list and prices enabled.
     */
    public PerfectBottleAdapter(
            FragmentActivity activity,
            Analytics.AnalyticsEvent screen,
            AnalyticsScreen wineNamer,
            boolean showPosition,
            FragmentManager fragmentManager,
            Serializable[] extras,
            String listTitle,
            SuperCardType clickListener) {

        this(activity, screen, wineNamer, showPosition, fragmentManager, extras, listTitle, new ArrayList<Vintage>(), true, clickListener);
    }

    /**
     * All other constructors end here; the superclass keeps the activity, list and price flag, and
     * this body fills the display settings.
     */
    public PerfectBottleAdapter(
            FragmentActivity activity,
            Analytics.AnalyticsEvent screen,
            AnalyticsScreen wineNamer,
            boolean showPosition,
            FragmentManager fragmentManager,
            Serializable[] extras,
            String listTitle,
            List<Vintage> initialVintages,
            boolean pricesEnabled,
            SuperCardType clickListener) {

        super(activity, initialVintages, pricesEnabled);
        this.fragmentManager = fragmentManager;
        this.extras = extras;

        hasPendingUpdate = true;

        this.screen = screen;
        this.wineNamer = wineNamer;
        this.showPosition = showPosition;
        // Formatting follows the app-wide locale rather than the device default, so separators
        // match the rest of the app.
        ratingFormat = DecimalFormat.getInstance(CoreApplication.locale);
        ratingFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        ratingFormat.setMinimumFractionDigits(1);
        ratingFormat.setMaximumFractionDigits(1);
        this.listTitle = listTitle == null ? AnalyticsScreen.getScreenName(wineNamer) : listTitle;
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        final float baseWidth = activity.getResources().getDimension(R.dimen.perfect_bottle_item_width);
        // The 0.55 factor is the share of screen width a card should take; compactLayout is only
        // ever turned on here, never cleared.
        itemWidth = displayMetrics.widthPixels * 0.55f;
        if (itemWidth < baseWidth) {
            compactLayout = true;
        }
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.item_perfect_bottle_with_review, parent, false);
        final WineRatingViewHolder wineRatingViewHolder = new WineRatingViewHolder(view);

        // Width is fixed once per holder; recycled holders keep this width, so compactLayout
        // changes after holders exist only affect new ones.
        if (compactLayout) {
            ViewGroup.LayoutParams layoutParams = wineRatingViewHolder.perfectBottleContainer.getLayoutParams();
            layoutParams.width  = (int) itemWidth;
            wineRatingViewHolder.perfectBottleContainer.setLayoutParams(layoutParams);
        }

        if (showPosition) {
            wineRatingViewHolder.rankingRibbon.setVisibility(View.VISIBLE);
        } else {
            wineRatingViewHolder.rankingRibbon.setVisibility(View.GONE);
        }

        /* Buy button click listener */
        wineRatingViewHolder.buyButton.setOnClickListener(new ClickHandler(this, wineRatingViewHolder, 2));

        /* Item click listener */
        wineRatingViewHolder.itemView.setOnClickListener(new VintageClickListener(this, wineRatingViewHolder));
        // Long-press opens a context menu built by ItemContextMenuListener for this holder.
        wineRatingViewHolder.itemView.setLongClickable(true);
        wineRatingViewHolder.itemView.setOnCreateContextMenuListener(new ItemContextMenuListener(this, wineRatingViewHolder));

        return wineRatingViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a WineRatingViewHolder, so this cast holds
        // for all positions.
        onBindViewHolder((WineRatingViewHolder) holder, position);
    }

    /**
     * Holders are recycled, so each view that is shown only in some cases is first put back to its
     * default state and then switched on again when its data applies.
     */
    public void onBindViewHolder(final WineRatingViewHolder holder, final int position) {
        // These two groups are hidden for vintages the user has rated further down, so they are
        // made visible again first; the "you rated" group shown for those is hidden.
        holder.perfectBottleShotContainer.setVisibility(View.VISIBLE);
        holder.vintageInformationGroup.setVisibility(View.VISIBLE);
        holder.yourRatingGroup.setVisibility(View.GONE);

        // A null vintage stops the bind after only the three groups above are reset, leaving the
        // other views as the previous item left them.
        Vintage vintage = getVintageAt(position);
        if(vintage == null) {
            return;
        }

        // The image tag records whether a real bottle photo was requested (true) or a per-type
        // default drawable was set (false).
        Uri imageUri = ImageUriResolver.getBottleImageUri(vintage);
        if (imageUri != null) {
            RequestCreator request = Picasso.get().load(imageUri);
            request.fit();
            request.centerInside();
            request.placeholder(placeholderDrawable(holder.bottleImage.getContext()));
            request.into(holder.bottleImage, null);
            holder.bottleImage.setTag(true);

        } else {
            // Backend vintages carry their wine in a public field, local ones through
            // getLocal_wine; with neither, the type stays null and the generic placeholder is
            // used.
            WineType type = null;
            if (vintage instanceof VintageBackend) {
                if (((VintageBackend) vintage).wine != null) {
                    type = ((VintageBackend) vintage).wine.getType_id();
                }
            } else {
                type = vintage.getLocal_wine() != null ? vintage.getLocal_wine().getType_id() : null;
            }
            holder.bottleImage.setImageResource(bottleImageFor(type)); // Default bottle per wine type
            holder.bottleImage.setTag(false);
        }

        // The title appends the year when present, e.g. "Reserva 2015"; the winery line starts as
        // the wine name and is replaced by the winery name when a local winery exists.
        Wine wine = vintage.getLocal_wine();
        if(wine != null) {
            if(!TextUtils.isEmpty(vintage.getYear()))
                holder.wineName.setText(wine.getName() + " " + vintage.getYear());
            else
                holder.wineName.setText(wine.getName());
            holder.wineryName.setText(wine.getName());
            Winery winery = wine.getLocal_winery();
            if(winery != null)
                holder.wineryName.setText(winery.getName());
        }

        Statistics statistics = ImageUriResolver.buildStatistics(vintage);

        // Only a positive average counts as rated; null or 0 shows the "not yet rated" group and
        // keeps the rating row's space with INVISIBLE.
        if (statistics.ratingsAverage != null && statistics.ratingsAverage > 0) {
            holder.vintageRatingGroup.setVisibility(View.VISIBLE);
            holder.notYetRatedGroup.setVisibility(View.GONE);
            holder.vintageRating.setText(ratingFormat.format(statistics.ratingsAverage));
            holder.starRating.setRating(statistics.ratingsAverage);

            // Below the statistics threshold the count is replaced by the "based on all vintages"
            // text in ruby; otherwise ratingsCount is used both as the plural quantity and as the
            // format argument.
            if(StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
                holder.ratingCount.setText(R.string.based_on_all_vintages_non_formatted);
                holder.ratingCount.setTextColor(ContextCompat.getColor(activity, R.color.ruby_bold));
            } else {
                holder.ratingCount.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, statistics.ratingsCount.intValue(), statistics.ratingsCount));
                holder.ratingCount.setTextColor(ContextCompat.getColor(activity, R.color.smoke_light));
            }
        } else {
            holder.vintageRatingGroup.setVisibility(View.INVISIBLE);
            holder.notYetRatedGroup.setVisibility(View.VISIBLE);
        }
        // The buy button, badges and old price start hidden on each bind and are only shown again
        // by the price logic below.
        holder.buyButton.setVisibility(View.INVISIBLE);

        PriceBadgeHelper.hideBadges(holder.discountBadgeContainer);
        holder.beforePrice.setVisibility(View.INVISIBLE);
        holder.beforePrice.setText(null);
        // Ranking is 1-based: position 0 shows "1".
        holder.rankingRibbon.setText(String.valueOf(position + 1));

        /*
         * Price View
         */
        boolean hasValidPrice = false;
        // Two price sources: when priceViewState exists, its map keyed by vintage id is used;
        // otherwise the vintage's own PriceAvailability with a market price and currency.
        if(priceViewState != null) {
            if (priceViewState.prices.containsKey(vintage.getId())) {
                PriceAvailabilityResponse.Price price = priceViewState.prices.get(vintage.getId());
                if (price != null) {
                    // A positive discounted_from shows the struck-through old price and the
                    // discount badge, even when the price type itself is not shown.
                    if (price.discounted_from > 0) {
                        showStrikethroughPrice(holder.beforePrice, price.amount, price.discounted_from, price.currency);
                        PriceBadgeHelper.showPrice(price, holder.discountBadgeContainer);
                    }
                    // Only price types in PriceUtils.visibleTypes put a price on the buy button
                    // and count as a valid price.
                    if (PriceUtils.visibleTypes.contains(price.type)) {
                        showPrice(holder.buyButton, price.amount, price.currency);
                        hasValidPrice = true;
                    }
                }
            }
        } else {
            PriceAvailability pa = vintage.getPriceAvailability();
            if (pa != null && pa.getCurrency() != null && pa.getMarketPrice() != null) {

                if (pa.getCurrency() != null && pa.getMarketPrice() != null) {
                    if (pa.getMarketPrice().getDiscounted_from() > 0) {
                        showStrikethroughPrice(holder.beforePrice, pa.getMarketPrice().getAmount(), pa.getMarketPrice().getDiscounted_from() ,pa.getCurrency());
                        PriceBadgeHelper.showMarketPrice(pa, holder.discountBadgeContainer);
                    }
                }

                if (PriceUtils.visibleTypes.contains(pa.getMarketPrice().getType())) {
                    showPrice(holder.buyButton, pa.getMarketPrice().getAmount(), pa.getCurrency());
                    hasValidPrice = true;
                }

            }
        }
        // OR-ing the strike-through flag keeps any other paint flags and is harmless to repeat on
        // recycled views.
        holder.beforePrice.setPaintFlags(holder.beforePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.availability.setVisibility(View.GONE);
        // Cards without a valid price show the availability label, unless hidePriceBadge is set.
        if (!hasValidPrice && !hidePriceBadge) {
            holder.availability.setVisibility(View.VISIBLE);
        }

        // After the first load, the "discount expired" label appears only when neither the
        // availability label nor the old price is visible.
        boolean showDiscountExpired = hasLoaded && holder.availability.getVisibility() != View.VISIBLE &&
                holder.beforePrice.getVisibility() != View.VISIBLE;
        holder.discountExpired.setVisibility(showDiscountExpired ?View.VISIBLE :View.GONE);
        if (holder.discountExpired.getVisibility() == View.VISIBLE) {
            holder.beforePrice.setVisibility(View.INVISIBLE);
        }

        /*
         * Reviews View
         */
        holder.reviewGroup.setVisibility(View.GONE);
        holder.wineEditorGroup.setVisibility(View.GONE);
        holder.reviewWithNoteGroup.setVisibility(View.GONE);
        holder.reviewWithoutNoteGroup.setVisibility(View.GONE);

        boolean hasDeal = false;
        // Deals need pricesEnabled, while reviews need isLoading; with neither flag the whole
        // block is skipped.
        if((isLoading || pricesEnabled) && holder.reviewGroup != null) {
            PriceAvailability priceAvailability = vintage.getPriceAvailability();

            // A deal is looked up in the shared static dealCache by market price id, so it needs a
            // signed-in user and a priced vintage with that id.
            if(pricesEnabled && countryManager != null && countryManager.user != null && priceAvailability != null && priceAvailability.getMarket_price_id() != null) {
                DealResponse dealResponse = null;
                long cacheKey = priceAvailability.getMarket_price_id();

                if (VintageListAdapter.dealCache != null && VintageListAdapter.dealCache.containsKey(cacheKey)) {
                    dealResponse = VintageListAdapter.dealCache.get(cacheKey);
                }
                // A deal counts only when its promo page has a non-empty offer title; it is then
                // shown like an editor note, signed with the current user's alias and avatar.
                if (dealResponse != null && dealResponse.price != null && dealResponse.price.deal != null && dealResponse.price.deal.promo_page_information != null && !TextUtils.isEmpty(dealResponse.price.deal.promo_page_information.offer_title)) {
                    holder.reviewGroup.setVisibility(View.VISIBLE);
                    hasDeal = true;

                    holder.wineEditorGroup.setVisibility(View.VISIBLE);
                    tintBackground(holder.outlineOverlay);
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views that share the same arrow drawable.
                    Drawable d = holder.guideArrow.getDrawable().mutate();
                    d.setTint(ContextCompat.getColor(activity, R.color.barrel_bright));
                    tintBackground(holder.whiteCircle);
                    holder.reviewNoteEditor.setText(dealResponse.price.deal.promo_page_information.offer_title);
                    holder.editorName.setText(countryManager.user.getAlias());
                    RequestCreator pr = Picasso.get().
                            load(countryManager.user.image != null && countryManager.user.image.variations != null ? countryManager.user.image.variations.small_square : null);
                    pr.error(R.drawable.ic_user_placeholder_round_24dp);
                    pr.fit();
                    pr.centerCrop();
                    pr.transform(PicassoHelper.profileTransformation);
                    pr.into(holder.profileImageEditor, null);
                    // Clears any review click listener left on a recycled holder, since the deal
                    // note is not clickable.
                    holder.selectableReview.setOnClickListener(null);
                }
            }

            // A review is only considered when no deal is shown; it comes from the adapter's
            // reviewCache when present, otherwise from the static ReviewRepository cache.
            if (!hasDeal && isLoading) {
                ReviewBackend review;
                if (reviewCache != null) {
                    review = reviewCache.get(vintage.getId(), null);
                } else {
                    review = ReviewRepository.reviewCache != null && ReviewRepository.reviewCache.containsKey(vintage.getId()) ? ReviewRepository.reviewCache.get(vintage.getId()) : null;
                }
                // Only reviews rated 3.5 or higher are shown, so a 3.4 review leaves the group
                // hidden; the tints are cleared to undo a deal tint left by recycling.
                if (review != null && review.getRating() >= 3.5) {
                    holder.reviewGroup.setVisibility(View.VISIBLE);
                    holder.outlineOverlay.getBackground().setTintList(null);
                    holder.guideArrow.getDrawable().setTintList(null);
                    holder.whiteCircle.getBackground().setTintList(null);

                    final ImageView profileImageView;
                    final TextView userNameTextView;
                    final TextView reviewRatingTextView;

                    // A review with a note uses the larger layout and mention formatting; one
                    // without a note uses the compact row. Both then get the same rating and user
                    // fill through the chosen views.
                    if (!TextUtils.isEmpty(review.getNote())) {
                        holder.reviewWithNoteGroup.setVisibility(View.VISIBLE);
                        holder.reviewNote.setText(review.getNote());
                        MentionHelper.getInstance().setMentionText(holder.reviewNote, false);
                        profileImageView = holder.profileImage;
                        userNameTextView = holder.reviewer;
                        reviewRatingTextView = holder.reviewRating;
                    } else {
                        holder.reviewWithoutNoteGroup.setVisibility(View.VISIBLE);
                        profileImageView = holder.profileImageNonNote;
                        userNameTextView = holder.reviewerNonNote;
                        reviewRatingTextView = holder.reviewRatingNonNote;
                    }

                    reviewRatingTextView.setText(com.soltator.views.TextUtils.getRatingString(review.getRating()));
                    ReviewViewHelper.setUserNameAndBadge(review, userNameTextView, profileImageView, null);
                    // Tapping the review is handled by ClickActionListener with kind 1 and the
                    // review itself.
                    holder.selectableReview.setOnClickListener(new ClickActionListener(this, holder, review, 1));
                }
            }
        }

        // A vintage id in averageRatings means the user has rated it, so the card switches to the
        // "you rated" layout and hides the community rating, information and bottle shot.
        if (averageRatings != null && averageRatings.containsKey(vintage.getId())) {
            final Activity activity = this.activity;

            holder.yourRatingGroup.setVisibility(View.VISIBLE);

            holder.vintageRatingGroup.setVisibility(View.GONE);
            holder.notYetRatedGroup.setVisibility(View.GONE);
            holder.vintageInformationGroup.setVisibility(View.GONE);
            holder.perfectBottleShotContainer.setVisibility(View.GONE);

            // Discount badges
            final ViewGroup.LayoutParams layoutParams = holder.discountBadgeContainer.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (int) ViewUtils.dipToPixelNew(activity, 32);
                holder.discountBadgeContainer.setLayoutParams(layoutParams);
            }

            // "You rated a x vintage"
            if (!Objects.equals(vintage.getYear(), vintageYears.get(vintage.getId()))) {
                holder.youRated.setText(activity.getString(R.string.you_rated_the, vintageYears.get(vintage.getId())));
            } else {
                holder.youRated.setText(activity.getString(R.string.you_rated_it_normal));
            }
            if (holder.yourRating != null) {
                holder.yourRating.setText(com.soltator.views.TextUtils.getRatingString(averageRatings.get(vintage.getId())));
            }
        }

        // Title and winery visibility are applied last, so they override what the name-filling
        // step above left.
        holder.wineName.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        holder.wineryName.setVisibility(hideWinery ? View.GONE : View.VISIBLE);

        if (expanded) {
            bindRatingDetails(holder, vintage);
        }
    }

    // Set while a tap's open runs, so further taps are ignored.
    public Object pendingAction;

    /**
     * A card tap opens its vintage.
     */
    public synchronized void onVintageClicked(WineItemViewHolder holder, Vintage vintage) {
        // synchronized on the adapter; it opens the page without expanded prices and without
        // calling onVintageOpened.
        openVintage(holder, vintage, false, false);
    }

    /**
     * Opens the vintage's page with the bottle image as the shared view; expandPrices opens it with
     * its prices expanded, trackOpen reports the open to onVintageOpened.
     */
    public void openVintage(WineItemViewHolder holder, Vintage vintage, boolean expandPrices, boolean trackOpen) {
        // The launcher targets the vintage by id and uses the bottle image as the shared view only
        // for WineRatingViewHolder cards.
        VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
        launcher.setVintageId(vintage.getId());
        if (holder instanceof WineRatingViewHolder) {
            launcher.sharedView = ((WineRatingViewHolder) holder).bottleImage;
        }
        launcher.fromScreen = wineNamer;
        launcher.expandVcPrices = expandPrices;
        launcher.openVintageDetails();
        if (trackOpen) {
            // The position is read at click time and can be RecyclerView.NO_POSITION if the holder
            // is no longer bound.
            onVintageOpened(holder.getBindingAdapterPosition());
        }
    }

    /**
     * Called after a tap opened the vintage at position; lists that track opens override it.
     */
    public void onVintageOpened(int position) {
    }

    /**
     * An expanded card shows the community rating row and the vintage information again, also for
     * a vintage the user has rated (whose bind above hid them).
     */
    public void bindRatingDetails(WineRatingViewHolder holder, Vintage vintage) {
        Statistics statistics = ImageUriResolver.buildStatistics(vintage);
        // Uses the same rule as the bind: only a positive average shows the rating row.
        boolean rated = statistics.ratingsAverage != null && statistics.ratingsAverage > 0;
        holder.vintageRatingGroup.setVisibility(rated ? View.VISIBLE : View.INVISIBLE);
        holder.notYetRatedGroup.setVisibility(rated ? View.GONE : View.VISIBLE);
        holder.vintageInformationGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Maps each known wine type to its generic bottle drawable; null or any other type gets the
     * plain bottle placeholder.
     */
    public static int bottleImageFor(WineType type) {
        if (type != null) {
            switch (type) {
                case RED:
                    return R.drawable.bottle_generic_1;
                case WHITE:
                    return R.drawable.bottle_generic_2;
                case SPARKLING:
                    return R.drawable.bottle_generic_3;
                case ROSE:
                    return R.drawable.bottle_generic_4;
                case FORTIFIED:
                    return R.drawable.bottle_generic_24;
                case DESSERT:
                    return R.drawable.bottle_generic_7;
            }
        }
        return R.drawable.bottle_placeholder;
    }

    /**
     * Loads a new placeholder drawable on each call, without a theme, for Picasso to show while a
     * bottle photo loads.
     */
    public static Drawable placeholderDrawable(Context context) {
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.bottle_placeholder, null);
    }

    /**
     * Empty by default; subclasses override it to react to selection.
     */
    public void onSelectionChanged(int positon) {
    }

    /**
     * Handles the context menu for one card, finding the vintage from the holder's current binding
     * position when the item is clicked, not when the menu was built.
     */
    public class ItemMenuListener implements MenuItem.OnMenuItemClickListener {
        public final WineRatingViewHolder holder;

        public ItemMenuListener(WineRatingViewHolder item) {
            this.holder = item;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Works as a toggle: without a stored user vintage it creates and saves one and queues
            // the add worker; with one, it deletes that vintage's records.
            if (item.getItemId() == R.id.action_add_to_my_wines) {
                Vintage vintage = getVintageAt(holder.getBindingAdapterPosition());
                if (vintage != null) {
                    UserVintage uv = UserVintageUris.findByVintageId(vintage.getId());
                    if (uv == null) {
                        uv = UserVintageUris.createForVintage(vintage.getId());
                        uv.update();
                        AddWineWorker.enqueueAddWine(uv);
                    } else {
                        DeleteWineWorker.deleteVintageRecords(uv);
                    }
                }
                // The item counts as handled even when no vintage was found at the position.
                return true;
            } else if (item.getItemId() == R.id.action_rate) {
                // The search query is reported as the band type for the "Rate it now" action.
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.PROFILE_BAND_ACTION,
                        "Band type", searchQuery,
                        "Action", "Rate it now");

                Vintage vintage = getVintageAt(holder.getBindingAdapterPosition());
                if (vintage != null) {
                    UserVintage uv = UserVintageUris.findByVintageId(vintage.getId());
                    ActivityFilterHolder activityApi;


                    // A stored user vintage supplies its local ids, review flag and current rating
                    // to the rating screen; otherwise only the vintage id is known.
                    if (uv != null) {
                        Review review = uv.getLocal_review();

                        activityApi = new ActivityFilterHolder(activity);
                        activityApi.localUserVintageId = uv.getLocal_id();
                        activityApi.localLabelId = uv.getLocal_label_id();
                        activityApi.vintageId = uv.getVintage_id();
                        activityApi.hasReview = uv.getLocal_review() != null;
                        activityApi.rating = review != null ? Float.valueOf(review.getRating()) : null;
                    } else {
                        activityApi = new ActivityFilterHolder(activity);
                        activityApi.vintageId = vintage.getId();
                    }

                    // The decimal_rating flag, when equal to 1, picks the decimal review screen;
                    // both screens are started by class name.
                    boolean isDecimalRating = AppConfigManager.getInstance().getLong(FeatureFlag.decimal_rating) == 1L;
                    Intent intent = new Intent();
                    intent.setClassName(activityApi.activity,
                            isDecimalRating ? "com.soltator.activities.DecimalReviewActivity"
                            : "com.soltator.activities.ReviewActivity");
                    // Each extra is added only when its value is non-null, so a new rating carries
                    // just VINTAGE_ID.
                    Long localUserVintageId = activityApi.localUserVintageId;
                    if (localUserVintageId != null) {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", localUserVintageId);
                    }
                    Long localLabelId = activityApi.localLabelId;
                    if (localLabelId != null) {
                        intent.putExtra("local_label_id", localLabelId);
                    }
                    Long vintageId = activityApi.vintageId;
                    if (vintageId != null) {
                        intent.putExtra("VINTAGE_ID", vintageId);
                    }
                    Float rating = activityApi.rating;
                    if (rating != null) {
                        intent.putExtra("rating", rating);
                    }
                    // Request code 3002 marks editing an existing review and 3001 a new one; the
                    // result comes back to the hosting activity.
                    activityApi.activity.startActivityForResult(intent, activityApi.hasReview ? 3002 : 3001);
                    activityApi.activity.overridePendingTransition(anim.slide_in_up, anim.slide_out_down);

                    /* Blur */
                    if (activity instanceof BaseActivity) {
                        // Hosts that are BaseActivity get their background blurred behind the
                        // rating screen.
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.blurBackground(50);
                    }
                }

                return true;
            }
            // Any other menu item is not consumed, so other handlers can still process it.
            return false;
        }
    }

}
