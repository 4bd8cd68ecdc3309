/*
 * Binds one user review row under a wine: author, rating chip, note, likes, comments, post time
 * and an optional translate link. The constructor inflates the layout and checks that every
 * required child view exists. bindReview reloads the review from the local database before reading
 * it and resets each view's state on every call for reuse. Taps open the comment feed, the
 * author's profile or the translation screen, and like taps go through ClickDispatcher.
 */
package app.ui.wine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.explore.DisplayMode;
import app.feed.LanguageHelper;
import app.feed.MentionHelper;
import app.listeners2.ClickDispatcher;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import android.content.Intent;
import app.launch.ActivityLauncher;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.TranslationActivity;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.databinding.DividerBinding;

import databinding.ReviewNewBinding;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class ReviewViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_POSITION = 0;

    public final FragmentActivity activity;
    public final ReviewNewBinding binding;

    /**
     * Passed into the time formatting, which decides how the post time is written.
     */
    public final DisplayMode reviewActions;

    public ReviewViewHolder(AppCompatActivity activity, ViewGroup parent, DisplayMode reviewActions) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.review_new, parent, false));
        this.activity = activity;
        // Binding happens in the constructor, so a layout missing any required view fails as soon
        // as the holder is created, not later during bind.
        this.binding = bindViews(itemView);
        this.reviewActions = reviewActions;
    }

    /**
     * Looks up each required child in a fixed order and stops at the first one missing. Before
     * each lookup, id is set to the view being looked up, so the exception names the view that was
     * missing.
     */
    private static ReviewNewBinding bindViews(@NonNull final View rootView) {
        int id = R.id.alias;
        final TextView alias = (TextView) ViewBindings.findChildViewById(rootView, R.id.alias);
        if (alias != null) {
            id = R.id.comments;
            final TextView comments = (TextView) ViewBindings.findChildViewById(rootView, R.id.comments);
            if (comments != null) {
                id = R.id.divider;
                final View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
                if (divider != null) {
                    final DividerBinding dividerBinding = DividerBinding.bind(divider);
                    id = R.id.extra;
                    final TextView extra = (TextView) ViewBindings.findChildViewById(rootView, R.id.extra);
                    if (extra != null) {
                        id = R.id.featured_image_view;
                        final ImageView featuredImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.featured_image_view);
                        if (featuredImageView != null) {
                            id = R.id.likes;
                            final CheckBox likes = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.likes);
                            if (likes != null) {
                                id = R.id.other_vintage;
                                final TextView otherVintage = (TextView) ViewBindings.findChildViewById(rootView, R.id.other_vintage);
                                if (otherVintage != null) {
                                    id = R.id.profile;
                                    final RelativeLayout profile = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.profile);
                                    if (profile != null) {
                                        id = R.id.profile_image;
                                        final ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.profile_image);
                                        if (profileImage != null) {
                                            id = R.id.rating;
                                            final Chip rating = (Chip) ViewBindings.findChildViewById(rootView, R.id.rating);
                                            if (rating != null) {
                                                id = R.id.review;
                                                final TextView review = (TextView) ViewBindings.findChildViewById(rootView, R.id.review);
                                                if (review != null) {
                                                    id = R.id.translate;
                                                    final TextView translate = (TextView) ViewBindings.findChildViewById(rootView, R.id.translate);
                                                    if (translate != null) {
                                                        return new ReviewNewBinding((RelativeLayout) rootView, alias, comments, dividerBinding, extra, featuredImageView, likes, otherVintage, profile, profileImage, rating, review, translate);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the id into a
        // readable name such as the package-qualified "id/likes".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * lastItem controls the divider, and vintage supplies the year to compare against and the id
     * to report.
     */
    public void bindReview(final Review review, boolean lastItem, Vintage vintage) {

        // Prefer the locally stored review; fall back to the given one and report it
        Review localReview = DatabaseHelper.getReviewDao2().load(review.getLocal_id());
        if (localReview == null) {
            // The custom keys are set before the exception is recorded, so the report carries the
            // vintage, review and local ids.
            Analytics.getInstance().core.setCustomKey("vintageId", Long.toString(vintage.getId()));
            Analytics.getInstance().core.setCustomKey("reviewId", Long.toString(review.getId()));
            Analytics.getInstance().core.setCustomKey("reviewLocalId", Long.toString(review.getLocal_id()));
            Analytics.getInstance().recordException(new Throwable("Review is null on trying to reload"));
            localReview = review;
        }

        // Hidden by default and shown only when the review's vintage year is non-empty and differs
        // from the shown vintage, e.g. a 2016 review under the 2015 vintage. The shown vintage's
        // year must be non-null, since equals is called on it.
        binding.otherVintage.setVisibility(View.GONE);
        if (localReview.getReview_vintage() != null) {
            String vintageYear = localReview.getReview_vintage().getYear();
            if (!vintage.getYear().equals(vintageYear) && !TextUtils.isEmpty(vintageYear)) {
                binding.otherVintage.setVisibility(View.VISIBLE);
                binding.otherVintage.setText(activity.getString(R.string.other_vintage, localReview.getReview_vintage().getYear()));
            }
        }

        if (TextUtils.isEmpty(localReview.getNote())) {
            binding.review.setVisibility(View.GONE);
        } else {
            binding.review.setVisibility(View.VISIBLE);
            binding.review.setText(localReview.getNote());
            // Mention formatting runs after setText, because it works on the text already in the
            // view.
            MentionHelper.getInstance().setMentionText(binding.review, false);
        }

        binding.rating.setText(com.soltator.views.TextUtils.getRatingString(localReview));
        // True only when the review's activity has a user context with a like id, so the like
        // checkbox starts checked only for a review that already carries a like.
        final boolean isLoggedIn = localReview.getReview_activity() != null && localReview.getReview_activity().getUserContext() != null && localReview.getReview_activity().getUserContext().getLike_id() != null;
        binding.likes.setChecked(isLoggedIn);
        binding.likes.setTag(0); // default, replaced by the likes count when statistics are present
        binding.likes.setText("0");
        binding.comments.setText("0");
        binding.likes.setVisibility(View.GONE);
        binding.comments.setVisibility(View.GONE);
        // Likes and comments appear only when the review's activity has statistics; otherwise they
        // stay hidden at the "0" defaults set above.
        if (localReview.getReview_activity() != null && localReview.getReview_activity().getActivityStatistics() != null) {
            binding.likes.setVisibility(View.VISIBLE);
            binding.comments.setVisibility(View.VISIBLE);
            final ActivityStatistics activityStatistics = localReview.getReview_activity().getActivityStatistics();
            int likesCount = activityStatistics.getLikes_count();
            // The likes count is formatted with the app locale and also stored as the tag, so
            // other code can read the number without parsing the text.
            binding.likes.setText(String.format(CoreApplication.locale, "%d", likesCount));
            binding.likes.setTag(likesCount);
            binding.comments.setText(String.valueOf(activityStatistics.getComments_count()));
            binding.likes.setChecked(isLoggedIn);
        }

        if (localReview.getCreated_at() != null) {
            final String time = com.soltator.views.TextUtils.getTime(localReview.getCreated_at(), CoreApplication.locale, activity, reviewActions);
            binding.extra.setText(time);
        }

        // localReview is reassigned above, so it cannot be captured by the lambdas; this final
        // copy is what they use.
        final Review shownReview = localReview;
        // Without an activity id there is no comment feed to open, so the comment and row
        // listeners are cleared instead.
        if (localReview.getActivityId() != null) {
            final View.OnClickListener reviewListener = v -> {
                Intent intent = new Intent(activity, CommentFeedActivity.class);
                intent.putExtra("activity_id", shownReview.getActivityId());
                activity.startActivityForResult(intent, 2004);
            };

            // Clears the note's movement method and key listener while the whole row opens the
            // comment feed, request code 2004.
            binding.review.setMovementMethod(null);

            binding.review.setKeyListener(null);
            binding.comments.setOnClickListener(reviewListener);
            itemView.setOnClickListener(reviewListener);
        } else {
            binding.comments.setOnClickListener(null);
            itemView.setOnClickListener(null);
        }

        // Looks up the author by the argument's local id, which is the same id used to load
        // localReview.
        ReviewViewHelper.setUserNameAndBadge(review.getLocal_id(), binding.alias, binding.profileImage, binding.featuredImageView);

        final boolean checked = binding.likes.isChecked();
        // The like handler gets this holder and the loaded review.
        binding.likes.setOnClickListener(new ClickDispatcher(this, localReview, 20));
        final View.OnClickListener userClickListener = v -> ActivityLauncher.openUserProfile(activity, shownReview.getUserId());
        binding.alias.setOnClickListener(userClickListener);
        binding.profileImage.setOnClickListener(userClickListener);

        // Should we show "translate" option
        binding.translate.setVisibility(View.GONE);
        // Translate is offered only when the review has a non-empty language in the supported list
        // and a non-empty note; it is hidden first so a reused row does not keep an old link.
        boolean isSupportedReviewLanguage = LanguageHelper.isSupportedLanguage(LanguageHelper.getSupportedLanguages(), localReview.getLanguage());
        if (isSupportedReviewLanguage
                && !TextUtils.isEmpty(localReview.getLanguage())
                && !TextUtils.isEmpty(localReview.getNote())) {
            binding.translate.setVisibility(View.VISIBLE);
            binding.translate.setOnClickListener(v -> {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_TRANSLATE, "Wine - Button - Translate");
                int[] coordinates = new int[2];
                v.getLocationInWindow(coordinates);
                Intent intent = new Intent(activity, TranslationActivity.class);
                intent.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", shownReview.getNote());
                intent.putExtra("BUNDLE_KEY_FROM", shownReview.getLanguage());
                // Horizontal anchor is the tapped view's centre, shifted left by its left padding:
                // window x 100, padding 8 and width 40 give 100 - 8 + 20 = 112.
                intent.putExtra("BUNDLE_KEY_ANCHOR_LEFT", coordinates[0] - v.getPaddingLeft() + (v.getWidth() / 2));
                intent.putExtra("BUNDLE_KEY_ANCHOR_TOP", coordinates[1]);
                intent.putExtra("BUNDLE_KEY_ANCHOR_HEIGHT", v.getHeight() + v.getPaddingTop());
                activity.startActivity(intent);
            });
        }

        // INVISIBLE, not GONE, so the last row keeps the divider's space and rows keep equal
        // height.
        binding.divider.divider.setVisibility(View.INVISIBLE);
        if (!lastItem) {
            binding.divider.divider.setVisibility(View.VISIBLE);
        }
    }
}
