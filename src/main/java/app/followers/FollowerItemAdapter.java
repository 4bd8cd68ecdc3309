/*
 * List row for one followed or friend user, built from a UsersFbFriends record on a
 * people_i_follow_item view. getView creates the row or reuses one, caching its child views in a
 * ViewHolder stored as the view's tag. It then fills the name, the featured icon, a
 * ratings/followers line in singular or plural form, and a Picasso avatar. Follow-toggle state and
 * binding are handed to FriendViewHolder together with the follow-change callback. Tapping the
 * left part of the row reports the user to the UserActionListener.
 */
package app.followers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.views.PicassoHelper;

import app.tallelia.FriendViewHolder;

import app.callbacks.UserActionListener;

import app.feed.ImageUrlHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import app.list.items.ListItem;

import soltator.web.app.R;

public class FollowerItemAdapter implements ListItem, View.OnClickListener {


    public Context context;
    public UsersFbFriends user;
    public UserActionListener listener;
    /**
     * Passed to FriendViewHolder.bindFbFriendButtons so follow-button changes reach the owner of
     * this row.
     */
    public FriendViewHolder.FollowChangeListener callback;
    public final String tag = FollowerItemAdapter.class.getSimpleName();

    public FollowerItemAdapter(Context context, UsersFbFriends user, UserActionListener listener, FriendViewHolder.FollowChangeListener callback) {
        this.context = context;
        this.user = user;
        this.listener = listener;
        this.callback = callback;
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

        // A view without a tag is inflated anew; a tagged view must hold this class's ViewHolder,
        // or the cast below throws.
        if (null == convertView || null == convertView.getTag()) {
            convertView = inflater.inflate(R.layout.people_i_follow_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) convertView.findViewById(R.id.txtUserName);
            viewHolder.followButton = (ToggleButton) convertView.findViewById(R.id.follow);
            viewHolder.followRequestButton = (ToggleButton) convertView.findViewById(R.id.follow_request);
            viewHolder.scans = (TextView) convertView.findViewById(R.id.txtScans);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
            // The placeholder is set only when the row is created and stays until Picasso delivers
            // the avatar.
            viewHolder.photo.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.userType_ImageView);
            viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftlayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is reapplied on every bind, whether the view is new or recycled, so clicks
        // report this item's user.
        viewHolder.leftLayout.setOnClickListener(this);

        final UsersFbFriends user = this.user;

        viewHolder.typeIcon.setVisibility(View.GONE);

        viewHolder.name.setText(user.getAlias());

        viewHolder.scans.setVisibility(View.VISIBLE);
        viewHolder.typeIcon.setVisibility(View.GONE);

        if (user.getFeatured()) {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setBackgroundResource(R.drawable.badge_small_featured);
        }

        // Each count defaults to 0 and stays 0 if its getter throws; only a failure of the rating
        // getter is logged.
        int wineRating = 0;
        int followers = 0;
        try {
            followers = user.getNo_of_followers();
        } catch (Exception e) {
        }
        try {
            wineRating = user.getWine_rating();
        } catch (Exception e) {
            Log.e(tag, "Exception: ", e);
        }
        // Chooses the string by number: 0 and anything above 1 take the plural form. For example,
        // a rating of 1 with 5 followers fails the first test and uses wine_rating_followers. A
        // negative count matches no branch and leaves the text as it was.
        if (((wineRating > 1 || wineRating == 0) && (followers > 1 || followers == 0))) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_ratings_followers), wineRating, followers));
        } else if (wineRating == 1 && (followers > 1 || followers == 0)) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_rating_followers), wineRating, followers));
        } else if (((wineRating > 1 || wineRating == 0) && followers == 1)) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_ratings_follower), wineRating, followers));
        } else if (wineRating == 1 && followers == 1) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_rating_follower), wineRating, followers));
        }

        final String imgUrl = user.getIcon_url();
        // The avatar URL is resolved by ImageUrlHelper, scaled to fit the ImageView,
        // centre-cropped and run through the shared profile transformation; the null callback
        // means the load result is not observed.
        final RequestCreator imageRequest = Picasso.get()
                .load(ImageUrlHelper.avatarUri(imgUrl));
        imageRequest.fit();
        imageRequest.centerCrop();
        final Transformation transformation = PicassoHelper.profileTransformation;
        imageRequest.transform(transformation);

        imageRequest.into(viewHolder.photo, null);

        //Sets the follow button visibility according to the relationship with the user
        final Long friend_soltatorId = user.getFriend_soltatorId();
        // The relationship is built locally from the row data: a pending request_status counts as
        // requested, and is_following is copied as the followed flag.
        final UserRelationship userRelationship = new UserRelationship();
        userRelationship.setFollow_requested(RequestStatusType.pending.equals(user.getRequest_status()));
        userRelationship.setIs_followed_by_me(user.getIs_following());
        FriendViewHolder.updateFollowButtons(friend_soltatorId, user.getVisibility(), userRelationship, viewHolder.followButton, viewHolder.followRequestButton);

        //Binds the friend to the follow buttons and adds a callback for follow changes
        FriendViewHolder.bindFbFriendButtons(user, this.callback, viewHolder.followButton, viewHolder.followRequestButton);

        return convertView;
    }

    /**
     * Handle the given click event
     *
     * @param v The clicked view
     */
    @Override
    public void onClick(View v) {
        // Clicks from any view other than the left layout are ignored.
        if (v.getId() == R.id.leftlayout) {
            listener.onFacebookFriend(this.user);
        }
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView scans;
        public ToggleButton followButton;
        public ToggleButton followRequestButton;
        public ImageView photo;
        public ImageView typeIcon;
        public RelativeLayout leftLayout;
    }
}
