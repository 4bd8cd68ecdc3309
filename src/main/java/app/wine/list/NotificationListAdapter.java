/*
 * Binds grouped notifications as list rows, where each adapter position holds one list of
 * notifications. The first notification in a group supplies the image, the category icon, the time
 * and the click target. A single notification shows its own formatted message; a larger group
 * shows a summary that names up to three distinct related users and counts the rest through plural
 * resources chosen by activity type. The read state of the whole group sets the colors and how
 * markup tags in the text are rewritten. notifyChangedItems maps updated notifications back to
 * group positions.
 */
package app.wine.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tallelia.ActivityViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import sections.SectionAdapter;
import sections.SectionHost;

import android.view.LayoutInflater;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.views.PicassoHelper;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class NotificationListAdapter extends SectionAdapter {

    /**
     * Held by reference; each inner list must be non-empty, since binding reads its first element.
     */
    public final List<List<UserNotification>> notificationGroups;
    public final AppCompatActivity activity;
    public final NotificationListener listener;

    public NotificationListAdapter(SectionHost host, AppCompatActivity activity, List<List<UserNotification>> notificationGroups, NotificationListener listener) {
        super(host);

        this.activity = activity;
        this.notificationGroups = notificationGroups;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
        // Reset here for recycled rows, because showFeaturedBadge only ever makes the badge
        // visible.
        activityViewHolder.userTypeView.setVisibility(View.GONE);

        List<UserNotification> notificationList = notificationGroups.get(position);
        // Keyed by user id, so a user behind several notifications is counted once, in first-seen
        // order.
        LinkedHashMap<Long, User> users = new LinkedHashMap<>(notificationList.size());
        List<User> largestGroup = new ArrayList<>(3);
        UserNotification userNotification = notificationList.get(0);
        // Starts from the first notification and becomes false at the first unread one, so the
        // group counts as read only when every notification is read.
        boolean allRead = userNotification.getNotificationStatus().getRead();

        for (UserNotification notification : notificationList) {
            if (!notification.getNotificationStatus().getRead() && allRead) {
                allRead = false;
            }
            User relatedUser = notification.getRelatedUser();
            if (relatedUser != null)
                users.put(relatedUser.getId(), relatedUser);
        }

        // Takes the first three distinct users as the names shown in the summary.
        for (Map.Entry<Long, User> entry : users.entrySet()) {
            largestGroup.add(entry.getValue());
            if (largestGroup.size() == 3) {
                break;
            }
        }

        if (userNotification.getLargeIcon() != null) {
            RequestCreator request = Picasso.get().load(userNotification.getLargeIcon());
            request.noFade();
            request.centerCrop();
            request.transform(PicassoHelper.profileTransformation);
            request.into(activityViewHolder.imageView, null);
        } else {
            activityViewHolder.imageView.setImageResource(R.mipmap.ic_launcher);
        }


        Drawable icon = null;
        String nameForActComment = "";
        // For a comment on another user's activity, the subject's alias is loaded from the local
        // database so the summary can name whose post it was. It stays empty when the activity or
        // the user is not stored.
        if (userNotification.getNotificationParameters() != null
                && (userNotification.getNotificationParameters().getActivity() == NotificationActivityType.ACOMMENT)) {
            Activity notificationActivity = DatabaseHelper.getActivityDao2().load(userNotification.getNotificationParameters().getActivity_id());
            if (notificationActivity != null) {
                User subject = DatabaseHelper.getUserDao2().load(notificationActivity.getSubject_id());
                if (subject != null) {
                    nameForActComment = subject.getAlias();
                }
            }
        }

        // Categories not listed leave icon null, which removes the drawable from the time view.
        switch (userNotification.getCategory()) {
            case STREAM_ACTIVITY:
                showFeaturedBadge(activityViewHolder, userNotification);
                // Stream activities show a thumbs-up for likes and a comment icon for any other
                // activity type.
                icon = AppCompatDrawableManager.get().getDrawable(activity, userNotification.getNotificationParameters() != null
                        && (userNotification.getNotificationParameters().getActivity() == NotificationActivityType.LIKE)
                        ? R.drawable.icon_thumbsup : R.drawable.icon_comment);
                break;
            case FRIEND_JOINED:
            case FOLLOW_REQUEST:
                showFeaturedBadge(activityViewHolder, userNotification);
                icon = AppCompatDrawableManager.get().getDrawable(activity, R.drawable.icon_friend);
                break;
            case MANUAL_MATCHING:
                icon = AppCompatDrawableManager.get().getDrawable(activity, R.drawable.icon_checkmark);
                break;
        }

        activityViewHolder.createdView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        String notificationText;
        if (notificationList.size() == 1) {
            notificationText = userNotification.getFormattedMessage();
        } else {
            // This is the count of distinct related users, not of notifications.
            int otherNumber = users.size();
            NotificationActivityType type = userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getActivity() : NotificationActivityType.NONE;
            StringBuilder content = new StringBuilder(100);

            // A group with no related users ends with empty text.
            if (largestGroup.size() > 0) {

                // Example: users A and B give "A & B", and A, B, C give "A, B & C". With five
                // users only A, B, C are named, as "A, B, C", and the remaining 2 go into the
                // plural string.
                String andString = " & ";
                if (otherNumber > 3) {
                    andString = ", ";
                }
                StringBuilder drivenByText = new StringBuilder(100);
                int index = 0;
                for (User user : largestGroup) {
                    drivenByText.append(user.getAlias());
                    index++;
                    if (index < largestGroup.size()) {
                        if (index == largestGroup.size() - 1) {
                            drivenByText.append(andString);
                        } else {
                            drivenByText.append(", ");
                        }
                    }
                }

                String drivenBy = drivenByText.toString();
                String otherText = "";

                // Users not named in the summary; a value of zero picks the string variant that
                // takes no count.
                int drivenNumber = otherNumber - largestGroup.size();
                // Activity types other than these four leave the summary empty.
                switch (type) {
                    case LIKE:
                        if (drivenNumber > 0) {
                            otherText = activity.getResources().getQuantityString(R.plurals.and_others_liked_your_post, drivenNumber, drivenBy, drivenNumber);
                        } else {
                            otherText = activity.getResources().getString(R.string.and_others_liked_your_post_zero, drivenBy);
                        }
                        break;
                    case COMMENT:
                        if (drivenNumber > 0) {
                            otherText = activity.getResources().getQuantityString(R.plurals.others_commented_on_your_post, drivenNumber, drivenBy, drivenNumber);
                        } else {
                            otherText = activity.getResources().getString(R.string.others_commented_on_your_post_zero, drivenBy);
                        }
                        break;
                    case MENTION:
                        if (drivenNumber > 0) {
                            otherText = activity.getResources().getQuantityString(R.plurals.others_mentioned_you, drivenNumber, drivenBy, drivenNumber);
                        } else {
                            otherText = activity.getResources().getString(R.string.others_mentioned_you_zero, drivenBy);
                        }
                        break;
                    case ACOMMENT:
                        if (drivenNumber > 0) {
                            otherText = activity.getResources().getQuantityString(R.plurals.others_also_commented_on_the_post, drivenNumber, drivenBy, drivenNumber, nameForActComment);
                        } else {
                            otherText = activity.getResources().getString(R.string.others_also_commented_on_the_post_zero, drivenBy, nameForActComment);
                        }
                        break;
                }
                content.append(otherText);
            }

            notificationText = content.toString();
        }

        // Read groups get the glass color on the icon and the time, and have their markup tag
        // names swapped. Unread groups use smoke and have the book-dark tags removed.
        if (allRead) {
            if (icon != null) {
                icon.setTint(activity.getResources().getColor(R.color.glass));
            }

            // replaceAll treats its first argument as a regular expression; these tag names
            // contain no special characters.
            notificationText = notificationText.replaceAll("book-dark", "medium-none-interactive-14");
            notificationText = notificationText.replaceAll("medium-interactive-14", "medium-none-interactive-14");

            activityViewHolder.messageView.setText(notificationText);
            activityViewHolder.createdView.setTextColor(activity.getResources().getColor(R.color.glass));
        } else {
            activityViewHolder.createdView.setTextColor(activity.getResources().getColor(R.color.smoke));
            activityViewHolder.messageView.setTextColor(activity.getResources().getColor(R.color.smoke));
            notificationText = notificationText.replaceAll("<book-dark>", "");
            notificationText = notificationText.replaceAll("</book-dark>", "");
            activityViewHolder.messageView.setText(notificationText);
        }
        String timeString = TextUtils.getTime(userNotification.getCreated_at(), CoreApplication.locale, activity);

        activityViewHolder.createdView.setText(timeString);
        // The click handler receives the first notification together with the whole group.
        activityViewHolder.itemView.setOnClickListener(new MultiActionClickListener2(this, userNotification, notificationList, activityViewHolder, 0));

    }

    @Override
    public int getItemCount() {
        return notificationGroups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // This is the one-argument form called by SectionAdapter; every row from this adapter uses
        // the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ActivityViewHolder(view);
    }

    /**
     * Example: for groups [[1,2],[3]] and an update for id 3, position 1 is notified. A group that
     * matches several updated ids is notified once per match.
     */
    public void notifyChangedItems(List<UserNotification> updatedNotifications) {
        int count = 0;
        for (List<UserNotification> group : notificationGroups) {
            for (UserNotification notification : group) {
                for (UserNotification changedNotification : updatedNotifications) {
                    if (changedNotification.getId().equals(notification.getId())) {
                        notifyItemChanged(count);
                    }
                }
            }
            // count is the group index, so it advances once per group rather than once per
            // notification.
            count++;
        }
    }

    /**
     * Shows the small featured badge when the related user is featured; otherwise the badge keeps
     * the visibility set at the start of binding.
     */
    public final void showFeaturedBadge(ActivityViewHolder holder, UserNotification userNotification) {
        User notificationUser = userNotification.getRelatedUser();
        if (notificationUser != null) {
            if (notificationUser.getIs_featured()) {
                holder.userTypeView.setVisibility(View.VISIBLE);
                holder.userTypeView.setImageResource(R.drawable.badge_small_featured);
            }
        }
    }

    public interface NotificationListener {
        void onRangeRemoved(NotificationListAdapter adapter, int positionStart, int itemCount);
    }
}
