/*
 * Opens the style detail page for a tapped row in a country's regional style list. It passes the
 * style id and the source screen name as extras.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.AllRegionalStylesForCountry;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.elbevik.activities.StylePageDetailActivity;

public class RegionalStyleItemClickListener implements AdapterView.OnItemClickListener {
    public final AllRegionalStylesForCountry country;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions are ignored. The row is read from countryListView's adapter rather
        // than from the parent, and items that are not UserWineStyle, null included, start
        // nothing.
        if (position >= 0) {
            Object item = country.countryListView.getAdapter().getItem(position);
            if (item != null && (item instanceof UserWineStyle)) {
                UserWineStyle userWineStyle = (UserWineStyle) item;
                Intent intent = new Intent(country, StylePageDetailActivity.class);
                intent.putExtra("object_id", userWineStyle.getStyle_id());
                intent.putExtra("from", "AllRegionalStylesForCountry");
                country.startActivity(intent);
            }
        }
    }

    public RegionalStyleItemClickListener(AllRegionalStylesForCountry allCountry) {
        this.country = allCountry;
    }
}
