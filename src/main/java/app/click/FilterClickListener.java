/*
 * Handles a tap on a filter option row. The option is toggled directly unless the list is faceted,
 * the option's facet count is zero and it is not already selected. In that case a confirmation
 * dialog appears whose continue button toggles through FilterContinueClickListener and whose
 * cancel button only dismisses through FilterCancelClickListener. The captured position, item and
 * category pass on unchanged, so both paths toggle the same thing.
 */
package app.click;

import android.view.View;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import androidx.appcompat.app.AlertDialog;
import app.explore.FilterCategory;

import soltator.web.app.R;

public final class FilterClickListener implements View.OnClickListener {
    public final FilterTypeFragment.FilterAdapter adapter;
    public final FilterSelectActivity.FilterItem option;
    public final int position;
    public final FilterCategory filter;

    @Override
    public final void onClick(View view) {
        FilterTypeFragment.FilterAdapter filterAdapter = this.adapter;
        FilterSelectActivity.FilterItem item = this.option;
        int position = this.position;
        FilterCategory filter = this.filter;
        // Deselecting an already selected zero-count option skips the warning, as does any option
        // in a non-faceted list.
        if (!filterAdapter.faceted || filterAdapter.getFacetCount(item) != 0 || FilterTypeFragment.isFilterSelected(filterAdapter.fragment, item)) {
            filterAdapter.toggleFilter(position, item, filter);
        }
        else {
            // Warn before selecting an option that would yield no results
            AlertDialog.Builder builder = new AlertDialog.Builder(filterAdapter.fragment.getContext());
            builder.setTitle(R.string.facet_no_results_title);
            String message = filterAdapter.fragment.getString(R.string.facet_no_results_subtitle, item.title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.continue_button, new FilterContinueClickListener(filterAdapter, position, item, filter));
            builder.setNegativeButton(R.string.cancel, new FilterCancelClickListener(filterAdapter, item));
            // Not cancelable, so back presses and outside taps cannot close it; only the two
            // buttons do, and each logs analytics.
            builder.setCancelable(false);
            builder.show();
        }
    }

    public FilterClickListener(final FilterTypeFragment.FilterAdapter adapter, final FilterSelectActivity.FilterItem option, final int position, final FilterCategory filter) {
        this.adapter = adapter;
        this.option = option;
        this.position = position;
        this.filter = filter;
    }
}
