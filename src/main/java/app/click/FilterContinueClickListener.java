package app.click;

import android.content.DialogInterface;

import analytics.Analytics;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

/**
 * Positive button of the zero-results dialog: the user chose to apply the filter anyway.
 */
public final class FilterContinueClickListener implements DialogInterface.OnClickListener {
    public final FilterTypeFragment.FilterAdapter adapter;
    public final int position;
    public final FilterSelectActivity.FilterItem option;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FilterSelectActivity.FilterItem item = this.option;
        FilterTypeFragment.FilterAdapter filterAdapter = this.adapter;
        // Toggles with the fragment's current filter type, not a category captured when the dialog
        // was built.
        filterAdapter.toggleFilter(this.position, item, filterAdapter.fragment.filterType);
        Analytics.getInstance().track(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL, "Event type", "Continue", "Filter", filterAdapter.fragment.filterType.label, "Value", item.title);
    }

    public FilterContinueClickListener(final FilterTypeFragment.FilterAdapter adapter, final int position, final FilterSelectActivity.FilterItem option) {
        this.adapter = adapter;
        this.position = position;
        this.option = option;
    }
}
