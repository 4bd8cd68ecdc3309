/*
 * Shows header rows for countries, each with the country's flag and a localized title. The title
 * comes from a format string filled with the upper-cased country name. Rows set no click listener
 * and carry no selection state. The adapter only reads its public countries list, which callers
 * fill.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class CountryHeaderAdapter extends SectionAdapter {
    public List<Country> countries = new ArrayList();

    public static class CountryHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Java runs these initializers after the super constructor has set itemView, so the
         * inflated header_country layout is already there to search.
         */
        public ImageView icon = ((ImageView) this.itemView.findViewById(R.id.icon));
        public TextView name = ((TextView) this.itemView.findViewById(R.id.name));

        public CountryHeaderViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_country, viewGroup, false));
        }
    }

    public CountryHeaderAdapter(SectionHost garvoDexFilterAdapter) {
        super(garvoDexFilterAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new CountryHeaderViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CountryHeaderViewHolder countryHeaderViewHolder = (CountryHeaderViewHolder) viewHolder;
        Country country = this.countries.get(position);
        countryHeaderViewHolder.icon.setImageDrawable(ViewUtils.getCountryFlagDrawable(countryHeaderViewHolder.itemView.getContext(), country.getCode()));
        // The upper-cased name fills the format string's placeholder; for example, a country named
        // Chile appears in the title as CHILE.
        countryHeaderViewHolder.name.setText(String.format(countryHeaderViewHolder.itemView.getContext().getString(R.string.styles_from_country), country.getName().toUpperCase()));
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so countries must stay non-null or counting throws.
        return this.countries.size();
    }
}
