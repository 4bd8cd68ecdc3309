/*
 * Shows a section of review rows, one per entry in reviews. Each row has an author image and
 * badge, a rating chip, a note, the time with the logged place and price, an other-vintage label,
 * and like and comment counts. Binding may query the local database for the user vintage and the
 * user context and may refresh the activity and its statistics, all on the calling thread. The row
 * tap and the comment count open the comment feed with request code 2004. The like box goes to
 * LikeToggleListener, and the edit text opens the review screen. reviews is filled from outside;
 * getReview and getItemCount lock on the adapter when reading it.
 */
package app.solbenor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.explore.DisplayMode;
import app.launch.ActivityLauncher;
import app.feed.MentionHelper;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;

import sections.SectionHost;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soltator.web.app.R;

public class ReviewListAdapter extends WineCardAdapter {
    /**
     * The section host, also used by the row listener to turn an adapter position into a position
     * within this section.
     */
    public final SectionHost context;
    public final FragmentActivity activity;
    /**
     * The vintage the screen shows; when it is set, reviews of a different year get a label, and
     * when it is null that label stays hidden.
     */
    public final Vintage vintage;
    /**
     * Row data; its size is the item count, and an index into it is a position within this
     * section.
     */
    public final List<Review> reviews = new ArrayList<>();

