/*
 * Handles the cancel button of the dialog that warns a filter option has no matching results. It
 * dismisses the dialog without toggling the option and records an analytics event naming the
 * filter type and the option's title.
 */
package app.click;

import android.content.DialogInterface;

import analytics.Analytics;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

public final class FilterCancelClickListener implements DialogInterface.OnClickListener {
    public final FilterTypeFragment.FilterAdapter adapter;
    public final FilterSelectActivity.FilterItem option;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FilterTypeFragment.FilterAdapter filterAdapter = this.adapter;
        dialogInterface.dismiss();
        // Uses the same event as the continue button, told apart by the Cancel event type.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL, "Event type", "Cancel", "Filter", filterAdapter.fragment.filterType.label, "Value", this.option.title);
    }

    public FilterCancelClickListener(final FilterTypeFragment.FilterAdapter adapter, final FilterSelectActivity.FilterItem option) {
        this.adapter = adapter;
        this.option = option;
    }
}
