/*
 * Binds a ranked list of wine vintages into cards in a RecyclerView. Each card shows its rank,
 * winery, wine name and year, region with flag, average rating, a price or buy button, a wishlist
 * toggle, a rank trend icon, a cellar count and up to three review rows. The constructor gets the
 * items plus two maps keyed by vintage id, wishlist flags and cellar counts, which every bind
 * reads; the review map is a public field that can be set later. onCreateViewHolder finds the
 * card's child views once, and onBindViewHolder resets and refills them on every bind, because
 * recycled holders still show the previous item. Taps on a reviewer's name, avatar or follower
 * text open that user's profile through onClick, and a tap on a review's user row opens its
 * comment feed through the host fragment.
 */
package app.wine.list;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.TopListDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.EllipsizingTextView;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import app.tracking.AnalyticsTracker;
import app.vintage.click.FragmentHost;
import app.callbacks.Refreshable;
import soltator.database.DatabaseHelper;
import app.click.TopListPageFragment;
import app.feed.AnalyticsScreen;
import app.feed.ImageFileHelper;
import app.feed.MentionHelper;
import app.feed.PriceUtils;
import app.feed.ReviewTextBinder;
import app.feed.ImageUriResolver;
import io.PriceNotFoundException;
import app.launch.ActivityLauncher;
import app.listeners2.ClickDispatcher2;
import locale.LocaleProvider;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import soltator.web.app.R;

/**
 * The adapter is also the click listener for the review rows it inflates, so onClick tells those
 * views apart by their id and reads the Review stored in the view's tag.
 */
