/*
 * Click handler for a friend toggle. It holds two toggle buttons, the user id and the friend
 * record, and on click hands them to a new FbFriendRequestListener through LoginGate.requireLogin,
 * using the clicked view's context.
 */
package app.tallelia;

import android.view.View;
import android.widget.ToggleButton;

import com.soltator.databasemanager.vivinomodels.UsersFbFriends;

import app.feed.LoginGate;

public final class FbFriendToggleListener implements View.OnClickListener {
    public final ToggleButton toggleButton;
    public final Long userId;
    public final UsersFbFriends usersFbFriends;
    public final ToggleButton secondToggleButton;

    public FbFriendToggleListener(ToggleButton toggleButton, Long userId, UsersFbFriends usersFbFriends, ToggleButton secondToggleButton) {
        this.toggleButton = toggleButton;
        this.userId = userId;
        this.usersFbFriends = usersFbFriends;
        this.secondToggleButton = secondToggleButton;
    }

    @Override
    public final void onClick(View view) {
        ToggleButton toggleButton = this.toggleButton;
        Long userId = this.userId;
        UsersFbFriends usersFbFriends = this.usersFbFriends;
        ToggleButton secondToggleButton = this.secondToggleButton;
        // A fresh listener is built from the stored fields on each click, so nothing carries over
        // between clicks.
        LoginGate.requireLogin(view.getContext(), new FbFriendRequestListener(toggleButton, userId, usersFbFriends, secondToggleButton));
    }
}
