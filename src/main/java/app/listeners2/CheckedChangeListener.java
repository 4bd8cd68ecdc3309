/*
 * Reacts to a compound button being toggled by branching on kind, with the target held as a plain
 * Object and cast in each branch. Kind 0 checks that a required app package is installed before a
 * login screen's toggle may stay on. Kind 1 records the state on a switch adapter and passes it on
 * as a filter flag. Other kinds switch gravity on or off in a logo view.
 */
package app.listeners2;

import android.widget.CompoundButton;

import app.feed.PackageUtils;
import app.ui.binder.FilterListAdapter;
import app.ui.binder.SwitchAdapter;
import com.soltator.CoreApplication;
import com.soltator.activities.FacebookLoginActivity;
import com.soltator.fragments.SoltatorLogoGameFragment;
import com.soltator.views.SoltatorLogoTextureView;
import scheduling.RowCallback;

import soltator.web.app.R;

/**
 * kind picks the cast of target. Any value other than 0 or 1 expects a SoltatorLogoGameFragment.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeListener(Object uri, int requestCode) {
        kind = requestCode;
        target = uri;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                FacebookLoginActivity activity = (FacebookLoginActivity) target;
                // Only a switch to on is checked. The reset below passes false, so it never leads
                // back into this branch.
                if (isChecked && !PackageUtils.isAppInstalled(activity, "com.instagram.android")) {
                    activity.instagramToggle.setChecked(false);
                    CoreApplication.showToast(R.string.app_not_installed);
                    activity.openPlayStore("com.instagram.android");
                }
                break;
            case 1:
                SwitchAdapter adapter = (SwitchAdapter)target;
                // The state is kept on the adapter, then handed on. This needs the adapter's
                // listener to be a RowCallback whose target is a FilterListAdapter, or the casts
                // throw ClassCastException.
                adapter.checked = isChecked;
                ((FilterListAdapter) ((RowCallback) adapter.listener).target).setFiltered(isChecked);
                break;
            default:
                SoltatorLogoGameFragment fragment = (SoltatorLogoGameFragment)target;
                ((SoltatorLogoTextureView) fragment.getBinding().logoView).setGravity(isChecked);
                break;
        }
    }
}
