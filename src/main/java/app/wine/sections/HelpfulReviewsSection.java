/*
 * Shows the most helpful reviews of a wine as one collapsible block, and provides addReviewViews,
 * the shared routine that FriendsReviewsSection also uses to turn Review entities into inflated
 * rows. Binding shows up to four rows plus a show-all button, or a message when the list is empty.
 * Each row is filled from a fresh database load of its review and wires comment, like, profile and
 * translate clicks. The listener is cast to BaseActivity to launch screens, and vintageId and
 * reviews must be set before binding.
 */
package app.wine.sections;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.click.ActionClickListener;
import app.explore.DisplayMode;
import app.feed.LanguageHelper;
import app.feed.LoginGate;
import app.feed.MentionHelper;
import app.launch.ActivityLauncher;
import app.market.handlers.MultiActionClickListener;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.TranslationActivity;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ReviewViewHelper;

import sections.SectionHost;

import crash.CrashReporter;

import likes.LikeToggleAction;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import java.util.List;
import java.util.Set;

import soltator.web.app.R;

public class HelpfulReviewsSection extends CollapsibleAdapter implements TitleResolver {
    public final SectionListener listener;
    public Long vintageId;

    public Long userVintageId;

    public static final int DEFAULT_INDEX = 0;
    public List<Review> reviews;
    public Long selectedId;

