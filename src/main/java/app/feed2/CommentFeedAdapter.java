/*
 * Shows the comments of one activity item in a RecyclerView, one row per entry in comments, each
 * filled by bindComment. Rows for the current user's own comments get an edit link. Rows for other
 * users get profile links, reply and copy buttons, a swipe strip and a long-press popup, plus
 * either delete or report depending on who owns the activity item and on the reporting flag. Row
 * actions go to the listener, cast to CommentFeedActivity. The popup is opened by
 * CommentLongPressListener, which hands the chosen item to CommentMenuListener.
 */
package app.feed2;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;

import analytics.Analytics;
import app.feed.FeatureFlag;
import app.feed.AppConfigManager;
import app.feed.MentionHelper;

import com.soltator.activities.CommentFeedActivity;

import java.util.ArrayList;
import java.util.Objects;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.listeners2.ClickDispatcher;
import app.listeners2.ClickHandler;
import app.listeners2.ClickHandler2;

public class CommentFeedAdapter extends app.feed2.FeedAdapter {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Receives the row actions; every use casts it to CommentFeedActivity, so any other
     * implementation fails with a ClassCastException on the first action that reaches it.
     */
    public app.feed2.CommentFeedAdapter.CommentListener listener;
    public java.util.List<java.lang.Long> likedUserIds;
    /**
     * Backing list for this adapter; getItemCount and bindComment read it instead of the base
     * class's items list.
     */
    public java.util.List<com.soltator.restmanager.jsonModels.CommentBasic> comments;
    /**
     * Read once in the constructor; only the value 1 lets the report button and report menu entry
     * appear.
     */
    public long reportingFlag;
    /**
     * Its subject_id decides whether other users' comments get a delete option instead of report.
     */
    public ActivityItem activityItem;


    public interface CommentListener {
    }

    public CommentFeedAdapter(sections.SectionHost dataAdapter, FragmentActivity activity, ActivityItem item, final CommentListener listener) {
        super(dataAdapter, activity);
        this.likedUserIds = new ArrayList<>();
        this.comments = new ArrayList<>();
        this.reportingFlag = AppConfigManager.getInstance().getLong(FeatureFlag.ugc_reporting);
        this.activityItem = item;
        this.listener = listener;
    }


    /**
     * Rebinds a reused row from comments at position, resetting every view state and listener that
     * varies between rows so nothing carries over from the comment the holder showed before.
     */
    public void bindComment(final CommentViewHolder holder, final int position) {
        final CommentBasic comment = this.comments.get(position);
        // A user id of 0 or below never counts as the current user, so such a comment is always
        // shown as someone else's.
        boolean isMyComment = comment.user.getId() > 0L && comment.user.getId() == CoreApplication.getUserId();
        if (isMyComment) {
            holder.nameView.setText(this.activity.getString(R.string.you_big_name));
            holder.editText.setVisibility(View.VISIBLE);
            // Editing puts the comment into the input; sending it then updates this comment.
            holder.editText.setOnClickListener(v -> {
                CommentFeedActivity commentFeedActivity = (CommentFeedActivity) this.listener;
                commentFeedActivity.pendingComment = comment;
                commentFeedActivity.commentInput.setText(comment.text);
                MentionHelper.getInstance().expandMentionsIn(commentFeedActivity.commentInput);
                commentFeedActivity.commentInput.requestFocus();
            });
        } else {
            // The user_name string is a format pattern that receives the alias.
            holder.nameView.setText(String.format(this.activity.getString(R.string.user_name), comment.user.getAlias()));
            holder.editText.setVisibility(View.GONE);
        }

        // Holders are reused, so these listeners are set for other users' comments and cleared
        // for your own row.
        if (!isMyComment) {
            holder.avatar.setOnClickListener(v -> openProfile(v.getContext(), comment.user.getId()));
            holder.nameView.setOnClickListener(new ClickHandler2(this, comment, 11));
        } else {
            holder.avatar.setOnClickListener(null);
            holder.nameView.setOnClickListener(null);
        }

        // A null or empty text hides the text view instead of leaving an empty line.
        String commentText = comment.text;
        if (!TextUtils.isEmpty(commentText)) {
            holder.commentText.setText(commentText);
            // Mention formatting is applied to the text just set; showLinks comes from the base
            // adapter.
            MentionHelper.getInstance().setMentionText(holder.commentText, this.showLinks);
            holder.commentText.setVisibility(View.VISIBLE);
        } else {
            holder.commentText.setVisibility(View.GONE);
        }
        try {
            Objects.toString(comment.created_at);
            // A created_at value that fails to parse throws NumberFormatException, which is
            // logged, and the rest of the row still binds.
            holder.dateText.setText(com.soltator.views.TextUtils.getTime(comment.created_at, CoreApplication.locale, this.activity));
            holder.dateText.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            Log.e("g", "Exception: ", e);
        }

        // Hidden first so a reused holder doesn't keep the badge of a featured author from its
        // previous row.
        holder.userTypeIcon.setVisibility(View.GONE);
        if (comment.user.getIs_featured()) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setBackgroundResource(R.drawable.badge_small_featured);
        }

