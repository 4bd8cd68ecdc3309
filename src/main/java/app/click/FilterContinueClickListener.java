/*
 * Handles the continue button of the zero-results warning dialog. It applies the toggle the user
 * originally tapped, using the position, item and category captured by FilterClickListener. It
 * then records the same analytics event the cancel button uses, with event type Continue.
 */
package app.click;

import android.content.DialogInterface;

import analytics.Analytics;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import app.explore.FilterCategory;

public final class FilterContinueClickListener implements DialogInterface.OnClickListener {
    public final FilterTypeFragment.FilterAdapter adapter;
    public final int position;
    public final FilterSelectActivity.FilterItem option;
    public final FilterCategory filter;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FilterSelectActivity.FilterItem item = this.option;
        FilterTypeFragment.FilterAdapter filterAdapter = this.adapter;
        // Toggles with the category the click listener held, as a toggle without the dialog does.
        filterAdapter.toggleFilter(this.position, item, this.filter);
        // Unlike the cancel handler this does not dismiss explicitly; AlertDialog buttons close
        // the dialog on their own.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL, "Event type", "Continue", "Filter", filterAdapter.fragment.filterType.label, "Value", item.title);
    }

    public FilterContinueClickListener(final FilterTypeFragment.FilterAdapter adapter, final int position, final FilterSelectActivity.FilterItem option, final FilterCategory filter) {
        this.adapter = adapter;
        this.position = position;
        this.option = option;
        this.filter = filter;
    }
}