    public ReviewListAdapter(SectionHost sectionHost, FragmentActivity activity, Vintage vintage) {
        super(sectionHost);
        this.context = sectionHost;
        this.activity = activity;
        this.vintage = vintage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_user_review_item, parent, false);
        final ReviewViewHolder viewHolder = new ReviewViewHolder(itemView);
        // Set once per holder; the listener looks up its review at tap time, so binding does not
        // need to replace it.
        viewHolder.itemView.setOnClickListener(new ReviewCommentClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder reviewViewHolder = (ReviewViewHolder)holder;
        Review review = getReview(position);
        // A tap on the author image is forwarded as a tap on the whole row, which opens the
        // comment feed.
        reviewViewHolder.profileImage.setOnClickListener(v -> reviewViewHolder.itemView.performClick());
        ReviewViewHelper.setUserNameAndBadge(review.getLocal_id(), null, reviewViewHolder.profileImage, reviewViewHolder.featuredImage);
        String rating = TextUtils.getRatingString(review);
        // Each optional view is reset before its check, as here, so a recycled row shows nothing
        // left from an earlier review.
        reviewViewHolder.ratingChip.setVisibility(View.INVISIBLE);
        if (!android.text.TextUtils.isEmpty(rating)) {
            reviewViewHolder.ratingChip.setText(rating);
            reviewViewHolder.ratingChip.setVisibility(View.VISIBLE);
        }
        reviewViewHolder.noteText.setVisibility(View.GONE);
        if (!android.text.TextUtils.isEmpty(review.getNote())) {
            // The trimmed note is set before the mention helper runs, since that helper is given
            // the view rather than the string.
            String note = review.getNote().trim();
            reviewViewHolder.noteText.setText(note);
            MentionHelper.getInstance().setMentionText(reviewViewHolder.noteText, true);
            reviewViewHolder.noteText.setVisibility(View.VISIBLE);
        }
        reviewViewHolder.daysAgoText.setText("");
        if (review.getCreated_at() != null) {
            // Two time strings come from the same date: a short form for the days-ago label and a
            // full form that fills the date line.
            reviewViewHolder.daysAgoText.setText(TextUtils.getTime(review.getCreated_at(), CoreApplication.locale, reviewViewHolder.itemView.getContext(), DisplayMode.SHORT));
            Long userVintageId = review.getUser_vintage_id();
            Date createdAt = review.getCreated_at();
            String time = TextUtils.getTime(createdAt, CoreApplication.locale, CoreApplication.appContext);
            reviewViewHolder.dateText.setText(activity.getString(R.string.date_location_price_placeholder_for_log_1_light, time));
            // The date line picks one of four templates from what the user vintage holds. A price
            // plus a named local location gives the log_4 string with the time, that name and the
            // price. A price plus a named place gives log_4 with the place name. Only a named
            // place gives log_2, and only a price gives log_3. With no user vintage, or none of
            // these, the time-only log_1 line set above stays.
            if (userVintageId != null) {
                QueryBuilder queryCreator = DatabaseHelper.getUserVintageDao2().queryBuilder();
                // The empty WhereCondition array fills the varargs of where; unique returns the
                // single match or null when no row has this id.
                queryCreator.where(UserVintageDao.Properties.Id.eq(userVintageId), new WhereCondition[0]);
                UserVintage userVintage = (UserVintage)queryCreator.unique();
                if (userVintage != null) {
                    if (userVintage.getLocal_price() != null && userVintage.getLocal_price().getLocal_location() != null && !android.text.TextUtils.isEmpty(userVintage.getLocal_price().getLocal_location().getName())) {
                        // When a price exists, a local location name is used ahead of the place
                        // name.
                        reviewViewHolder.dateText.setText(activity.getString(R.string.date_location_price_placeholder_for_log_4_light, time, userVintage.getLocal_price().getLocal_location().getName(), pricing.PriceFormatter.formatPrice(userVintage)));
                    } else if (userVintage.getLocal_price() != null && userVintage.getPlace() != null && !android.text.TextUtils.isEmpty(userVintage.getPlace().getName())) {
                        reviewViewHolder.dateText.setText(activity.getString(R.string.date_location_price_placeholder_for_log_4_light, time, userVintage.getPlace().getName(), pricing.PriceFormatter.formatPrice(userVintage)));
                    } else if (userVintage.getPlace() != null && !android.text.TextUtils.isEmpty(userVintage.getPlace().getName())) {
                        reviewViewHolder.dateText.setText(activity.getString(R.string.date_location_price_placeholder_for_log_2_light, time, userVintage.getPlace().getName()));
                    } else if (userVintage.getLocal_price() != null) {
                        reviewViewHolder.dateText.setText(activity.getString(R.string.date_location_price_placeholder_for_log_3_light, time, pricing.PriceFormatter.formatPrice(userVintage)));
                    }
                }
            }
        }
        reviewViewHolder.otherVintageText.setVisibility(View.GONE);
        if (vintage != null) {
            String year = review.getReview_vintage().getYear();
            // The label shows only when the review's year is non-empty and differs from the
            // screen's vintage year; the screen's year must be non-null for this equals call.
            if (!vintage.getYear().equals(year) && !android.text.TextUtils.isEmpty(year)) {
                reviewViewHolder.otherVintageText.setVisibility(View.VISIBLE);
                if ("".equals(year)) {
                    reviewViewHolder.otherVintageText.setText(activity.getString(R.string.unspecified_vintage));
                } else {
                    reviewViewHolder.otherVintageText.setText(reviewViewHolder.itemView.getContext().getString(R.string.other_vintage, review.getReview_vintage().getYear()));
                }
            }
        }
        // result becomes the checkbox state: true only when the user context loaded for the
        // review's activity holds a like id.
        boolean result = false;
        try {
            // Any exception from these refreshes, including one from a null activity, is caught,
            // so the row still binds with the data already loaded.
            review.getReview_activity().refresh();
            review.getReview_activity().getActivityStatistics().refresh();
        } catch (Exception e) {
        }
        if (review.getReview_activity() != null && review.getReview_activity().getUserContext() != null && review.getReview_activity().getUserContext().getId() != null) {
            // The user context is loaded by id from its own table rather than read through the
            // activity relation.
            UserContext userContext = DatabaseHelper.getUserContextDao2().load(review.getReview_activity().getUserContext().getId());
            if (userContext != null && userContext.getLike_id() != null) {
                result = true;
            }
        }
        // detach the listener of a recycled row so setChecked does not like or unlike its previous review
        reviewViewHolder.likesCheckBox.setOnCheckedChangeListener(null);
        reviewViewHolder.likesCheckBox.setChecked(result);
        // Counts start at 0 and are overwritten below only when statistics exist.
        reviewViewHolder.likesCheckBox.setText("0");
        reviewViewHolder.commentsText.setText("0");
        if (review.getReview_activity() != null && review.getReview_activity().getActivityStatistics() != null) {
            reviewViewHolder.likesCheckBox.setVisibility(View.VISIBLE);
            reviewViewHolder.commentsText.setVisibility(View.VISIBLE);
            ActivityStatistics stats = review.getReview_activity().getActivityStatistics();
            reviewViewHolder.likesCheckBox.setText(String.format(com.soltator.CoreApplication.locale, "%d", stats.getLikes_count()));
            // Attached after setChecked, so binding never fires a like or unlike; the listener
            // keeps this review and its statistics object for the tap.
            reviewViewHolder.likesCheckBox.setOnCheckedChangeListener(new LikeToggleListener(this, review, stats, reviewViewHolder));
            reviewViewHolder.commentsText.setText(String.format(com.soltator.CoreApplication.locale, "%d", stats.getComments_count()));
        } else {
            // INVISIBLE rather than GONE keeps the space of the hidden counts in the row layout.
            reviewViewHolder.likesCheckBox.setVisibility(View.INVISIBLE);
            reviewViewHolder.commentsText.setVisibility(View.INVISIBLE);
        }
        if (review.getActivityId() != null) {
            View.OnClickListener listener = v -> openComments(review);
            // The comments click is attached only for reviews with a positive rating. Otherwise
            // any earlier listener on the recycled view is cleared.
            if (review.getRating() > 0.0f) {
                reviewViewHolder.commentsText.setOnClickListener(listener);
            } else {
                reviewViewHolder.commentsText.setOnClickListener(null);
            }
        } else {
            reviewViewHolder.commentsText.setOnClickListener(null);
        }
        // The edit action is bound for every review, whatever its rating or activity.
        reviewViewHolder.editCommentText.setOnClickListener(v -> editReview(review));
    }

