/*
 * Toggles one vintage year in the current search's year filter and then asks the owning adapter to
 * redraw that year's row.
 */
package filter.binders;

import android.view.View;

import java.util.ArrayList;

import filter.binders.YearFilterAdapter.YearFilterHost;
import filter.binders.YearFilterAdapter.YearViewHolder;
import explorer.SearchYearFilterHost;

public class YearClickListener implements View.OnClickListener {
    public final YearViewHolder holder;
    public final Integer year;

    public YearClickListener(YearViewHolder holder, Integer year) {
        this.holder = holder;
        this.year = year;
    }

    @Override
    public void onClick(View v) {
        YearFilterHost host = this.holder.adapter.host;
        Integer year = this.year;
        // The host must be a SearchYearFilterHost whose search has a non-null year list, or this
        // line throws.
        ArrayList<Integer> years = ((SearchYearFilterHost) host).getSearch().getWine_years();
        if (years.contains(year)) {
            // Because year is an Integer this calls remove(Object), which deletes the value 2018
            // rather than the element at index 2018.
            years.remove(year);
        } else {
            years.add(year);
        }
        this.holder.adapter.notifyItemChanged(this.holder.adapter.years.indexOf(this.year));
    }
}
