/*
 * Sets up the rate and wishlist buttons on a vintage page, but only when the decimal_rating flag
 * equals 1; otherwise the action row is hidden. bindRatingButton chooses what the rate button says
 * from the user's local review of this vintage or, failing that, the user's most relevant stored
 * review of the same wine. It reports that choice through RatingCallback and keeps it in the
 * rating field. bindWishlistButton's rate-button handler reads that field at tap time, so the
 * rating shown is the one passed on.
 */
package app.feed;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ToggleButton;

import app.launch.ActivityLauncher;
import app.repository.ReviewRepository;
import app.solbenor.VintageDetailsAdapter;
import analytics.Analytics;
import binding.VintageViewHolder;
import cache.ObjectCache;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;

import com.google.android.material.button.MaterialButton;
import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.ReviewViewHelper;

import java.util.List;

import soltator.web.app.R;

public class ReviewRatingButtonBinder {
    /**
     * Rating the rate button stands for; it is passed to the review screen when the button is
     * tapped.
     */
    public Float rating;
    /**
     * True unless a local review that has a user id supplied the rating.
     */
    public boolean localRatingMissing;
    /**
     * Whether the button shows a rating rather than the add-your-rating prompt.
     */
    public boolean ratingShown;

    public interface RatingCallback {
        /** The rating the button stands for, the year of another vintage it was given to, and whether it is this vintage's own. */
        void onRating(Float rating, String year, boolean own);
    }

