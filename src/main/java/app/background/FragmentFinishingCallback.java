/*
 * Adapts a BaseFragment to PicassoHelper's blur callback, and reports the work as finishing once
 * the fragment is no longer added.
 */
package app.background;

import com.soltator.fragments.takeover.BaseFragment;
import com.soltator.views.PicassoHelper;

public final class FragmentFinishingCallback implements PicassoHelper.BlurCallback {
    public final BaseFragment fragment;

    public FragmentFinishingCallback(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override 
    public final boolean isFinishing() {
        return !this.fragment.isAdded();
    }
}
