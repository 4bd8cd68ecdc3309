/*
 * Declares the one method that HiltFindFriendsBase calls, through its generated component, to
 * inject a FindFriendsFragment.
 */
package app.click;

import com.soltator.fragments.FindFriendsFragment;

public interface FindFriendsInjector {

    void injectFindFriends(FindFriendsFragment findFriendsFragment);
}
