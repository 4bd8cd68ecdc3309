/*
 * Opens the tapped user's profile, passing the adapter's activity, the user's id and a flag fixed
 * when the listener was made. SearchUserAdapter creates one listener per bind and passes its
 * private-profile result as that flag.
 */
package app.friends;

import android.view.View;

import app.launch.ActivityLauncher;

public final class UserClickListener implements View.OnClickListener {
    public final SearchUserAdapter adapter;
    public final SearchUserAdapter.SearchUser user;
    public final boolean follow;

    public UserClickListener(SearchUserAdapter adapter, SearchUserAdapter.SearchUser user, boolean follow) {
        this.adapter = adapter;
        this.user = user;
        this.follow = follow;
    }

    @Override
    public final void onClick(View view) {
        SearchUserAdapter adapter = this.adapter;
        SearchUserAdapter.SearchUser user = this.user;
        boolean follow = this.follow;
        ActivityLauncher.openUserProfileWithOptions(adapter.activity, user.getId(), null, follow);
    }
}
