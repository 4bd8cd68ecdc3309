/*
 * Handles a tap on one country row in a filter list. If the adapter's listener reports the country
 * as disabled, it posts a FilterChangeEvent on the default EventBus carrying the countries
 * category, the row's position and the types category. Otherwise it lets the listener handle the
 * country and redraws only that row.
 */
package app.filter;

import android.view.View;

import app.explore.FacetCategory;
import org.greenrobot.eventbus.EventBus;
import com.soltator.databasemanager.vivinomodels.Country;
import events.FilterChangeEvent;
import viewholders.CountryViewHolder;

public class CountryClickListener implements View.OnClickListener {
    public final CountryFilterAdapter adapter;
    public final Country country;
    public final CountryViewHolder holder;

    public CountryClickListener(CountryFilterAdapter adapter, Country country, CountryViewHolder holder) {
        this.adapter = adapter;
        this.country = country;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener.isCountryDisabled(country)) {
            EventBus.getDefault().post(new FilterChangeEvent(FacetCategory.COUNTRIES, holder.getAdapterPosition(), FacetCategory.TYPES));
        } else {
            adapter.listener.onCountryClicked(country);
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
