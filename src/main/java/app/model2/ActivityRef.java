/*
 * Wraps a FragmentActivity in one public, reassignable field, which the constructor sets.
 */
package app.model2;

import androidx.fragment.app.FragmentActivity;

public class ActivityRef {
    public FragmentActivity activity;

    public ActivityRef(FragmentActivity activity, int ignored) {
        this.activity = activity;
    }
}
