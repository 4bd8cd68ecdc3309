/*
 * Selectable country row that shows the country name and adds a checkmark when it matches the
 * country stored in the app preferences. The stored name is read once, in the constructor, so a
 * later change to the preference shows only in items created afterwards.
 */
package app.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public class CountryItem implements ListItem{
    public Country country;
    public String defaultCountryName;
    public Context context;

    public CountryItem(Context context, Country country){
        this.context = context;
        this.country = country;
        // When no "country" preference is stored, this falls back to the R.string.optional text,
        // and the comparison below then runs against that text.
        this.defaultCountryName = CoreApplication.instance.getPreferences().getString("country", context.getString(R.string.optional));
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView, ViewGroup parent) {
        CountryViewHolder countryViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_country_item, parent, false);
            countryViewHolder = new CountryViewHolder();
            countryViewHolder.nameView = (TextView) convertView.findViewById(R.id.txtCountry);
            View dividerView = convertView.findViewById(R.id.divider);

            convertView.setTag(countryViewHolder);
        } else countryViewHolder = (CountryViewHolder) convertView.getTag();

        String countryName = country.getName();
        countryViewHolder.nameView.setText(countryName);

        // The match ignores case: a stored "france" puts a checkmark on a country named "France".
        // An empty stored name never matches.
        if (!TextUtils.isEmpty(defaultCountryName) && (defaultCountryName.equalsIgnoreCase(countryName) || defaultCountryName.equalsIgnoreCase(country.getName())))
            countryViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(context, R.drawable.icon_checkmark),null);
        else
            countryViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        return convertView;
    }

   public static class CountryViewHolder{
    public TextView nameView;
    }
}
