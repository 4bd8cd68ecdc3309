/*
 * Forwards a click on the home search button to the presenter, which opens the search scene.
 */
package knowledge.home;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public SearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openSearch();
    }
}