    /** The comment feed of the review's activity (request 2004, as a row tap). */
    public void openComments(Review review) {
        Intent intent = new Intent(activity, CommentFeedActivity.class);
        intent.putExtra("activity_id", review.getActivityId());
        activity.startActivityForResult(intent, 2004);
    }

    /** The review screen on the user's vintage of this review, to edit it. */
    public void editReview(Review review) {
        // With no user vintage id, the review screen gets a null user vintage, along with the
        // review's vintage and rating.
        UserVintage userVintage = review.getUser_vintage_id() == null ? null : DatabaseHelper.getUserVintageDao2().queryBuilder()
                .where(UserVintageDao.Properties.Id.eq(review.getUser_vintage_id())).unique();
        ActivityLauncher.openReview(activity, userVintage, review.getReview_vintage(), review.getRating());
    }

    /**
     * Both accessors lock on the adapter, so they cannot run at the same time as other code that
     * holds the same lock; an index outside the list throws IndexOutOfBoundsException.
     */
    public synchronized Review getReview(int position) {
        return reviews.get(position);
    }

    @Override
    public synchronized int getItemCount() {
        return reviews.size();
    }

    /**
     * Looks up each view of the inflated review row once, when the row is created.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final TextView daysAgoText;
        public final TextView otherVintageText;
        public final TextView commentsText;
        public final Chip ratingChip;
        public final CheckBox likesCheckBox;
        public final TextView editCommentText;
        public final ImageView profileImage;
        public final ImageView featuredImage;
        public final TextView noteText;

        public ReviewViewHolder(View view) {
            super(view);
            dateText = itemView.findViewById(R.id.date_place);
            otherVintageText = itemView.findViewById(R.id.other_vintage);
            editCommentText = itemView.findViewById(R.id.edit_comment_txt);
            profileImage = itemView.findViewById(R.id.profile_image);
            featuredImage = itemView.findViewById(R.id.featured_image_view);
            noteText = itemView.findViewById(R.id.review);
            commentsText = itemView.findViewById(R.id.comments);
            likesCheckBox = itemView.findViewById(R.id.likes);
            daysAgoText = itemView.findViewById(R.id.days_ago);
            ratingChip = itemView.findViewById(R.id.rating);
            itemView.findViewById(R.id.divider);
        }
    }
}
