/*
 * Keeps the search screen in step with the selected pager tab. It picks the search field's hint
 * for the tab, shows the wine list or the empty state depending on the tab's fragment type, and
 * restores the query kept for that tab.
 */
package app.listeners2;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.soltator.activities.SearchWineActivity;
import com.soltator.fragments.SearchAllSoltatorFragment;

import soltator.web.app.R;

public class SearchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final SearchWineActivity activity;

    public SearchPageChangeListener(SearchWineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Tab 0's hint depends on whether a merchant is set. Tab 1 searches the user's own wines,
        // and every other index searches for people.
        if (position == 0) {
            if (activity.merchant != null) {
                activity.searchView.setHint(activity.getString(R.string.search_merchant_for_wine));
            } else {
                activity.searchView.setHint(activity.getString(R.string.search_for_wine));
            }

        } else if (position == 1) {
            activity.searchView.setHint(activity.getString(R.string.search_my_wines));
        } else {
            activity.searchView.setHint(activity.getString(R.string.search_for_someone));
        }

        // Set the list content.
        if (activity.pagerAdapter.getFragmentAt(position) instanceof SearchAllSoltatorFragment) {
            activity.showWineList();
        } else {
            activity.showEmptyState();
        }

        // The query listener is detached while the text is reset and the tab's saved query is
        // re-entered, so these edits don't fire a search; it is then reattached.
        activity.searchView.setOnQueryTextListener(null);
        activity.searchView.setText("");

        // queries is indexed by tab position, and a null or empty saved query leaves the field
        // blank.
        if (!TextUtils.isEmpty(activity.queries[position])) {
            activity.searchView.input.append(activity.queries[position]);
        }

        activity.searchView.setOnQueryTextListener(activity.queryListener);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