    public void bindRatingButton(VintageViewHolder vintageViewHolder, final UserVintage userVintage, final Vintage vintage, RatingCallback ratingCallback) {
        this.localRatingMissing = true;
        if (AppConfigManager.getInstance().getLong(FeatureFlag.decimal_rating) == 1L) {
            this.rating = null;
            if (userVintage != null) {
                Review local_review = userVintage.getLocal_review();
                // A local review without a user id is ignored, as if there were none.
                if (local_review != null && local_review.getUserId() == null) {
                    local_review = null;
                }
                if (local_review != null) {
                    this.rating = local_review.getRating();
                    this.localRatingMissing = false;
                }
            }
            String year;
            Float reviewRating;
            // The database is queried only when no local rating was found. The query joins the
            // user's reviews to their vintages, keeps those of the same wine, and is limited to
            // one row.
            if (vintage != null && this.rating == null) {
                long wineId = vintage.getWine_id();
                long vintageId = vintage.getId();
                ObjectCache<Long, ReviewBackend> reviewCache = ReviewRepository.reviewCache;
                long userId = CoreApplication.getUserId();
                Integer limit = 1;
                QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                WhereCondition userCondition = ReviewDao.Properties.UserId.eq(userId);
                WhereCondition[] moreConditions = new WhereCondition[0];
                queryBuilder.where(userCondition, moreConditions);
                Property reviewVintageId = ReviewDao.Properties.VintageId;
                Class<Vintage> vintageClass = Vintage.class;
                Property vintageIdProperty = VintageDao.Properties.Id;
                Join join = queryBuilder.join(reviewVintageId, vintageClass, vintageIdProperty);
                WhereCondition wineCondition = VintageDao.Properties.Wine_id.eq(wineId);
                WhereCondition[] moreWineConditions = new WhereCondition[0];
                join.where(wineCondition, moreWineConditions);
                if (limit != null) {
                    queryBuilder.limit(limit);
                }
                // Reviews of this exact vintage first, then the newest ones of the same wine
                queryBuilder.orderRaw(new StringBuilder("CASE WHEN J1.").append(vintageIdProperty.columnName).append(" = ").append(vintageId)
                        .append(" THEN 1 ELSE 2 END, T.").append(ReviewDao.Properties.Created_at.columnName).append(" DESC")
                        .toString());
                // J1 and T are greenDAO's aliases for the joined vintage table and the review
                // table. With the limit of one, a review of this exact vintage wins over a newer
                // review of another vintage of the wine.
                List list = queryBuilder.list();
                Review review;
                if (!list.isEmpty()) {
                    review = (Review) list.get(0);
                } else {
                    review = null;
                }
                if (review != null) {
                    // The year is kept only when the review belongs to another vintage. For
                    // example, on a 2018 page a review of 2015 gives year "2015", while a review
                    // of 2018 or one with an empty year gives null.
                    year = review.getReview_vintage().getYear();
                    if (year.equals(vintage.getYear()) || "".equals(year)) {
                        year = null;
                    }
                    reviewRating = review.getRating();
                } else {
                    reviewRating = null;
                    year = null;
                }
            } else {
                year = null;
                reviewRating = null;
            }
            ((MaterialButton) vintageViewHolder.rateButton).setIconTint((ColorStateList) null);
            Float currentRating = this.rating;
            // A rating counts only if it is non-null and non-zero. A stored 0 is treated as no
            // rating, so when neither rating counts, the add-your-rating branch runs.
            if ((currentRating != null && currentRating.floatValue() != 0.0f) || (reviewRating != null && reviewRating.floatValue() != 0.0f)) {
                this.ratingShown = true;
                MaterialButton rateButton = (MaterialButton) vintageViewHolder.rateButton;
                rateButton.setIcon(ReviewViewHelper.getGradientDecimalIcon(rateButton.getContext()));
                // Case of another vintage's rating: the button invites the user to rate this
                // vintage by its year, or says rate again when the vintage has no year. The
                // callback gets that rating with the other year and own set to false.
                if (!TextUtils.isEmpty(year) && reviewRating != null && reviewRating.floatValue() != 0.0f) {
                    if (!TextUtils.isEmpty(vintage.getYear())) {
                        Button materialButton = (MaterialButton) vintageViewHolder.rateButton;
                        materialButton.setText(materialButton.getContext().getString(R.string.rate_vintage, vintage.getYear()));
                    } else {
                        ((MaterialButton) vintageViewHolder.rateButton).setText(R.string.rate_again);
                    }
                    if (ratingCallback != null) {
                        ratingCallback.onRating(reviewRating, year, false);
                    }
                } else {
                    // Prefers the local rating when it is non-zero; otherwise the same-vintage
                    // database rating is kept.
                    Float ownRating = this.rating;
                    if (ownRating != null && ownRating.floatValue() != 0.0f) {
                        reviewRating = this.rating;
                    }
                    // With no usable local review, the rating came from the database, so the
                    // button says rate again and the field takes that value. For example, a stored
                    // 3.5 of the same year sets rating to 3.5.
                    if (this.localRatingMissing) {
                        ((MaterialButton) vintageViewHolder.rateButton).setText(R.string.rate_again);
                        this.rating = reviewRating;
                        if (ratingCallback != null) {
                            ratingCallback.onRating(reviewRating, null, false);
                        }
                    } else {
                        // Case of the user's own local review: the text shows the rating, and the
                        // icon and outline take the tint for that value. The callback gets only
                        // own set to true.
                        String string = ((MaterialButton) vintageViewHolder.rateButton).getContext()
                                .getString(R.string.you_rated_current_vintage, reviewRating);
                        ColorStateList iconTintForRating = ReviewViewHelper.getIconTintForRating(reviewRating);
                        ((MaterialButton) vintageViewHolder.rateButton).setIconTint(iconTintForRating);
                        ((MaterialButton) vintageViewHolder.rateButton).setStrokeColor(iconTintForRating);
                        ((MaterialButton) vintageViewHolder.rateButton).setText(string);
                        if (ratingCallback != null) {
                            ratingCallback.onRating(null, null, true);
                        }
                    }
                }
            } else {
                ((MaterialButton) vintageViewHolder.rateButton).setText(R.string.add_your_rating);
                // Case of no non-zero rating anywhere: the button shows the add-your-rating prompt
                // with the gradient icon and a neutral smoke outline.
                MaterialButton rateButton = (MaterialButton) vintageViewHolder.rateButton;
                rateButton.setIcon(ReviewViewHelper.getGradientDecimalIcon(rateButton.getContext()));
                ((MaterialButton) vintageViewHolder.rateButton).setStrokeColorResource(R.color.smoke);
                this.ratingShown = false;
                if (ratingCallback != null) {
                    ratingCallback.onRating(null, null, false);
                }
            }
            ((HorizontalScrollView) vintageViewHolder.actionsScroll).setVisibility(View.VISIBLE);
            // Without a vintage there is nothing to wishlist, so the toggle is hidden.
            if (vintage == null) {
                ((ToggleButton) vintageViewHolder.wishlistToggle).setVisibility(View.GONE);
            } else {
                ((ToggleButton) vintageViewHolder.wishlistToggle).setVisibility(View.VISIBLE);
            }
            ((ToggleButton) vintageViewHolder.wishlistToggle).setChecked(UserVintageUris.isWishlisted(userVintage, vintage));
        } else {
            ((HorizontalScrollView) vintageViewHolder.actionsScroll).setVisibility(View.GONE);
        }
    }

