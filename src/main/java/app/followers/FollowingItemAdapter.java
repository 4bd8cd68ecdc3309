/*
 * List row for a user the current user follows, shown by the followings screen. The constructor
 * writes CoreApplication's user id into the record and keeps a showNew flag. getView inflates or
 * reuses a people_i_follow_item row and shows or hides a "new" badge from that flag. It fills the
 * name, featured icon, ratings/followers line and avatar, and hands follow-toggle state and
 * binding to FriendViewHolder. Tapping the left layout stores the user as the selected friend and
 * opens their profile, which requires the listener to be a FollowingsActivity.
 */
package app.followers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.activities.FollowingsActivity;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.views.BadgeView;
import com.soltator.views.PicassoHelper;

import app.tallelia.FriendViewHolder;

import app.callbacks.UserActionListener;

import app.feed.ImageUrlHelper;

import app.launch.ActivityLauncher;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import app.list.items.ListItem;

import soltator.web.app.R;

public class FollowingItemAdapter implements ListItem, View.OnClickListener {
    public Context context;
    public UsersFbFriends user;
    public UserActionListener listener;
    public FriendViewHolder.FollowChangeListener callback;
    public boolean showNew;
    public LayoutInflater inflater;

    public FollowingItemAdapter(final Context context, final UsersFbFriends user, final boolean showNew, UserActionListener listener, FriendViewHolder.FollowChangeListener callback) {
        this.context = context;
        this.user = user;
        // This changes the caller's record: its user_id is overwritten with
        // CoreApplication.getUserId().
        user.setUser_id(CoreApplication.getUserId());

        this.listener = listener;
        this.callback = callback;
        // Rows are inflated with this inflater rather than with the one passed to getView.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showNew = showNew;
        this.context.getResources();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A view without a tag is inflated anew; a tagged view's tag must be this class's
        // ViewHolder, or the cast throws.
        if (null == convertView || null == convertView.getTag()) {
            convertView = this.inflater.inflate(R.layout.people_i_follow_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.userType_ImageView);
            viewHolder.name = (TextView) convertView.findViewById(R.id.txtUserName);
            // The badge is attached to the name view and configured once per created row; binds
            // only show or hide it.
            viewHolder.badge = new BadgeView(context, viewHolder.name);
            viewHolder.badge.setBadgeBackgroundColor(Color.parseColor("#FF001F"));
            viewHolder.badge.setTextColor(Color.WHITE);
            viewHolder.badge.setBadgePosition(2);
            viewHolder.badge.setText(context.getString(R.string.newTxt));
            viewHolder.scans = (TextView) convertView.findViewById(R.id.txtScans);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
            viewHolder.followButton = (ToggleButton) convertView.findViewById(R.id.follow);
            viewHolder.followRequestButton = (ToggleButton) convertView.findViewById(R.id.follow_request);

            viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftlayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listener and the badge state are reapplied on every bind, so a recycled row
        // reflects this item.
        viewHolder.leftLayout.setOnClickListener(this);
        if (showNew) {
            viewHolder.badge.show();
        } else {
            viewHolder.badge.hide();
        }
        final UsersFbFriends user = this.user;

        viewHolder.typeIcon.setVisibility(View.GONE);
        if (user.getFeatured()) {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setBackgroundResource(R.drawable.badge_small_featured);
        }
        viewHolder.name.setText(user.getAlias());

        // Each count defaults to 0 and stays 0 when its getter throws.
        int wineRating = 0;
        int followers = 0;
        try {
            followers = user.getNo_of_followers();
        } catch (Exception e) {
        }
        try {
            wineRating = user.getWine_rating();
        } catch (Exception e) {
        }
        // 0 and counts above 1 are treated as plural; for example, a rating of 1 with 1 follower
        // reaches the last branch and uses wine_rating_follower. A negative count leaves the text
        // unchanged.
        if (((wineRating > 1 || wineRating == 0) && (followers > 1 || followers == 0))) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_ratings_followers), wineRating, followers));
        } else if (wineRating == 1 && (followers > 1 || followers == 0)) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_rating_followers), wineRating, followers));
        } else if (((wineRating > 1 || wineRating == 0) && followers == 1)) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_ratings_follower), wineRating, followers));
        } else if (wineRating == 1 && followers == 1) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_rating_follower), wineRating, followers));
        }

        // The placeholder is reset on every bind, before the load starts; no empty-URL check comes
        // first, so avatarUri receives the icon URL as it is.
        viewHolder.photo.setImageDrawable(PicassoHelper.getUserPlaceholderImage());

        final String imgUrl = user.getIcon_url();
        final RequestCreator imageRequest = Picasso.get()
                .load(ImageUrlHelper.avatarUri(imgUrl));
        imageRequest.fit();
        imageRequest.centerCrop();
        final Transformation transformation = PicassoHelper.profileTransformation;
        imageRequest.transform(transformation);

        imageRequest.into(viewHolder.photo, null);

        //Sets the follow button visibility according to the relationship with the user
        final Long friend_soltatorId = user.getFriend_soltatorId();
        // The relationship is built locally: a pending request_status counts as requested, and
        // is_following is copied as the followed flag.
        final UserRelationship userRelationship = new UserRelationship();
        userRelationship.setFollow_requested(RequestStatusType.pending.equals(user.getRequest_status()));
        userRelationship.setIs_followed_by_me(user.getIs_following());
        FriendViewHolder.updateFollowButtons(friend_soltatorId, user.getVisibility(), userRelationship, viewHolder.followButton, viewHolder.followRequestButton);

        //Binds the friend to the follow buttons and adds a callback for follow changes
        FriendViewHolder.bindFbFriendButtons(user, this.callback, viewHolder.followButton, viewHolder.followRequestButton);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The listener is cast to FollowingsActivity both to set its selectedFriend and to launch
        // the profile, so any other listener type throws here; the user is also stored in the
        // static BaseFragmentActivity.selectedFriend.
        if (v.getId() == R.id.leftlayout) {
            ((FollowingsActivity) listener).selectedFriend = user;
            BaseFragmentActivity.selectedFriend = user;
            // An id of 0 still records the selection but opens no profile.
            if (user.getFriend_soltatorId() != 0) {
                ActivityLauncher.openUserProfileWithOptions(((FollowingsActivity) listener), user.getFriend_soltatorId(), 2, false);
            }
        }
    }

    /**
     * Caches a row's child views and its badge so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView name;
        public ImageView photo;

        public ImageView typeIcon;
        public BadgeView badge;
        public ToggleButton followButton;
        public ToggleButton followRequestButton;
        public TextView scans;
        public RelativeLayout leftLayout;
    }
}
