/*
 * Shows a list of countries as filter rows, each with a flag, the country name, a check mark and a
 * dimmed look when disabled. The adapter does not track selection itself: on each bind it asks its
 * Listener whether the country is selected or disabled. Each row's click goes to a
 * CountryClickListener built from the adapter, the country and the holder.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;
import com.soltator.garvodex.fragments.CountryFragment;

import java.util.ArrayList;
import java.util.List;

import viewholders.CountryViewHolder;

public class CountryFilterAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    public Listener listener;
    public List<Country> countries;

    public CountryFilterAdapter(List<Country> countries, Listener listener) {
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, final int position) {
        // Despite its name, occasion is the Country for this row.
        final Country occasion = countries.get(position);

        // A fresh listener is attached on every bind, so a recycled holder never keeps the
        // previous row's country.
        holder.itemView.setOnClickListener(new CountryClickListener(this, occasion, holder));

        holder.image.setImageDrawable(ViewUtils.getCountryFlagDrawable(holder.itemView.getContext(), occasion.getCode()));

        holder.label.setText(occasion.getName());
        // Both branches are needed because holders are reused; without the else, a recycled row
        // could still show an old check mark.
        if (listener.isCountrySelected(occasion)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        // Disabled rows are drawn at half opacity, and every other row is reset to full opacity so
        // a recycled row is not left dimmed.
        if (listener.isCountryDisabled(occasion)) {
            holder.itemView.setAlpha((float) 0.5);
        } else {
            holder.itemView.setAlpha((float) 1);
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false);

        return new CountryViewHolder(itemView);
    }

    public interface Listener {
        ArrayList<Country> getSelectedCountries(CountryFragment.ListType listType);

        boolean isCountrySelected(Country occasion);

        boolean isCountryDisabled(Country occasion);

        void onCountryClicked(Country country);
    }
}
