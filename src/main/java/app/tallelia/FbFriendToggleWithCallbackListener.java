/*
 * Click handler for a friend toggle that also carries a FriendViewHolder.FollowChangeListener. On
 * click it builds an FbFriendFollowListener from all five stored values and passes it to
 * LoginGate.requireLogin with the clicked view's context.
 */
package app.tallelia;

import android.view.View;
import android.widget.ToggleButton;

import com.soltator.databasemanager.vivinomodels.UsersFbFriends;

import app.feed.LoginGate;

public final class FbFriendToggleWithCallbackListener implements View.OnClickListener {
    public final ToggleButton toggleButton;
    public final Long userId;
    public final UsersFbFriends usersFbFriends;
    public final ToggleButton secondToggleButton;
    /**
     * Forwarded unchanged to FbFriendFollowListener; this class never calls it itself.
     */
    public final FriendViewHolder.FollowChangeListener followChangeListener;

    public FbFriendToggleWithCallbackListener(ToggleButton toggleButton, Long userId, UsersFbFriends usersFbFriends, ToggleButton secondToggleButton, FriendViewHolder.FollowChangeListener followChangeListener) {
        this.toggleButton = toggleButton;
        this.userId = userId;
        this.usersFbFriends = usersFbFriends;
        this.secondToggleButton = secondToggleButton;
        this.followChangeListener = followChangeListener;
    }

    @Override
    public final void onClick(View view) {
        ToggleButton toggleButton = this.toggleButton;
        Long userId = this.userId;
        UsersFbFriends usersFbFriends = this.usersFbFriends;
        ToggleButton secondToggleButton = this.secondToggleButton;
        FriendViewHolder.FollowChangeListener followChangeListener = this.followChangeListener;
        // A new FbFriendFollowListener is made on every click, so no state is kept between clicks
        // on this listener.
        LoginGate.requireLogin(view.getContext(), new FbFriendFollowListener(toggleButton, userId, usersFbFriends, secondToggleButton, followChangeListener));
    }
}
