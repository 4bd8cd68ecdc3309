/*
 * Adapter for the nested country list: each row shows a country's name in readable form, its flag
 * to the left of the name, and its share as a whole percent. The list and context passed in are
 * kept as given and read on each bind.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopCountriesOfUse;
import com.soltator.views.ViewUtils;

import java.util.List;
import java.util.Locale;

public class CountryItemAdapter extends RecyclerView.Adapter {
    public final List<TopCountriesOfUse> countries;
    public final Context context;

    public CountryItemAdapter(Context context, List<TopCountriesOfUse> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data exists.
        return countries != null ? countries.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CountryItemHolder countryItemHolder = (CountryItemHolder) holder;
        TopCountriesOfUse country = countries.get(position);

        // Only the country part of this locale matters to getDisplayCountry(); for example, a code
        // of FR becomes France when the default locale is English.
        String translatedCountry = new Locale(CoreApplication.locale.getLanguage(), country.country).getDisplayCountry();
        countryItemHolder.country.setText(translatedCountry);
        countryItemHolder.country.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(context, country.country), null, null, null);
        // The cast drops any fraction, so a share of 42.9 shows as 42 in the x_percent string.
        countryItemHolder.percentage.setText(context.getString(R.string.x_percent, (int) country.percent));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new CountryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mostly_planted_item_binder, parent, false));
    }

    public static class CountryItemHolder extends RecyclerView.ViewHolder {

        public final TextView country;
        public final TextView percentage;

        public CountryItemHolder(View itemView) {
            super(itemView);
            country = itemView.findViewById(R.id.country);
            percentage = itemView.findViewById(R.id.percentage);
        }
    }
}
