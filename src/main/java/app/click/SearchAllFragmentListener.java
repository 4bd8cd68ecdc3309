/*
 * Receives a SearchAllSoltatorFragment through its single onSearchAllFragment callback.
 */
package app.click;

import com.soltator.fragments.SearchAllSoltatorFragment;

public interface SearchAllFragmentListener {
    public abstract void onSearchAllFragment(SearchAllSoltatorFragment fragment);
}
