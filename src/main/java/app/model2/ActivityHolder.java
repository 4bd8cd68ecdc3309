/*
 * Wraps a FragmentActivity in one public, reassignable field so it can be passed around as a
 * single object.
 */
package app.model2;

import androidx.fragment.app.FragmentActivity;

public class ActivityHolder {
    public FragmentActivity activity;

    public ActivityHolder(FragmentActivity activity) {
        this.activity = activity;
    }
}