        // A missing user or image falls back to the placeholder below.
        final ImageVariations thumbnailVariations = comment.user != null && comment.user.image != null ? comment.user.image.variations : null;
        if (thumbnailVariations != null && thumbnailVariations.small_square != null) {
            // Loads the small square image with the user placeholder shown while loading, fitted
            // to the avatar view and center-cropped, then passed through the shared profile
            // transformation.
            RequestCreator request = Picasso.get().load(thumbnailVariations.small_square);
            request.placeholder(PicassoHelper.getUserPlaceholderImage());
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.profileTransformation);
            request.into(holder.avatar, null);
        } else {
            holder.avatar.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        }

        // Listeners are attached for every row, but the buttons are hidden right after and shown
        // again only for other users' comments, so on your own rows they can't be reached.
        holder.replyButton.setOnClickListener(v -> ((CommentFeedActivity) this.listener).mentionUser(comment));
        holder.copyButton.setOnClickListener(new ClickHandler(this, holder, 16));
        holder.reportButton.setOnClickListener(v -> ((CommentFeedActivity) this.listener).reportComment(comment));
        holder.deleteButton.setOnClickListener(new ClickDispatcher(this, comment, 14));
        holder.commentSection.setOnLongClickListener(null);
        holder.replyButton.setVisibility(View.GONE);
        holder.copyButton.setVisibility(View.GONE);
        holder.reportButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        // Swipe starts disabled and is turned on only for other users' comments.
        holder.swipeLayout.setSwipeEnabled(false);

        // Opening the swipe strip records a content-report analytics event with the comment id;
        // the other callbacks do nothing.
        SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT, "Action", "Swipe", "Entity",
                        UGCReportObjectType.COMMENT.getEntityNameForTracking(), "ID", comment.id);
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }
        };
        holder.swipeLayout.addSwipeListener(swipeListener);

            // Own comments keep every action hidden and get no long-press menu. For other users'
            // comments, reply and copy are always offered. Delete is offered when the current user
            // is the subject of the activity item, otherwise report when reportingFlag is 1.
            // Example: reportingFlag 1 and subject_id equal to your id gives reply, copy and
            // delete (menu ids 1, 2, 3) and no report.
            if (!isMyComment) {
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.copyButton.setVisibility(View.VISIBLE);
                holder.swipeLayout.setSwipeEnabled(true);

                // A new popup is built on every bind; its item ids 1 to 4 are the cases
                // CommentMenuListener switches on.
                final PopupMenu moreMenu = new PopupMenu(this.activity, holder.itemView, 17);
                moreMenu.getMenu().add(0, 1, 1, this.activity.getString(R.string.reply));
                moreMenu.getMenu().add(0, 2, 2, this.activity.getString(R.string.copy_text));
                if (this.activityItem.subject_id == CoreApplication.getUserId()) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    moreMenu.getMenu().add(0, 3, 3, this.activity.getString(R.string.delete));
                } else if (this.reportingFlag == 1) {
                    holder.reportButton.setVisibility(View.VISIBLE);
                    moreMenu.getMenu().add(0, 4, 4, this.activity.getString(R.string.report));
                }

                // The long-press listener was cleared earlier in this method, so only rows that
                // reach this point respond to a long press.
                holder.commentSection.setOnLongClickListener(new CommentLongPressListener(this, comment, moreMenu, holder));
            }
    }

    /**
     * Inflates the comment row layout directly instead of the base feed_item_base wrapper, so the
     * like, count, comment and share listeners set up in FeedAdapter.onCreateViewHolder are not
     * attached to comment rows.
     */
    @Override
    public CommentViewHolder onCreateViewHolder(final ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Both bind overloads cast to CommentViewHolder, so every holder given to this adapter must
     * come from the onCreateViewHolder above.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }

    public int getItemTotal() {
        return this.comments.size();
    }

    /**
     * Replaces the base count, which sizes the items list, so the row count follows comments; an
     * empty list shows no rows.
     */
    @Override
    public synchronized int getItemCount() {
        return getItemTotal();
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }

    @Override
    public FeedViewHolder createHolder(ViewGroup parent, View view) {
        return null;
    }

    /**
     * Holds the views of one comment row, each looked up once by id from the inflated comment
     * layout.
     */
    public static class CommentViewHolder extends FeedViewHolder {
        public final ImageView avatar;
        public final SpannableTextView nameView;
        public final ImageView userTypeIcon;
        public final TextView commentText;
        public final TextView dateText;
        public final TextView editText;
        public final View commentSection;
        public final SwipeLayout swipeLayout;
        public final View replyButton;
        public final View copyButton;
        public final View reportButton;
        public final View deleteButton;

        public CommentViewHolder(final View layout) {
            super(layout);
            this.avatar = layout.findViewById(R.id.userImg);
            this.userTypeIcon = layout.findViewById(R.id.userType_icon_img);
            this.nameView = layout.findViewById(R.id.userNameAndRatings);
            this.commentText = layout.findViewById(R.id.comment_txt);
            this.dateText = layout.findViewById(R.id.datetime_txt);
            this.editText = layout.findViewById(R.id.edit_comment_txt);
            this.commentSection = layout.findViewById(R.id.comment_section);
            this.swipeLayout = layout.findViewById(R.id.swipe_reveal_layout);
            this.replyButton = layout.findViewById(R.id.reply);
            this.copyButton = layout.findViewById(R.id.copy_text);
            this.reportButton = layout.findViewById(R.id.report);
            this.deleteButton = layout.findViewById(R.id.delete);
        }
    }
}