    /**
     * The rate button's lambda reads the rating field when tapped, so a later bindRatingButton
     * call changes the value that is passed.
     */
    public void bindWishlistButton(VintageViewHolder vintageViewHolder, final UserVintage userVintage, final Vintage vintage, final Long listId, final VintageDetailsAdapter.HostCallbacks hostCallbacks) {
        ((ToggleButton) vintageViewHolder.wishlistToggle).setOnClickListener(new DebouncedClickListener(500L) {
            @Override
            public void onThrottledClick(View view) {
                boolean added;
                // The toggle has already flipped when the click arrives, so an unchecked toggle
                // means the user is removing the vintage.
                if (!((ToggleButton) vintageViewHolder.wishlistToggle).isChecked()) {
                    UserVintage userVintage2 = userVintage;
                    QueryBuilder countQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    Property userIdProperty = UserVintageDao.Properties.User_id;
                    WhereCondition userCondition = userIdProperty.eq(CoreApplication.getUserId());
                    WhereCondition[] conditions = new WhereCondition[2];
                    Property vintageIdProperty = UserVintageDao.Properties.Vintage_id;
                    conditions[0] = vintageIdProperty.eq(vintage.getId());
                    Property wishlistedAtProperty = UserVintageDao.Properties.Wishlisted_at;
                    conditions[1] = wishlistedAtProperty.isNotNull();
                    countQuery.where(userCondition, conditions);
                    // Prefers the user's own wishlisted row for this vintage from the database
                    // over the passed userVintage. The count check avoids the unique query when no
                    // such row exists.
                    if (countQuery.count() > 0L) {
                        QueryBuilder entryQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        WhereCondition entryUserCondition = userIdProperty.eq(CoreApplication.getUserId());
                        WhereCondition[] entryConditions = {vintageIdProperty.eq(vintage.getId()), wishlistedAtProperty.isNotNull()};
                        entryQuery.where(entryUserCondition, entryConditions);
                        entryQuery.limit(1);
                        userVintage2 = (UserVintage) entryQuery.unique();
                    }

                    // With no entry to remove, only the toggle is unchecked.
                    if (userVintage2 != null) {
                        new WishlistUpdater(userVintage2).toggleWishlist();
                    }
                    ((ToggleButton) vintageViewHolder.wishlistToggle).setChecked(false);
                    added = false;
                } else {
                    // Adding builds a WishlistUpdater from the vintage and listId. The toggle is
                    // then set to match the action taken.
                    new WishlistUpdater(vintage, listId, true).toggleWishlist();
                    ((ToggleButton) vintageViewHolder.wishlistToggle).setChecked(true);
                    added = true;
                }
                // Analytics records Add or Remove according to the branch taken.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST, "Action", added ? "Add" : "Remove");
            }
        });
        ((MaterialButton) vintageViewHolder.rateButton).setMaxWidth(Integer.MAX_VALUE);
        ((MaterialButton) vintageViewHolder.rateButton).setOnClickListener(v -> {
            // The rate button opens the review of the page's vintage with the rating it shows.
            ActivityLauncher.openReview(hostCallbacks.getHostActivity(), userVintage, hostCallbacks.getVintage(), rating);
        });
    }
}
