/*
 * Base adapter for feed rows with like, comment and share controls, built on a section adapter
 * whose positions getFeedPosition maps back into the items list. onCreateViewHolder wraps each
 * subclass holder in a shared base layout and wires the controls. onBindViewHolder refreshes the
 * like state and counts from the local database on every bind. A like toggle goes through
 * LikeCheckListener and LikeCallback, which call getItem, getFeedPosition and showOfflineNotice
 * here; avatar binding and intent helpers are shared with subclasses and listeners.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.views.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.listeners2.ClickHandler;
import app.listeners2.ClickHandler2;

import soltator.database.DatabaseHelper;

public abstract class FeedAdapter<T extends FeedAdapter.FeedViewHolder> extends sections.SectionAdapter<T> {
    public static final int DEFAULT_VALUE = 0;

    /**
     * When true, like and comment counts are hidden on every bind whatever the stored statistics
     * say; statsDisabled has the same effect.
     */
    public boolean countsHidden = false;
    public boolean showLinks;
    public FeedAdapter.FeedListener listener;
    public FeedAdapter.FeedHost host;

    public final sections.SectionHost dataAdapter;
    public final FragmentActivity activity;

    /**
     * Starts with room for 50 items and is read through synchronized accessors.
     */
    public final List<ActivityItem> items;
    public boolean statsDisabled;

    public FeedAdapter(final sections.SectionHost dataAdapter, FragmentActivity activity) {
        super(dataAdapter);
        this.items = new ArrayList<>(50);
        this.statsDisabled = false;
        this.dataAdapter = dataAdapter;
        this.activity = activity;
    }

    public synchronized List<ActivityItem> getItems() {
        return items;
    }

    public synchronized ActivityItem getItem(int i) {
        return items.get(i);
    }

    /**
     * Turns a position in the section adapter into an index into items by asking the data adapter.
     * Returns 0 when the data adapter has no items, and also when the lookup throws, after logging
     * and reporting the exception.
     */
    public synchronized int getFeedPosition(int sectionAdapterPosition) {
        int itemCount = 0;
        try {
            itemCount = this.dataAdapter.getItemCount();
            return (itemCount == 0) ? 0 : this.dataAdapter.getPositionInSection(sectionAdapterPosition);
        } catch (Exception e) {
            Log.e("d", "Exception", e);
            CoreApplication.instance.logException(e);
            return 0;
        }
    }

    /**
     * Receives the content frame of the base layout as parent and the whole inflated row as the
     * view.
     */
    public abstract T createHolder(ViewGroup parent, View v);


    @Override
    public T onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_base, parent, false);
        // Let the subclass build its holder around the content frame of the base layout
        T holder = createHolder(view.findViewById(R.id.content), view);
        // Add listeners
        holder.likeToggle.setOnCheckedChangeListener(new LikeCheckListener(this, holder));

        // One ClickHandler2 instance serves both count views.
        ClickHandler2 click = new ClickHandler2(this, holder, 10);
        holder.likesCount.setOnClickListener(click);
        holder.commentsCount.setOnClickListener(click);

        // Opens the comments of the item this holder shows.
        holder.commentView.setOnClickListener(v -> {
            // NO_POSITION means the holder isn't bound to an item at the moment, for example while
            // it is being removed, so the click is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                return;
            }
            openComments(v.getContext(), getItem(getFeedPosition(adapterPosition)).id);
        });

        holder.shareView.setOnClickListener(new ClickHandler(this, holder, 15));
        return holder;
    }

    @Override
    public synchronized int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // Indexes items with the position as given, without going through getFeedPosition.
        ActivityItemBase activityItem = getItem(position);
        if (holder.likeToggle != null) {
            // Reloads the user context from the database on each bind; a like_id that is null or
            // -1 counts as not liked. The setChecked below does not start a like, because
            // LikeCheckListener acts only while the button is pressed.
            activityItem.user_context = DatabaseHelper.getUserContextDao2().load(activityItem.id);
            boolean isLiked = activityItem.user_context != null && activityItem.user_context.getLike_id() != null && -1L != activityItem.user_context.getLike_id();
            holder.likeToggle.setChecked(isLiked);
        }
        if (holder.likesCount != null && holder.commentsCount != null) {
            activityItem.statistics = DatabaseHelper.getActivityStatisticsDao2().load(activityItem.id);
            // Both counts hide together when counts are turned off, statistics are missing, or
            // neither count is above zero. Example: 0 likes and 3 comments shows both views, with
            // the likes view reading 0.
            if (this.countsHidden || this.statsDisabled || activityItem.statistics == null || (activityItem.statistics.getLikes_count() <= 0 && activityItem.statistics.getComments_count() <= 0)) {
                holder.likesCount.setVisibility(View.GONE);
                holder.commentsCount.setVisibility(View.GONE);
            } else {
                holder.likesCount.setVisibility(View.VISIBLE);
                holder.commentsCount.setVisibility(View.VISIBLE);
                holder.likesCount.setText(String.valueOf(activityItem.statistics.getLikes_count()));
                holder.commentsCount.setText(String.valueOf(activityItem.statistics.getComments_count()));
            }
        }
    }

    /**
     * Takes the user id from userVintage when it has a non-zero one, otherwise from user,
     * otherwise 0; a vintage with user id 0 and a user with id 42 gives 42. With id 0 the badge is
     * hidden, the avatar gets no click and the placeholder is shown. Otherwise the large image of
     * user is loaded if present, the badge follows the featured flag, and a tap opens the profile
     * unless the id is the current user's.
     */
    public void bindUserAvatar(final Context context, final User user, final UserVintage userVintage, final View avatarBadge, ImageView avatar) {
        long id = 0L;
        if (userVintage != null && userVintage.getUser_id() != 0) {
            id = userVintage.getUser_id();
        } else if (user != null && user.getId() != null) {
            id = user.getId();
        }
        boolean isMyUser = id == CoreApplication.getUserId();

        Uri avatarUri = null;
        if (0 != id) {
            if (user != null && user.getWineImage() != null && user.getWineImage().getVariation_large() != null) {
                avatarUri = user.getWineImage().getVariation_large();
            }
            avatarBadge.setVisibility(user != null && user.getIs_featured() ? View.VISIBLE : View.GONE);
            if (!isMyUser) {
                avatar.setOnClickListener(new FeedClickListener(this, context, id));
            } else {
                avatar.setOnClickListener(null);
            }
        } else {
            avatarBadge.setVisibility(View.GONE);
            avatar.setOnClickListener(null);
        }

        if (avatarUri != null) {
            RequestCreator request = Picasso.get().load(avatarUri);
            request.transform(PicassoHelper.profileTransformation);
            request.fit();
            request.centerCrop();
            request.into(avatar, null);
        } else {
            avatar.setImageResource(R.drawable.ic_user_placeholder_round);
        }
    }

    /**
     * Shown when liking is tried offline. An earlier dialog with the same tag is removed in the
     * same transaction, so a repeat attempt replaces the notice instead of stacking another, and
     * the transaction is added to the back stack.
     */
    public final void showOfflineNotice() {
        FragmentManager fm = this.activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment prevFragment = this.activity.getSupportFragmentManager().findFragmentByTag("commonnotificationDialog");
        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
        }

        fragmentTransaction.addToBackStack(null);
        NotificationDialogFragment.newInstance(activity.getString(R.string.no_internet_connection), activity.getString(R.string.you_cannot_like_and_comment_offline), 1000).show(fragmentTransaction, "commonnotificationDialog");
    }

    /**
     * The target activity is named by a string, so it is resolved only when started, and a missing
     * class surfaces then as ActivityNotFoundException. The item id travels as the long extra
     * activity_id.
     */
    public void openComments(android.content.Context context, long id) {
        final Intent commentsIntent = new android.content.Intent();
        commentsIntent.setClassName(context, "com.soltator.activities.CommentFeedActivity");
        commentsIntent.putExtra("activity_id", id);
        context.startActivity(commentsIntent);
    }

    /**
     * Same pattern as openComments, passing the user id as the long extra arg_user_id.
     */
    public void openProfile(android.content.Context context, long id) {
        Intent intentUserProfileActivity = new Intent();
        intentUserProfileActivity.setClassName(context, "com.soltator.profile.UserProfileActivity");
        intentUserProfileActivity.putExtra("arg_user_id", id);
        context.startActivity(intentUserProfileActivity);
    }

    /**
     * Views are found by id in the row it is given; a view absent from that layout leaves its
     * field null, which onBindViewHolder checks for the like toggle and count views.
     */
    public static class FeedViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public final android.widget.TextView commentView;
        public final android.widget.TextView shareView;
        public final android.widget.ToggleButton likeToggle;
        public final android.widget.ToggleButton wishlistToggle;
        public final android.widget.TextView commentsCount;
        public final android.widget.TextView likesCount;

        public FeedViewHolder(final View view) {
            super(view);
            this.commentView = view.findViewById(R.id.comment);
            this.shareView = view.findViewById(R.id.share);
            final android.widget.FrameLayout contentLayout = view.findViewById(R.id.content);
            this.likeToggle = view.findViewById(R.id.like);
            this.wishlistToggle = view.findViewById(R.id.wishlist);
            this.commentsCount = view.findViewById(R.id.comments);
            this.likesCount = view.findViewById(R.id.likes);
        }
    }

    public interface FeedListener {

    }

    public interface FeedHost {

    }
}
