/*
 * Observer that feeds UserProfileFragment. With showSelf set, each new value is cast to User,
 * becomes the fragment's user, and the header is rebound; without it, the value is ignored and
 * only the fragment's adapter is refreshed.
 */
package app.click;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.vivinomodels.User;

public final class UserLiveDataObserver implements Observer {
    public final UserProfileFragment callback;
    public final boolean showSelf;

    public UserLiveDataObserver(UserProfileFragment callback, boolean showSelf) {
        super();
        this.callback = callback;
        this.showSelf = showSelf;
    }

    @Override
    public final void onChanged(Object o) {
        User user = (User) o;
        if (this.showSelf) {
            UserProfileFragment fragment = this.callback;
            fragment.user = user;
            fragment.bindUserHeader();
        } else {
            this.callback.refreshAdapter();
        }
    }
}
