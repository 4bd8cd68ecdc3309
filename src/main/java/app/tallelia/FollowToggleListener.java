/*
 * Click handler for a follow toggle. It keeps the user id, the relationship, visibility and
 * statistics records, two toggle buttons and a FriendViewHolder.FollowChangeListener. On click it
 * wraps all seven in a new FollowListener and passes it to LoginGate.requireLogin with the clicked
 * view's context.
 */
package app.tallelia;

import android.view.View;
import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;

import app.feed.LoginGate;

public final class FollowToggleListener implements View.OnClickListener {
    public final ToggleButton toggleButton;
    public final Long userId;
    public final UserRelationship userRelationship;
    /**
     * Only forwarded to FollowListener along with the relationship; this class does not read it.
     */
    public final UserVisibility userVisibility;
    public final ToggleButton secondToggleButton;
    public final UserStatistics userStatistics;
    public final FriendViewHolder.FollowChangeListener followChangeListener;

    @Override
    public final void onClick(View view) {
        ToggleButton toggleButton = this.toggleButton;
        Long userId = this.userId;
        UserRelationship userRelationship = this.userRelationship;
        UserVisibility userVisibility = this.userVisibility;
        ToggleButton secondToggleButton = this.secondToggleButton;
        UserStatistics userStatistics = this.userStatistics;
        FriendViewHolder.FollowChangeListener followChangeListener = this.followChangeListener;
        // The argument order must match the FollowListener constructor: button, user id,
        // relationship, visibility, second button, statistics, change listener.
        LoginGate.requireLogin(view.getContext(), new FollowListener(toggleButton, userId, userRelationship, userVisibility, secondToggleButton, userStatistics, followChangeListener));
    }

    /**
     * Stores the references as given, without null checks; onClick reads them only at click time.
     */
    public FollowToggleListener(ToggleButton toggleButton, Long userId, UserRelationship userRelationship, UserVisibility userVisibility, ToggleButton secondToggleButton, UserStatistics userStatistics, FriendViewHolder.FollowChangeListener followChangeListener) {
        this.toggleButton = toggleButton;
        this.userId = userId;
        this.userRelationship = userRelationship;
        this.userVisibility = userVisibility;
        this.secondToggleButton = secondToggleButton;
        this.userStatistics = userStatistics;
        this.followChangeListener = followChangeListener;
    }
}
