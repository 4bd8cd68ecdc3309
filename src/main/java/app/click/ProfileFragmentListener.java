/*
 * Receives a ProfileFragment through its single onProfileFragment callback.
 */
package app.click;

import com.soltator.fragments.ProfileFragment;

public interface ProfileFragmentListener {
    public abstract void onProfileFragment(ProfileFragment fragment);
}
