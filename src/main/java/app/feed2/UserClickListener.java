/*
 * Opens a user's profile when a title or name is clicked, dispatching on a type code to the owning
 * adapter. Code 0 expects the owner to be a StoryItem and any other code expects a
 * UserRatedAdapter; an owner that does not match its code fails with a ClassCastException at click
 * time.
 */
package app.feed2;

import android.view.View;

import app.callbacks.ClickListener;
import com.soltator.databasemanager.vivinomodels.User;

public final class UserClickListener implements ClickListener {
    public final int type;
    public final Object owner;
    public final User user;

    public UserClickListener(FeedAdapter owner, User user, int type) {
        this.type = type;
        this.owner = owner;
        this.user = user;

    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                StoryItem storyItem = (StoryItem) this.owner;
                User storyUser = this.user;
                storyItem.openProfile(storyItem.activity, storyUser.getId());
                return;
            default:
                UserRatedAdapter userRatedAdapter = (UserRatedAdapter) this.owner;
                User ratedUser = this.user;
                userRatedAdapter.openProfile(userRatedAdapter.activity, ratedUser.getId());
        }
    }
}