    public HelpfulReviewsSection(SectionHost sectionHost, SectionListener listener) {
        super(sectionHost);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int resource = R.layout.helpful_reviews_layout;
        View view = inflater.inflate(resource, parent, false);

        return new HelpfulViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HelpfulViewHolder holder = (HelpfulViewHolder) viewHolder;
        long vintageId = this.vintageId;
        List<Review> reviews = this.reviews;
        // The holder may be reused, so previous review rows are cleared first.
        holder.reviewItems.removeAllViews();

        holder.rareWine.setVisibility(View.GONE);
        // With no reviews the rare-wine message is shown, and the current user's stored reviews of
        // this vintage are counted to pick its text.
        if (reviews.size() == 0) {
            holder.rareWine.setVisibility(View.VISIBLE);
            QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
            queryBuilder.where(ReviewDao.Properties.UserId.eq(CoreApplication.getUserId()), new WhereCondition[]{ReviewDao.Properties.VintageId.eq(vintageId)});

            long count = queryBuilder.count();
            // Being offline takes priority. Otherwise a count of exactly 1 means the user's own
            // review is the only one, so the first-to-rate text is used; any other count keeps the
            // text the view already has.
            if (!NetworkUtils.isNetworkAvailable()) {
                holder.rareWine.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
            } else if (count == 1) {
                holder.rareWine.setText(R.string.youre_the_first_one_to_rate_this_wine);
            }
        } else {
            // Five or more reviews show the first four and the show-all button; fewer are all
            // shown.
            if (reviews.size() >= 5) {
                holder.rareWine.setVisibility(View.GONE);
                addReviewViews(listener, holder.reviewItems, reviews.subList(0, 4), vintageId);
                holder.showAll.setVisibility(View.VISIBLE);
            } else {
                holder.rareWine.setVisibility(View.GONE);
                addReviewViews(listener, holder.reviewItems, reviews, vintageId);
            }
        }

        holder.showAll.setOnClickListener(new ActionClickListener(this, 20));

        holder.addReview.setOnClickListener(new MultiActionClickListener(this, 16));
        // Hides add-review when the user's vintage already has a local review.
        if (userVintageId != null) {
            QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            queryBuilder.where(UserVintageDao.Properties.Local_id.eq(userVintageId), new WhereCondition[0]);
            UserVintage userVintage = queryBuilder.unique();
            if (userVintage != null && userVintage.getLocal_review() != null) {
                // User has already reviewed this wine
                holder.addReview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContentCount() {
        return 1;
    }

    /**
     * Inflates one review_new row per non-null review and inserts the rows into parent in list
     * order. It then hides the last row's divider and pins the height of parent's own parent to
     * its laid-out height. parent must sit inside a ViewGroup, and listener must be a BaseActivity
     * for the click handlers. If a review can't be reloaded from the database, the method logs,
     * reports and returns at once, keeping rows already added but skipping the divider and height
     * steps.
     */
    public static void addReviewViews(final SectionListener listener, ViewGroup parent, List<Review> reviewsToShow, Long vintageId) {
        // Rows are inserted at positions 0, 1, 2 and onward, so they appear before any children
        // parent already has.
        int i = DEFAULT_INDEX;
        // Holds the divider of the most recently added row, so after the loop only the final row's
        // divider is hidden.
        View lastSeparator = null;
        Set<String> supportedLanguages = LanguageHelper.getSupportedLanguages();
        String otherVintageYear = null;
        // The wine's own vintage year, used to flag reviews written for a different year; it stays
        // null if the vintage isn't stored.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (vintage != null) {
            otherVintageYear = vintage.getYear();
        }
        for (Review review : reviewsToShow) {
            if (null == review) {
                // Skip this one
                continue;
            }

            // Detach review to prevent cached version
            DatabaseHelper.getReviewDao2().detach(review);
            // Everything shown below comes from this reloaded entity, not from the object in the
            // list.
            Review dbReview = DatabaseHelper.getReviewDao2().load(review.getLocal_id());
            if (dbReview == null) {
                Log.w("g", "Review was null");
                CrashReporter.getInstance().recordException(new Throwable("Review was null"));
                return;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_new, parent, false);
            TextView reviewTextView = view.findViewById(R.id.review);
            TextView otherVintage = view.findViewById(R.id.other_vintage);
            TextView translateView = view.findViewById(R.id.translate);
            Chip ratingView = view.findViewById(R.id.rating);
            ImageView profileImage = view.findViewById(R.id.profile_image);
            ImageView bonusImage = view.findViewById(R.id.featured_image_view);
            TextView extraView = view.findViewById(R.id.extra);
            TextView userNameView = view.findViewById(R.id.alias);
            CheckBox likesView = view.findViewById(R.id.likes);
            TextView commentsView = view.findViewById(R.id.comments);
            lastSeparator = view.findViewById(R.id.divider);
            // Check for other vintage
            if (dbReview.getReview_vintage() != null) {
                String thisReviewVintage = dbReview.getReview_vintage().getYear();

                // Only show other vintage if it's other vintage
                if (otherVintageYear != null && !otherVintageYear.equals(thisReviewVintage) && !TextUtils.isEmpty(thisReviewVintage)) {
                    otherVintage.setVisibility(View.VISIBLE);
                    otherVintage.setText(CoreApplication.appContext.getString(R.string.other_vintage, dbReview.getReview_vintage().getYear()));
                }
            }

            reviewTextView.setText(dbReview.getNote());
            MentionHelper.getInstance().setMentionText(reviewTextView, false);
            String ratingString = com.soltator.views.TextUtils.getRatingString(dbReview);
            ratingView.setText(ratingString);

            Activity userActivity = dbReview.getReview_activity();
            // With statistics, the likes and comments views show their counts and the like count
            // is kept as the checkbox's tag; without them both views are hidden and the tag is 0.
            if (userActivity != null && userActivity.getActivityStatistics() != null) {
                ActivityStatistics activityStatistics = userActivity.getActivityStatistics();
                int likesCount = activityStatistics.getLikes_count();
                likesView.setText(String.format(CoreApplication.locale, "%d", likesCount));
                likesView.setTag(likesCount);
                commentsView.setText(String.valueOf(activityStatistics.getComments_count()));
                Activity likeableActivity = dbReview.getReview_activity();
                boolean isLiked = false;
                // The review counts as liked by the user when its stored user context has a like
                // id.
                if (likeableActivity.getUserContext() != null) {
                    UserContext context = DatabaseHelper.getUserContextDao2().load(likeableActivity.getUserContext().getId());
                    isLiked = context != null && context.getLike_id() != null;
                }

                likesView.setChecked(isLiked);
            } else {
                likesView.setTag(0);
                likesView.setVisibility(View.GONE);
                commentsView.setVisibility(View.GONE);
            }
            String dateString = com.soltator.views.TextUtils.getTime(dbReview.getCreated_at(), CoreApplication.locale, extraView.getContext(), DisplayMode.SHORT);
            extraView.setText(dateString);

            // Name, avatar and badge are looked up by the review's local id.
            ReviewViewHelper.setUserNameAndBadge(review.getLocal_id(), userNameView, profileImage, bonusImage);

            // Tapping the comment count or anywhere on the row opens the comment feed for the
            // review's activity, expecting a result under request code 2004; with no activity id,
            // both click handlers are cleared.
            if (dbReview.getActivityId() != null) {
                View.OnClickListener commentListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("activity_id", dbReview.getActivityId());
                        ((BaseActivity) listener).startActivityForResult(new Intent((BaseActivity) listener, CommentFeedActivity.class).putExtras(bundle), 2004);
                    }
                };
                commentsView.setOnClickListener(commentListener);
                view.setOnClickListener(commentListener);
            } else {
                commentsView.setOnClickListener(null);
                view.setOnClickListener(null);
            }

            likesView.isChecked();
            likesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A like tap passes through the login gate first, then toggles through
                    // LikeToggleAction with the checkbox and the review.
                    LoginGate.requireLogin(v.getContext(), new LikeToggleAction(likesView, v, dbReview));
                }
            });
            // The name and the avatar both open the reviewer's profile.
            View.OnClickListener userClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long userId = dbReview.getUserId();
                    ActivityLauncher.openUserProfile((BaseActivity) listener, userId);
                }
            };
            userNameView.setOnClickListener(userClickListener);
            profileImage.setOnClickListener(userClickListener);
            // Translate appears only when the review has a non-empty note in a supported,
            // non-empty language.
            if (LanguageHelper.isSupportedLanguage(supportedLanguages, dbReview.getLanguage())
                    && !TextUtils.isEmpty(dbReview.getLanguage())
                    && !TextUtils.isEmpty(dbReview.getNote())) {
                translateView.setVisibility(View.VISIBLE);
                translateView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_TRANSLATE, "Wine - Button - Translate");
                        int[] coordinates = new int[2];
                        v.getLocationInWindow(coordinates);
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_TEXT_TO_TRANSLATE", dbReview.getNote());
                        bundle.putString("BUNDLE_KEY_FROM", dbReview.getLanguage());
                        // The anchor is the button's horizontal centre in window coordinates:
                        // window x 100, left padding 8 and width 40 give 100 - 8 + 20 = 112. Top
                        // is the window y, and height adds the top padding.
                        int left = coordinates[0] - v.getPaddingLeft();
                        bundle.putInt("BUNDLE_KEY_ANCHOR_LEFT", left + (v.getWidth() / 2));
                        bundle.putInt("BUNDLE_KEY_ANCHOR_TOP", coordinates[1]);
                        bundle.putInt("BUNDLE_KEY_ANCHOR_HEIGHT", v.getHeight() + v.getPaddingTop());
                        BaseActivity activity = (BaseActivity) listener;
                        Intent intent = new Intent(activity, TranslationActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
            parent.addView(view, i++);
        }

        if (lastSeparator != null) {
            lastSeparator.setVisibility(View.GONE);
        }

        // We need to fix the parent height to the height of all children if we want it to be animated
        final ViewGroup finalParent = (ViewGroup) parent.getParent();
        finalParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener
                finalParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Fix the height
                finalParent.getLayoutParams().height = finalParent.getMeasuredHeight();
                // Need to make sure layout is requested
                finalParent.requestLayout();
            }
        });
    }

    @Override
    public int getTitleRes(Integer counted) {
        return R.string.helpful;
    }

    /**
     * A null user vintage clears the id, and binding then skips the add-review database check.
     */
    public void setUserVintage(UserVintage uv) {
        userVintageId = uv != null ? uv.getLocal_id() : null;
    }

    /**
     * Static, so a holder keeps no reference to a section instance.
     */
    public static class HelpfulViewHolder extends RecyclerView.ViewHolder {
        public TextView rareWine;
        public ViewGroup reviewItems;
        public ViewGroup showAll;
        public TextView addReview;

        public HelpfulViewHolder(View view) {
            super(view);
            rareWine = view.findViewById(R.id.rare_wine);
            reviewItems = view.findViewById(R.id.review_items);
            showAll = view.findViewById(R.id.show_all);
            addReview = view.findViewById(R.id.add_review);
        }
    }
}