public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * getItemViewType is not overridden here, and onCreateViewHolder ignores viewType and inflates
     * the same card layout for every position.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * onClick casts this to TopListPageFragment before starting activities, so it must be that
     * fragment type whenever review user rows or like-minded rows are tapped.
     */
    public final Refreshable host;
    /**
     * List order is the displayed rank, since a card's number is its position plus one. Each
     * entry's vintage id also serves as its stable item id.
     */
    public final ArrayList<TopListItem> items;
    public final FragmentActivity activity;
    public final ReviewTextBinder commentHelper;
    /**
     * Rounds to exactly one decimal, half down: a 4.25 average shows as 4.2 and 4.26 as 4.3, with
     * digits and separator following the app locale.
     */
    public final NumberFormat ratingFormat;
    /**
     * Read once in the constructor. Reviews written by this user get "you" wording instead of an
     * alias and have no profile link.
     */
    public final long currentUserId;
    public AnalyticsTracker session;
    /**
     * Review lists per vintage id. A null map or a missing key hides the comment section of that
     * card, and only the first three reviews of a list are shown.
     */
    public Map<Long, List<Review>> reviewsByVintageId;
    /**
     * When null, bind skips the stored price lookup, clears the price text, forces the wishlist
     * check visible and hides the buy button.
     */
    public final FragmentHost buyHandler;

    /**
     * Bind calls containsKey on this map, so it must not be null; a vintage id with no key counts
     * as not wishlisted.
     */
    public Map<Long, Boolean> wishlistedByVintageId;

    /**
     * Only counts above zero are shown on the card; a missing key or zero hides the badge. Bind
     * calls containsKey on it, so it must not be null.
     */
    public Map<Long, Integer> cellarCountsByVintageId;


    /**
     * @param items             list of wines in toplist
     * @param host              callback (here: to open activity)
     * @param session           analytics
     */
    public TopListAdapter(ArrayList<TopListItem> items, FragmentActivity activity, Refreshable host, FragmentHost buyHandler, Map<Long, Boolean> wishlistedByVintageId, Map<Long, Integer> cellarCountsByVintageId, AnalyticsTracker session) {

        this.activity = activity;
        this.items = items;
        this.host = host;
        this.session = session;
        commentHelper = new ReviewTextBinder();
        // getInstance returns the locale's general number format, which the next lines narrow to a
        // fixed single fraction digit with half-down rounding.
        ratingFormat = DecimalFormat.getInstance(CoreApplication.locale);
        ratingFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        ratingFormat.setMinimumFractionDigits(1);
        ratingFormat.setMaximumFractionDigits(1);

        currentUserId = CoreApplication.getUserId();
        // Stable ids come from getItemId, which dereferences each item's vintage, so every item
        // needs a vintage and the ids must be unique across the list.
        setHasStableIds(true);

        // Preload the wine images of the top list
        for (TopListItem item : items) {
            // Warms the image cache for each vintage picture before the cards bind. Entries with
            // no vintage, no image or no resolvable URI are skipped, and the URI is resolved
            // twice, once for the check and once for the load.
            if (item.getVintage() != null) {
                if (item.getVintage().image != null && ImageUriResolver.getImageUriFromVariations(item.getVintage().image.variations) != null) {
                    ImageFileHelper.preloadUri(ImageUriResolver.getImageUriFromVariations(item.getVintage().image.variations));
                }
            }
        }
        this.buyHandler = buyHandler;
        this.wishlistedByVintageId = wishlistedByVintageId;
        this.cellarCountsByVintageId = cellarCountsByVintageId;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the vintage id, which lets RecyclerView keep each card's view state and
        // animations tied to the wine rather than to its position.
        return items.get(position).getVintage().getId();
    }

    /**
     * The constructor only passes the view to the superclass; every field is filled by
     * onCreateViewHolder, so a holder built any other way has only null fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardLayout;
        public RelativeLayout centerLayout;
        public TextView countText;
        public ImageView wineImage;
        public TextView wineryNameText;
        public TextView wineNameText;
        public ImageView countryFlag;
        public TextView regionText;
        public TextView avgRatingText;
        public TextView ratingsCountText;
        public RatingBar avgRatingBar;
        public CheckedTextView wishlistCheck;
        public LinearLayout commentsLayout;
        public RelativeLayout likeMindedLayout;
        public View divider;
        public ImageView trendIcon;
        public TextView cellarCountText;
        public TextView avgPriceText;
        public com.soltator.views.FancyPriceView buyButton;

        public ViewHolder(View view) {
            super(view);
        }
    }

    // Screen type of the top list for analytics, depending on the list's level
    public final AnalyticsScreen getListType(Long topListId) {
        // Looks up the stored TopList row by id through greenDAO. unique() gives null when no row
        // matches, which leads to the null return below.
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getTopListDao2().queryBuilder();
        queryBuilder.where(TopListDao.Properties.Id.eq(topListId), new org.greenrobot.greendao.query.WhereCondition[0]);
        TopList topList = (TopList) queryBuilder.unique();

        if (topList != null) {
            // A null or zero level counts as an editorial list and any other level as
            // computational: level 0 gives TOPLIST_EDITORAIL, level 2 gives TOPLIST_COMPUTATIONAL.
            if (topList.getLevel() == null || topList.getLevel() == 0) {
                return AnalyticsScreen.TOPLIST_EDITORAIL;
            } else {
                return AnalyticsScreen.TOPLIST_COMPUTATIONAL;
            }
        } else {
            // This null is passed unchanged to the buy button's click listener as its analytics
            // screen.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final TopListItem item = items.get(position);
        // A recycled holder still holds the review rows of the item it showed before, so they are
        // removed before this item's rows are added.
        if (holder.commentsLayout.getChildCount() > 0) {
            holder.commentsLayout.removeAllViews();
        }
        // Stores the adapter position as of this bind; it is not updated if items move later
        // without a rebind.
        holder.cardLayout.setTag(R.id.position, position);

        // An entry without a vintage leaves every view of the holder as it was.
        if (item.getVintage() != null) {

            VintageBackend vintage = item.getVintage();
            // Top list cards never show the like-minded user row or its divider; they show the
            // rank number instead.
            holder.divider.setVisibility(View.GONE);
            holder.likeMindedLayout.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);

            // Ranks are 1-based: position 0 shows 1 and position 9 shows 10.
            int listItemCount = position + 1;
            holder.countText.setText(String.valueOf(listItemCount));
            if (vintage != null) {
                // The winery line shows only when the wine, the winery and a non-empty winery name
                // all exist; otherwise it is hidden so a recycled card does not show an old name.
                if (vintage.wine != null
                        && vintage.wine.winery != null
                        && !TextUtils.isEmpty(vintage.wine.winery.getName())) {
                    holder.wineryNameText.setVisibility(View.VISIBLE);
                    holder.wineryNameText.setText(vintage.wine.winery.getName());
                } else {
                    holder.wineryNameText.setVisibility(View.GONE);
                }

                if (vintage.wine != null) {
                    // The year is appended after a space when present: wine name Reserva with year
                    // 2015 shows as "Reserva 2015", and an empty year shows the name alone.
                    if (TextUtils.isEmpty(vintage.getYear())) {
                        holder.wineNameText.setText(vintage.wine.getName());
                    } else {
                        holder.wineNameText.setText(vintage.wine.getName() + " " + vintage.getYear());
                    }
                    // The region row and flag show when the region has a name or a country code;
                    // otherwise both are hidden.
                    if (vintage.wine.region != null
                            && (!TextUtils.isEmpty(vintage.wine.region.getName()) || !TextUtils.isEmpty(vintage.wine.region.getCountry()))) {
                        holder.regionText.setVisibility(View.VISIBLE);
                        holder.countryFlag.setVisibility(View.VISIBLE);

                        String countryLocale = vintage.wine.region.getCountry();
                        // getDisplayCountry names the country in the default display locale, and a
                        // null code gives an empty string. With an English display locale, region
                        // Rioja and code ES read "Rioja, Spain", and code ES with no region name
                        // reads "Spain".
                        String country = countryLocale != null ? new Locale(LocaleProvider.getInstance().getLanguage(), countryLocale).getDisplayCountry() : "";

                        if (!TextUtils.isEmpty(vintage.wine.region.getName())) {
                            holder.regionText.setText(vintage.wine.region.getName() + (TextUtils.isEmpty(country) ? "" : ", " + country));
                        } else {
                            holder.regionText.setText(country);
                        }

                        // The flag drawable is chosen from the same country code used for the
                        // name.
                        holder.countryFlag.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, vintage.wine.region.getCountry()));
                    } else {
                        holder.regionText.setVisibility(View.GONE);
                        holder.countryFlag.setVisibility(View.GONE);
                    }
                }

                TopListItem currentItem = items.get(position);
                VintageBackend currentVintage = currentItem.getVintage();
                if (currentVintage != null) {
                    // The buy button carries this vintage as its tag. The block below reads the
                    // vintage id back from that tag, and it accepts several vintage types and a
                    // plain Long.
                    holder.buyButton.setTag(R.id.vintage_id, currentVintage);

                    if (buyHandler != null) {
                        FancyPriceView btn = holder.buyButton;
                        // The screen depends on the list's level and costs a database query on
                        // every bind; it may be null when the list is not stored locally.
                        AnalyticsScreen screen = getListType(currentItem.getTopListId());
                        AnalyticsTracker session = this.session;

                        Object tag = btn.getTag(R.id.vintage_id);
                        Long vintageId = null;

                        if (tag instanceof UserVintageBackend) {
                            Vintage vintage1 = ((UserVintageBackend) tag).vintage;
                            if (vintage1 != null) {
                                vintageId = vintage1.getId();
                            }
                        } else if (tag instanceof VintageBackend) {
                            vintageId = ((VintageBackend) tag).getId();
                        } else if (tag instanceof Vintage) {
                            vintageId = ((Vintage) tag).getId();
                        } else if (tag instanceof Long) {
                            vintageId = (Long) tag;
                        } else if (tag instanceof UserVintage) {
                            vintageId = ((UserVintage) tag).getVintage_id();
                        }

                        // The listener gets the handler, the button, the screen, the tracker and
                        // the constant 8. It is attached only when a price is shown.
                        app.vintage.click.VintageClickListener clickListener = new app.vintage.click.VintageClickListener(buyHandler, btn, screen, session, 8);
                        if (vintageId != null) {

                            // The price comes from the locally stored Vintage row with this id,
                            // not from the backend object, so a vintage with no stored row gets no
                            // buy button.
                            Vintage vintage1 = DatabaseHelper.getVintageDao2().load(vintageId);
                            PriceAvailability priceAvailability = vintage1 != null ? vintage1.getPriceAvailability() : null;

                            // The button shows only when a market price exists and its type is in
                            // PriceUtils.visibleTypes. Otherwise it is hidden and its listener is
                            // removed, so a recycled card cannot act on an older vintage.
                            if (priceAvailability != null && priceAvailability.getMarketPrice() != null && PriceUtils.visibleTypes.contains(priceAvailability.getMarketPrice().getType())) {
                                btn.setVisibility(View.VISIBLE);

                                btn.setPrice(priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
                                btn.setOnClickListener(clickListener);
                            } else {
                                btn.setVisibility(View.GONE);
                                btn.setOnClickListener(null);
                            }
                        } else {
                            btn.setVisibility(View.GONE);
                            btn.setOnClickListener(null);
                        }

                        // The average price text and the buy button exclude each other: the text
                        // shows only while the button is hidden. When no price can be formatted,
                        // PriceNotFoundException hides both.
                        try {
                            String price = PriceUtils.formatVintagePrice(currentVintage, true);
                            holder.avgPriceText.setText(price);
                            holder.avgPriceText.setVisibility(holder.buyButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        } catch (PriceNotFoundException e) {
                            holder.buyButton.setVisibility(View.GONE);
                            holder.avgPriceText.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a buy handler the price text is cleared and the buy button
                        // hidden; the wishlist check is made visible.
                        holder.avgPriceText.setText("");
                        holder.wishlistCheck.setVisibility(View.VISIBLE);
                        holder.buyButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.avgPriceText.setText("");
                    holder.wishlistCheck.setVisibility(View.VISIBLE);
                    holder.buyButton.setVisibility(View.GONE);
                }

                Statistics statistics = ImageUriResolver.buildStatisticsFromBackend(vintage);
                // The rating row shows only for a positive average. INVISIBLE is used rather than
                // GONE, so the row keeps its space and cards without ratings have the same height.
                if (statistics.ratingsAverage != null && statistics.ratingsAverage > 0.0f) {
                    holder.avgRatingText.setVisibility(View.VISIBLE);
                    holder.avgRatingBar.setVisibility(View.VISIBLE);
                    holder.ratingsCountText.setVisibility(View.VISIBLE);
                    holder.avgRatingText.setText(ratingFormat.format(statistics.ratingsAverage));
                    holder.avgRatingBar.setRating(statistics.ratingsAverage);
                    // The plural form is chosen by the ratings count, which is also the number put
                    // into the text, so a count of 1 uses the singular form.
                    holder.ratingsCountText.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, statistics.ratingsCount, statistics.ratingsCount));
                } else {
                    holder.avgRatingText.setVisibility(View.INVISIBLE);
                    holder.avgRatingBar.setVisibility(View.INVISIBLE);
                    holder.ratingsCountText.setVisibility(View.INVISIBLE);
                }

                // Loads the vintage image scaled to fit the view, with a placeholder while it
                // loads and rounded corners from the shared transformation; a vintage without
                // image variations shows the placeholder.
                if (vintage.image != null && vintage.image.variations != null) {

                    Uri imageURL = ImageUriResolver.getImageUriFromVariations(vintage.image.variations);

                    com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(imageURL);

                    request.fit();
                    request.placeholder(R.drawable.thumbnail_placeholder);
                    request.transform(PicassoHelper.transformationCornerRadiusFive);
                    request.into(holder.wineImage, null);

                } else {
                    holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
                }

                // Wishlist taps go through ClickDispatcher2 with this adapter, the holder, the
                // item and the action code 1.
                holder.wishlistCheck.setOnClickListener(new ClickDispatcher2(this, holder, item, 1));

                // Both the checked state and the label are set in each branch, so a recycled card
                // never keeps the previous wine's wishlist state; a missing key means not
                // wishlisted.
                if (wishlistedByVintageId.containsKey(vintage.getId()) && wishlistedByVintageId.get(vintage.getId())) {
                    holder.wishlistCheck.setChecked(true);
                    holder.wishlistCheck.setText(R.string.wish_listed);
                } else {
                    holder.wishlistCheck.setChecked(false);
                    holder.wishlistCheck.setText(R.string.add_to_wish);
                }

                // The center area carries the item and its position as tags and opens the vintage
                // through VintageClickListener.
                holder.centerLayout.setTag(item);
                holder.centerLayout.setTag(R.id.position, position);
                holder.centerLayout.setOnClickListener(new VintageClickListener(this, position, vintage, holder));

                ImageView trendIcon = holder.trendIcon;
                // A lower rank number is higher in the list: rank 3 with previous rank 5 shows
                // trend up, rank 5 with previous rank 3 shows trend down, and equal ranks hide the
                // icon. If only one of the two is known the entry is marked new, and if both are
                // missing the icon is hidden.
                Integer currentRating = item.getRank();
                Integer previousRating = item.getPrevious_rank();
                trendIcon.setVisibility(View.VISIBLE);
                if (currentRating == null && previousRating == null) {
                    trendIcon.setVisibility(View.GONE);
                } else if (currentRating != null && previousRating != null) {
                    if (currentRating < previousRating) {
                        trendIcon.setImageResource(R.drawable.trend_up);
                    } else if (currentRating > previousRating) {
                        trendIcon.setImageResource(R.drawable.trend_down);
                    } else {
                        trendIcon.setVisibility(View.GONE);
                    }
                } else {
                    trendIcon.setImageResource(R.drawable.trend_new);
                }

                // Hidden first so a recycled card drops an old count; a count of 2 then shows as
                // "2".
                holder.cellarCountText.setVisibility(View.GONE);
                if (cellarCountsByVintageId.containsKey(vintage.getId()) && cellarCountsByVintageId.get(vintage.getId()) > 0) {
                    holder.cellarCountText.setVisibility(View.VISIBLE);
                    holder.cellarCountText.setText(String.valueOf(cellarCountsByVintageId.get(vintage.getId())));
                }
            }

            Vintage topVintage = item.getVintage();
            // A null map or a vintage id with no entry gives null, which hides the comment section
            // in the else branch below.
            List reviews = reviewsByVintageId != null && reviewsByVintageId.containsKey(topVintage.getId()) ? reviewsByVintageId.get(topVintage.getId()) : null;
            if (reviews != null && !reviews.isEmpty()) {
                // Only the first three reviews are shown; they are copied into a new list, so the
                // stored list is not changed.
                if (reviews.size() > 3) {
                    reviews = new ArrayList<>(reviews.subList(0, 3));
                }
                holder.commentsLayout.setVisibility(View.VISIBLE);
                // The height is reset to wrap content so the section grows with the rows inflated
                // below.
                ViewGroup.LayoutParams parms = holder.commentsLayout.getLayoutParams();
                parms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.commentsLayout.setLayoutParams(parms);
                holder.commentsLayout.requestLayout();

                LayoutInflater inflater = LayoutInflater.from(activity);
                for (Review review : (List<Review>) reviews) {

                    // The row is inflated with the comments layout as parent only to get its
                    // layout params; it is attached by addView after it is filled.
                    RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.winetipslist_comment_parent_layout, holder.commentsLayout, false);
                    RelativeLayout userLayout = relativeLayout.findViewById(R.id.user_layout);
                    ImageView friendImg = relativeLayout.findViewById(R.id.winetipslist_friendicon_img);
                    SpannableTextView userNameTxt = relativeLayout.findViewById(R.id.userNameAndRatings);
                    Chip reviewRating = relativeLayout.findViewById(R.id.relatedUser_rating);
                    EllipsizingTextView textViewud = relativeLayout.findViewById(R.id.winetipslist_comment_txt);
                    ImageView featuredImg = relativeLayout.findViewById(R.id.featured_icon_img);
                    TextView followerTV = relativeLayout.findViewById(R.id.featured_followers_txt);

                    // Name, avatar and follower text all carry the Review as their tag and send
                    // taps to onClick, which opens the reviewer's profile.
                    followerTV.setVisibility(View.VISIBLE);
                    followerTV.setTag(review);
                    followerTV.setOnClickListener(this);
                    userNameTxt.setTag(review);
                    userNameTxt.setOnClickListener(this);
                    friendImg.setTag(review);
                    friendImg.setOnClickListener(this);

                    User reviewUser = review.getReview_user();
                    if (reviewUser != null) {

                        // The signed-in user's own reviews get no profile link: listeners and tags
                        // are cleared, and the tag check in onClick then ignores taps.
                        if (currentUserId == reviewUser.getId()) {
                            followerTV.setOnClickListener(null);
                            userNameTxt.setOnClickListener(null);
                            friendImg.setOnClickListener(null);

                            followerTV.setTag(null);
                            userNameTxt.setTag(null);
                            friendImg.setTag(null);
                        }

                        // Featured users show a fixed label instead of a follower count. Other
                        // users show a pluralized follower count, where missing statistics count
                        // as zero and a zero count hides the text.
                        if (reviewUser.getIs_featured()) {
                            String followerText = activity.getString(R.string.featured_user_review);
                            followerTV.setText(followerText);
                        } else {
                            int followersCount = reviewUser.getUserStatistics() != null ? reviewUser.getUserStatistics().getFollowers_count() : 0;
                            followerTV.setText(activity.getResources().getQuantityString(R.plurals.add_friends_follower_plural, followersCount, followersCount));
                            if (followersCount == 0) {
                                followerTV.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Reviewer name, rating text and rating chip
                    String vintageYear = topVintage.getYear();
                    reviewRating.setVisibility(View.VISIBLE);
                    User ratingUser = review.getReview_user();
                    double rating = review.getRating();
                    // Without a user the name line is formatted with an empty alias, and the
                    // rating text and chip steps below are skipped.
                    if (ratingUser == null) {
                        userNameTxt.setText(String.format(activity.getString(R.string.user_name), ""));
                    } else {
                        if (currentUserId == ratingUser.getId()) {
                            userNameTxt.setText(activity.getString(R.string.you_big_name));
                        } else {
                            userNameTxt.setText(String.format(activity.getString(R.string.user_name),
                                    !TextUtils.isEmpty(ratingUser.getAlias()) ? ratingUser.getAlias() : ""));
                        }
                        // The review's vintage is read without a null check, so every review with
                        // a user must have one.
                        String reviewYear = review.getReview_vintage().getYear();
                        String ratingText;
                        if (!TextUtils.isEmpty("") && !TextUtils.isEmpty(reviewYear)) {
                            if (currentUserId == ratingUser.getId()) {
                                ratingText = String.format(activity.getString(R.string.you_rated_wine_from_this_winery), "");
                            } else {
                                ratingText = String.format(activity.getString(R.string.user_name_rated_wine_from_this_winery),
                                        ratingUser.getAlias(), "");
                            }
                        } else {
                            // The wording depends on which year the reviewer rated. The same year
                            // as this card gives "rated it", another year names that year, and no
                            // year falls back to "rated this wine". For example, a card for 2015
                            // and another user's review of 2012 use the year-edition string with
                            // the alias and 2012. Each case has a "you" form for the signed-in
                            // user.
                            String ratedWineText = currentUserId == ratingUser.getId()
                                    ? activity.getString(R.string.you_rated_this_wine)
                                    : String.format(activity.getString(R.string.user_name_rated_this_wine), ratingUser.getAlias());
                            if (!TextUtils.isEmpty(reviewYear)) {
                                if (reviewYear.equals(vintageYear)) {
                                    ratingText = currentUserId == ratingUser.getId()
                                            ? activity.getString(R.string.you_rated_it)
                                            : String.format(activity.getString(R.string.user_name_rated_it), ratingUser.getAlias());
                                } else {
                                    ratingText = currentUserId == ratingUser.getId()
                                            ? String.format(activity.getString(R.string.you_rated_the_year_edition), reviewYear)
                                            : String.format(activity.getString(R.string.user_name_rated_the_year_edition),
                                            ratingUser.getAlias(), reviewYear);
                                }
                            } else {
                                ratingText = ratedWineText;
                            }
                            if (!TextUtils.isEmpty("")) {
                                if (currentUserId == ratingUser.getId()) {
                                    ratingText = String.format(activity.getString(R.string.you_rated_wine_from_this_winery), "");
                                } else {
                                    ratingText = String.format(activity.getString(R.string.user_name_rated_wine_from_this_winery),
                                            ratingUser.getAlias(), "");
                                }
                            }
                        }
                        // A positive rating appends a space to the text and shows the chip with
                        // the formatted rating; a rating of zero or less hides the chip.
                        if (rating > 0.0) {
                            ratingText = ratingText + " ";
                            reviewRating.setVisibility(View.VISIBLE);
                            reviewRating.setText(com.soltator.views.TextUtils.getRatingString((float) rating));
                        } else {
                            reviewRating.setVisibility(View.GONE);
                        }
                        // The rating sentence replaces the plain name set above whenever it is
                        // non-empty.
                        if (!TextUtils.isEmpty(ratingText)) {
                            userNameTxt.setText(ratingText);
                        }
                    }

                    // Tapping the user row opens the review's comment feed only when the review
                    // has an activity; otherwise the row is untagged, has no listener and is
                    // disabled.
                    userLayout.setTag(review);
                    if (review.getReview_activity() != null) {
                        userLayout.setOnClickListener(this);
                        userLayout.setEnabled(true);
                    } else {
                        userLayout.setTag(null);
                        userLayout.setOnClickListener(null);
                        userLayout.setEnabled(false);
                    }

                    //mentions
                    if (!TextUtils.isEmpty(review.getNote())) {
                        // The note is shown, and MentionHelper then styles the mentions in it; an
                        // empty note hides the text view.
                        textViewud.setVisibility(View.VISIBLE);
                        textViewud.setText(review.getNote());
                        MentionHelper.getInstance().applyMentions(textViewud, false);
                    } else {
                        textViewud.setVisibility(View.GONE);
                    }

                    // The avatar URI prefers the resolver's pick and falls back to the small
                    // square variation. A user without an image leaves it null, and Picasso then
                    // shows the placeholder.
                    Uri userImageUri = null;
                    if (reviewUser != null && reviewUser.getWineImage() != null) {
                        userImageUri = ImageUriResolver.getImageUri(reviewUser.getWineImage());
                        if (userImageUri == null) {
                            userImageUri = reviewUser.getWineImage().getVariation_small_square();
                        }
                    }

                    com.squareup.picasso.RequestCreator requestcreator = com.squareup.picasso.Picasso.get().load(userImageUri);

                    requestcreator.fit();
                    requestcreator.placeholder(PicassoHelper.getUserPlaceholderImage());
                    requestcreator.error(PicassoHelper.getUserPlaceholderImage());
                    requestcreator.transform(PicassoHelper.profileTransformation);
                    requestcreator.into(friendImg, null);

                    // Rows are added in review order, so child index i holds review i, which the
                    // background step after the loop depends on.
                    holder.commentsLayout.addView(relativeLayout);

                    // The featured badge is hidden first and shown only for featured users.
                    featuredImg.setVisibility(View.GONE);
                    if (reviewUser != null && reviewUser.getIs_featured()) {
                        featuredImg.setVisibility(View.VISIBLE);
                    }
                }
                // A single row gets all corners rounded; otherwise the first row gets top corners,
                // the last gets bottom corners and middle rows keep their inflated background. The
                // indexes are valid because the layout was emptied at the start of bind and one
                // row was added per review.
                if (reviews.size() == 1) {
                    holder.commentsLayout.getChildAt(0).setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_rounded_corners);
                } else {
                    holder.commentsLayout.getChildAt(0).setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_top_rounded);
                    holder.commentsLayout.getChildAt(reviews.size() - 1).setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_bottom_rounded);
                }
                holder.commentsLayout.requestLayout();
            } else {
                // No reviews: the section is hidden and emptied so no rows remain from an earlier
                // item.
                holder.commentsLayout.setVisibility(View.GONE);
                if (holder.commentsLayout.getChildCount() > 0) {
                    holder.commentsLayout.removeAllViews();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reviewer name, avatar and follower text fall to the last branch and open the profile of
        // the Review in the tag. The user row opens the comment feed, and the like-minded row
        // opens a profile from an Integer tag. Views of the user's own reviews have null tags, so
        // the instanceof check makes their taps do nothing.
        int id = v.getId();
        if (id != R.id.userNameAndRatings && id != R.id.winetipslist_friendicon_img
                && id != R.id.featured_followers_txt) {
            if (id == R.id.user_layout) {
                // The user row keeps this listener only while its tag is a Review with an
                // activity, so the cast and the activity check both hold here.
                Review review = (Review) v.getTag();
                if (review.getReview_activity() != null) {
                    long activityId = review.getReview_activity().getId();
                    // Missing activity statistics count as zero likes; the feed gets the activity
                    // id and the like total as extras.
                    int likesCount = review.getReview_activity().getActivityStatistics() == null ? 0 : review.getReview_activity().getActivityStatistics().getLikes_count();
                    // Requires host to be a TopListPageFragment; any other Refreshable throws
                    // ClassCastException here.
                    Fragment fragment = (TopListPageFragment) host;
                    Intent intent = new Intent(fragment.getActivity(), CommentFeedActivity.class);
                    intent.putExtra("activity_id", activityId);
                    intent.putExtra("total_likes", likesCount);
                    fragment.startActivity(intent);
                }
            } else if (id == R.id.likeMindedUser_Layout && v.getTag() instanceof Integer) {
                int vcnId = (Integer) v.getTag();
                Fragment fragment = (TopListPageFragment) host;
                // An id of 0 opens nothing.
                if (vcnId != 0) {
                    ActivityLauncher.openUserProfile(fragment.getActivity(), vcnId);
                }
            }
        } else if (v.getTag() instanceof Review) {
            Review review = (Review) v.getTag();
            if (review.getReview_user() != null) {
                ActivityLauncher.openUserProfile(activity, review.getReview_user().getId());
            }
        }
    }

    @Override
    public TopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent only for layout params and not attached, since RecyclerView
        // attaches the item view itself. Every holder field that bind uses is set below, once per
        // holder.
        TopListAdapter.ViewHolder holder = new TopListAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.toplist_card_item, parent, false));
        View layout2 = holder.itemView;
        holder.centerLayout = layout2.findViewById(R.id.center_layout);
        holder.countText = layout2.findViewById(R.id.wineTips_count_txt_for_toplists);
        SpannableTextView userNameTxt = layout2.findViewById(R.id.userName);
        RatingBar ratingBarUserRatings = layout2.findViewById(R.id.user_rating);
        holder.regionText = layout2.findViewById(R.id.wineTips_wineRegion_txt);
        holder.countryFlag = layout2.findViewById(R.id.country_icon_imageview);
        TextView ratingsInCommonTxt = layout2.findViewById(R.id.ratings_inCommon_txt);
        holder.wineImage = layout2.findViewById(R.id.wine_img);
        holder.wineryNameText = layout2.findViewById(R.id.wineTips_wineryName_txt);
        holder.wineNameText = layout2.findViewById(R.id.wineTips_wineName_txt);
        holder.avgRatingText = layout2.findViewById(R.id.winetips_AvgRatings_txt);
        holder.ratingsCountText = layout2.findViewById(R.id.total_ratingText);
        holder.avgRatingBar = layout2.findViewById(R.id.avg_rating_bar);
        holder.wishlistCheck = layout2.findViewById(R.id.add_to_wishlist);
        holder.likeMindedLayout = layout2.findViewById(R.id.likeMindedUser_Layout);
        TextView userCountTxt = layout2.findViewById(R.id.wineTips_count_txt);
        holder.divider = layout2.findViewById(R.id.divider1);
        holder.commentsLayout = layout2.findViewById(R.id.recommendation_relExp_layout);
        holder.trendIcon = layout2.findViewById(R.id.imgTrend);
        holder.cellarCountText = layout2.findViewById(R.id.txtCellarCount);
        holder.avgPriceText = layout2.findViewById(R.id.avg_price_val_textView);
        holder.buyButton = layout2.findViewById(R.id.toplist_item_buy_button);
        holder.cardLayout = layout2.findViewById(R.id.recommendationCard_mainLayout);
        return holder;
    }


}
