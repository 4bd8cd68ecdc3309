/*
 * List row for a user who follows the current user, with controls for answering follow requests
 * and for following back. getView inflates followers_item with its own inflater or reuses a tagged
 * view. It clears the old content, then fills the name, avatar, featured icon, ratings/followers
 * line, "new" badge and blocked marker. The user's request flag, following flag, request status
 * and visibility decide whether the allow/ignore pair, the follow toggle or the follow-request
 * toggle is shown. Clicks open the profile, pass through LoginGate or ProfileClickListener, or
 * report adds and removes to the UserActionListener.
 */
package app.followers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.adapters.CompositeTask;
import app.feed.LoginGate;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.views.BadgeView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.feed.DbHolder;
import app.feed.ImageUrlHelper;

import app.callbacks.UserActionListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import app.ui.listeners.ProfileClickListener;

import app.list.items.ListItem;

import soltator.web.app.R;

public class FollowersItemAdapter implements ListItem {

    public final Context context;
    public SharedPreferences preferences;
    public final LayoutInflater inflater;
    public final UsersFbFriends user;
    public final UserActionListener listener;
    /**
     * 10 dp converted to pixels once, at construction.
     */
    public final int margin;

    public FollowersItemAdapter(Context context, SharedPreferences preferences, UsersFbFriends user, UserActionListener listener) {
        this.context = context;
        this.preferences = preferences;
        this.user = user;
        this.listener = listener;
        // Rows are inflated with this inflater, not with the one getView receives.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        margin = (int) ViewUtils.dipToPixelNew(context, 10);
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

        ViewHolder viewHolder = null;

        // Reuse requires a non-null tag, and that tag is cast to this class's ViewHolder.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.followers_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.userName = (TextView) convertView.findViewById(R.id.txtUserName);

            // The badge is attached to the name view and configured once per created row; later
            // binds only show or hide it.
            viewHolder.badge = new BadgeView(this.context, viewHolder.userName);
            viewHolder.badge.setBadgeBackgroundColor(Color.parseColor("#FF001F"));
            viewHolder.badge.setTextColor(Color.WHITE);
            viewHolder.badge.setBadgePosition(2);
            viewHolder.badge.setText(context.getString(R.string.newTxt));
            viewHolder.scans = (TextView) convertView.findViewById(R.id.txtScans);
            viewHolder.ignoreButton = (TextView) convertView.findViewById(R.id.txtIgnore);
            viewHolder.allowButton = (TextView) convertView.findViewById(R.id.txtAllow);
            viewHolder.followButton = (ToggleButton) convertView.findViewById(R.id.follow);
            viewHolder.followRequestButton = (ToggleButton) convertView.findViewById(R.id.follow_request);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.userType_ImageView);
            viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftlayout);
            viewHolder.blockedText = (TextView) convertView.findViewById(R.id.blocked);
            convertView.setTag(viewHolder);
        }

        final UsersFbFriends user = this.user;


        // The row opens the user's profile.
        viewHolder.leftLayout.setOnClickListener(v -> {
            Intent profile = new Intent();
            profile.setClassName(context, "com.soltator.profile.UserProfileActivity");
            profile.putExtra("arg_user_id", user.getFriend_soltatorId());
            context.startActivity(profile);
        });
        


        // Text is cleared and any pending Picasso load into this ImageView is cancelled before
        // rebinding, so a recycled row neither shows nor later receives the previous user's data.
        viewHolder.userName.setText("");
        viewHolder.scans.setText("");
        viewHolder.userName.setText(user.getAlias());
        Picasso.get().cancelRequest(viewHolder.photo);
        viewHolder.photo.setImageDrawable(PicassoHelper.getUserPlaceholderImage());

        // A null or empty icon URL skips the load and leaves the placeholder.
        if (!TextUtils.isEmpty(user.getIcon_url())) {
            final String imgUrl = user.getIcon_url();
            final RequestCreator imageRequest = Picasso.get()
                    .load(ImageUrlHelper.avatarUri(imgUrl));
            imageRequest.fit();
            imageRequest.centerCrop();
            final Transformation transformation = PicassoHelper.profileTransformation;
            imageRequest.transform(transformation);

            imageRequest.into(viewHolder.photo, null);
        }

        viewHolder.typeIcon.setVisibility(View.GONE);
        if (user.getFeatured()) {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setBackgroundResource(R.drawable.badge_small_featured);
        }

        // A getter that throws leaves its count at 0, which is then displayed like a real zero.
        int wineRating = 0;
        int followers = 0;
        try {
            wineRating = user.getWine_rating();
        } catch (Exception e) {
        }

        try {
            followers = user.getNo_of_followers();
        } catch (Exception e) {
        }

        // 0 and counts above 1 take the plural form; for example, a rating of 3 with 1 follower
        // uses wine_ratings_follower. A negative count matches nothing and leaves the text cleared
        // above.
        if (((wineRating > 1 || wineRating == 0) && (followers > 1 || followers == 0))) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_ratings_followers), wineRating, followers));
        } else if (wineRating == 1 && (followers > 1 || followers == 0)) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_rating_followers), wineRating, followers));
        } else if (((wineRating > 1 || wineRating == 0) && followers == 1)) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_ratings_follower), wineRating, followers));
        } else if (wineRating == 1 && followers == 1) {
            viewHolder.scans.setText(String.format(context.getString(R.string.wine_rating_follower), wineRating, followers));
        }

        // The badge shows only when new_friend is non-null and true.
        viewHolder.badge.hide();
        if (user.getNew_friend() != null && user.getNew_friend()) {
            viewHolder.badge.show();
        }


        // All four action controls start hidden, so each bind ends with at most one group visible.
        viewHolder.ignoreButton.setVisibility(View.GONE);
        viewHolder.allowButton.setVisibility(View.GONE);
        viewHolder.followButton.setVisibility(View.GONE);
        viewHolder.followRequestButton.setVisibility(View.GONE);

        // Ignoring goes through LoginGate.requireLogin with a CompositeTask built from this item
        // and the clicked view.
        viewHolder.ignoreButton.setOnClickListener(v -> LoginGate.requireLogin(context, new CompositeTask(this, v)));
        viewHolder.allowButton.setOnClickListener(new ProfileClickListener(this,20));
        // Checking a follow (or follow request) toggle adds the user, unchecking removes them.
        View.OnClickListener followToggle = v -> {
            // The toggle has already flipped when onClick fires, so isChecked reports the new
            // state.
            if (((ToggleButton) v).isChecked()) {
                listener.onUserAdded(user.getFriend_soltatorId());
            } else {
                listener.onUserRemoved(user.getFriend_soltatorId());
            }
        };
        viewHolder.followButton.setOnClickListener(followToggle);
        viewHolder.followRequestButton.setOnClickListener(followToggle);

        // A follower request flag that is non-null and true shows allow and ignore in place of any
        // follow toggle.
        if (user.getFollower_request_status() != null && user.getFollower_request_status()) {
            viewHolder.ignoreButton.setVisibility(View.VISIBLE);
            viewHolder.allowButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ignoreButton.setVisibility(View.GONE);
            // Otherwise order decides: following shows a checked follow toggle. A pending or
            // ignored request_status shows a checked request toggle. Failing both, authorized
            // visibility gets an unchecked request toggle and any other visibility an unchecked
            // follow toggle.
            if (user.getIs_following() != null && user.getIs_following()) {
                viewHolder.followButton.setChecked(true);
                viewHolder.followButton.setVisibility(View.VISIBLE);
            } else if (RequestStatusType.pending.equals(user.getRequest_status()) || RequestStatusType.ignored.equals(user.getRequest_status())) {
                viewHolder.followRequestButton.setChecked(true);
                viewHolder.followRequestButton.setVisibility(View.VISIBLE);
            } else {
                if (UserVisibility.authorized.equals(user.getVisibility())) {
                    viewHolder.followRequestButton.setChecked(false);
                    viewHolder.followRequestButton.setVisibility(View.VISIBLE);
                } else {

                    viewHolder.followButton.setChecked(false);
                    viewHolder.followButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Blocked state is looked up in DbHolder with the stored preferences and this user's id.
        viewHolder.blockedText.setVisibility(DbHolder.getInstance().isBlocked(preferences,user.getFriend_soltatorId()) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Caches a row's child views and its badge so a recycled row skips findViewById.
     */
    public static class ViewHolder {

        public TextView userName;

        public BadgeView badge;

        public TextView scans;

        public ImageView photo;

        public TextView ignoreButton;

        public TextView allowButton;

        public ToggleButton followButton;

        public ToggleButton followRequestButton;

        public ImageView typeIcon;

        public RelativeLayout leftLayout;
        
        public TextView blockedText;

    }

}
