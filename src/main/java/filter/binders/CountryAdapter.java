/*
 * Binds one section of selectable country rows inside a host section list. Each row shows the
 * country's flag and name, with a check mark when the listener's current search already holds the
 * country's code. The name fades when the listener reports the country as excluded. The listener
 * is typed as an empty interface, but each bind casts it to CountryFilterListener, so a host must
 * pass that type or binding throws ClassCastException. Clicks go to a CountryClickListener built
 * from this adapter, the country and the holder.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import explorer.CountryFilterListener;
import sections.SectionAdapter;
import sections.SectionHost;
import viewholders.CountryViewHolder;

public class CountryAdapter extends SectionAdapter {
    public static final int NO_POSITION;
    /**
     * Indexed directly by the bind position. Callers fill it, and the row count follows its size.
     */
    public List<Country> countries = new ArrayList();
    public CountryListener listener;

    static {
        NO_POSITION = 0;
    }

    /**
     * Empty marker type. The adapter reaches the search and exclusion state only by casting to a
     * concrete implementation.
     */
    public interface CountryListener {
    }

    public CountryAdapter(SectionHost garvoDexFilterAdapter, CountryListener countryListener) {
        super(garvoDexFilterAdapter);
        this.listener = countryListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new CountryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_binder_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
        Country country = this.countries.get(position);
        countryViewHolder.image.setImageDrawable(ViewUtils.getCountryFlagDrawable(countryViewHolder.itemView.getContext(), country.getCode()));
        countryViewHolder.itemView.setOnClickListener(new CountryClickListener(this, country, countryViewHolder));
        countryViewHolder.label.setText(country.getName());
        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left.
        if (((CountryFilterListener) this.listener).search.getCountry_codes().contains(country.getCode())) {
            countryViewHolder.check.setVisibility(View.VISIBLE);
        } else {
            countryViewHolder.check.setVisibility(View.GONE);
        }
        // Excluded countries still get a click listener but are drawn at 0.5 alpha; all others are
        // drawn at 1.0.
        countryViewHolder.label.setAlpha(((CountryFilterListener) this.listener).isExcluded(country) ? 0.5f : 1.0f);
    }

    @Override
    public int getItemCount() {
        List<Country> list = this.countries;
        // The field is public and not final, so a caller may set it to null; that case yields 0
        // rows.
        return list != null ? list.size() : 0;
    }
}
