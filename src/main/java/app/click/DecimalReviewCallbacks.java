/*
 * Holds a DecimalReviewFragment for callbacks from LaunchController and from FlavorGroupAdapter
 * item clicks, implementing both listener interfaces.
 */
package app.click;

import com.soltator.fragments.DecimalReviewFragment;

import app.launch.LaunchController;
import app.wine.list.FlavorGroupAdapter;

public final class DecimalReviewCallbacks implements LaunchController.Listener, FlavorGroupAdapter.ItemClickListener {
    public final DecimalReviewFragment fragment;

    public DecimalReviewCallbacks(DecimalReviewFragment fragment) {
        this.fragment = fragment;
    }
}
