/*
 * Opens the profile of the captured user through the owning adapter, using that adapter's activity
 * as context.
 */
package app.feed2;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.User;

import app.callbacks.ClickListener;

public final class UserClickListener2 implements ClickListener {
    public final UserRatedAdapter2 owner;
    public final User user;

    public UserClickListener2(UserRatedAdapter2 owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        FeedAdapter owner = this.owner;
        User owner2 = this.user;
        owner.openProfile(owner.activity, owner2.getId());
    }
}
