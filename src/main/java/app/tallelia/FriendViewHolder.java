/*
 * Binds a user row in a friends list and decides which of two toggle buttons, follow or follow
 * request, the row shows. bindUser fills in the alias, images, badge and description. It then
 * calls bindRelationButtons to set the button state and bindUserButtons to attach click listeners
 * built from the same user's id, visibility, relationship and statistics. updateFollowButtons is
 * the one place that chooses the visible button, and the follow and request listeners call it
 * again after each change so both buttons stay consistent. Facebook friend rows use
 * bindFbFriendButtons instead, which builds its listeners from a UsersFbFriends record.
 */
package app.tallelia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.views.PicassoHelper;

import app.feed.ImageUrlHelper;
import app.listeners2.ClickDispatcher;
import app.repository.UserRepository;


import soltator.web.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FriendViewHolder extends RecyclerView.ViewHolder {
    public final TextView aliasView;
    public final TextView descriptionView;
    public final ImageView backgroundView;
    public final ImageView userImageView;
    public final ImageView badgeView;
    public final ToggleButton followButton;
    public final ToggleButton followRequestButton;

    public static final int TYPE_DEFAULT = 0;

    public FriendViewHolder(View view) {
        super(view);
        aliasView = (TextView) view.findViewById(R.id.alias);
        descriptionView = (TextView) view.findViewById(R.id.description);
        backgroundView = (ImageView) view.findViewById(R.id.background);
        userImageView = (ImageView) view.findViewById(R.id.user);
        badgeView = (ImageView) view.findViewById(R.id.badge);
        followButton = (ToggleButton) view.findViewById(R.id.follow);
        followRequestButton = (ToggleButton) view.findViewById(R.id.follow_request);
    }

    /**
     * Returns the visibility used to choose the follow button. For the signed-in user it reads the
     * stored activity visibility preference as an index into UserVisibility.values(); for anyone
     * else it returns the user's own field. A missing preference falls back to Integer.MIN_VALUE,
     * which is out of range, so the exception is caught and null is returned, as it is for a null
     * user.
     */
    public static UserVisibility visibilityForUser(User user) {
        if (user != null) {
            if (UserRepository.isCurrentUser(user)) {
                try {
                    return UserVisibility.values()[CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility", Integer.MIN_VALUE)];
                } catch (Exception ignored) {
                }
            } else {
                return user.getVisibility();
            }
        }

        return null;
    }

    /**
     * Does the same preference lookup, keyed by id. For the signed-in user, a valid stored index
     * such as 1 gives values()[1]; an absent or out-of-range value leaves defaultVisibility in
     * place.
     */
    public static UserVisibility visibilityForUserId(Long userId, UserVisibility defaultVisibility) {
        UserVisibility visibility = defaultVisibility;
        if (userId != null && userId.equals(CoreApplication.getUserId())) {
            try {
                visibility = UserVisibility.values()[CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility", Integer.MIN_VALUE)];
            } catch (Exception ignored) { }
        }

        return visibility;
    }

    /**
     * Each value is null when the user is null, which hides both buttons.
     */
    public static void bindRelationButtons(final User user, ToggleButton followButton, ToggleButton requestButton) {
        final Long userId = user != null ? user.getId() : null;
        final UserVisibility visibility = user != null ? visibilityForUser(user) : null;
        final UserRelationship relationship = user != null ? user.getUserRelationship() : null;
        updateFollowButtons(userId, visibility, relationship, followButton, requestButton);
    }

    /**
     * Always hides both buttons first, then shows at most one, and only for a non-null id other
     * than the signed-in user's. The checks run in this order: an ignored or pending request shows
     * the checked request button, and an existing follow shows the checked follow button.
     * Otherwise, a visibility other than authorized shows an unchecked follow button, while
     * authorized or unknown visibility shows an unchecked request button.
     */
    public static void updateFollowButtons(Long userId, UserVisibility visibility, UserRelationship relationship, ToggleButton followButton, ToggleButton requestButton) {
        followButton.setVisibility(View.GONE);
        requestButton.setVisibility(View.GONE);

        if (userId != null && userId != CoreApplication.getUserId()) {
            boolean followRequested = (relationship != null && relationship.getFollow_requested());
            boolean followed_by_me = relationship != null && relationship.getIs_followed_by_me();
            boolean ignored = relationship != null && relationship.getIgnored_my_follow_request();

            if (ignored) {
                requestButton.setChecked(true);
                requestButton.setVisibility(View.VISIBLE);
            } else if (followRequested) {
                requestButton.setChecked(true);
                requestButton.setVisibility(View.VISIBLE);
            } else if (followed_by_me) {
                followButton.setChecked(true);
                followButton.setVisibility(View.VISIBLE);
            } else {
                // For example, no relationship with a non-authorized visibility gives an unchecked
                // follow button, while the same user with null visibility gets the request button.
                if (visibility != null && !visibility.equals(UserVisibility.authorized)) {
                    followButton.setChecked(false);
                    followButton.setVisibility(View.VISIBLE);
                } else {
                    requestButton.setChecked(false);
                    requestButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void bindUser(FragmentActivity context, FollowChangeListener listener, final User item, String description) {
        // The text, background and badge are cleared before the null check, so a recycled holder
        // given a null user shows none of the previous user's data in those views.
        aliasView.setText("");
        backgroundView.setImageDrawable(null);
        badgeView.setVisibility(View.GONE);
        if (item == null) {
            return;
        }

        aliasView.setText(item.getAlias());
        WineImage userImage = item.getWineImage();

        loadUserImage(userImage, userImageView);

        final String background = item.getBackground_image_id();
        // Without a background id, the background stays empty from the reset above.
        if (background != null) {
            RequestCreator imageRequest = Picasso.get().load(ImageUrlHelper.normalizeUrl(background));
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(backgroundView, null);
        }

        if (item.getIs_featured()) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.badge_big_featured);
        }

        descriptionView.setText(description);
        itemView.setOnClickListener(new ClickDispatcher(context, item, 9));
        bindRelationButtons(item, followButton, followRequestButton);
        bindUserButtons(listener, item, followButton, followRequestButton);

    }

    public interface FollowChangeListener {
        void onFollowChanged();
    }

    /**
     * Reads visibility straight from the user, unlike bindRelationButtons, which goes through
     * visibilityForUser. With a null item, every value passed on is null.
     */
    public static void bindUserButtons(FollowChangeListener listener, User item, ToggleButton followButton, ToggleButton requestButton) {
        Long userId = item != null ? item.getId() : null;
        UserVisibility visibility = item != null ? item.getVisibility() : null;
        UserRelationship relationship = item != null ? item.getUserRelationship() : null;
        UserStatistics statistics = item != null ? item.getUserStatistics() : null;
        bindFollowButtons(userId, visibility, relationship, statistics, listener, followButton, requestButton);
    }

    /**
     * The follow and request listeners get the same id, relationship and visibility; the follow
     * listener also gets the statistics and the change listener.
     */
    public static void bindFollowButtons(Long userId, UserVisibility visibility, UserRelationship relationship, UserStatistics statistics, FollowChangeListener listener, ToggleButton followButton, ToggleButton requestButton) {
        followButton.setOnClickListener(new FollowToggleListener(followButton, userId, relationship, visibility, requestButton, statistics, listener));
        requestButton.setOnClickListener(new IxdaTixClickListener(requestButton, userId, relationship, visibility, followButton));
    }

    public static void bindFbFriendButtons(final UsersFbFriends item, final FollowChangeListener listener, final ToggleButton followButton, final ToggleButton requestButton) {
        // Facebook friends are keyed by their Soltator id. This id may be null, in which case the
        // handlers do nothing after login.
        Long userId = item.getFriend_soltatorId();
        followButton.setOnClickListener(new FbFriendToggleWithCallbackListener(followButton, userId, item, requestButton, listener));
        requestButton.setOnClickListener(new FbFriendToggleListener(requestButton, userId, item, followButton));
    }

    /**
     * Sets the placeholder first so a recycled view starts from it. It then loads the large
     * variation if present, otherwise the normalized location, both fitted, center-cropped and
     * bordered. With no image, or neither URL, the placeholder stays.
     */
    public static void loadUserImage(WineImage userImage, ImageView userImageView) {
        userImageView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        if (userImage != null) {
            if (userImage.getVariation_large() != null) {
                RequestCreator imageRequest = Picasso.get().load(userImage.getVariation_large());
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.transform(PicassoHelper.borderedProfileTransformation);
                imageRequest.into(userImageView, null);
            } else if (userImage.getLocation() != null) {
                String image = ImageUrlHelper.normalizeUrl(userImage.getLocation());
                RequestCreator imageRequest = Picasso.get().load(image);
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.transform(PicassoHelper.borderedProfileTransformation);
                imageRequest.into(userImageView, null);
            }
        }
    }
}
