/*
 * Bundles an activity with a fragment manager. VintageClickListener opens the quantity picker when
 * fragmentManager is non-null and the vintage details screen otherwise.
 */
package app.vintage.click;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentHost {
    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;

    public FragmentHost(FragmentActivity fragmentActivity, FragmentManager fragmentManager) {
        this.activity = fragmentActivity;
        this.fragmentManager = fragmentManager;
    }
}
