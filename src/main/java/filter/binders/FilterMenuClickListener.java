/*
 * Opens the selection screen for one filter category when a menu row is clicked, seeding it with
 * what the current search already holds. The row's string resource id picks the branch. Each
 * branch reads the search from the adapter's listener, cast to MenuSearchListener, and copies any
 * non-null selection into intent extras. It then starts the screen for a result with its own
 * request code: 1 grape, 2 country, 3 vintage, 4 regional style, 5 food pairing. The result comes
 * back to the hosting activity's onActivityResult under that request code, so the codes must match
 * what that handler expects.
 */
package filter.binders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.garvodex.R;
import com.soltator.garvodex.activities.FilterSelectCountryActivity;
import com.soltator.garvodex.activities.FilterSelectFoodPairingActivity;
import com.soltator.garvodex.activities.FilterSelectRegionalStyleActivity;
import com.soltator.garvodex.activities.FilterSelectVintageActivity;

import java.util.ArrayList;

import app.filter.GarvoDexFilterAdapter.MenuSearchListener;

public class FilterMenuClickListener implements View.OnClickListener {
    public final FilterMenuAdapter.FilterMenuViewHolder holder;
    public final int type;

    public FilterMenuClickListener(FilterMenuAdapter.FilterMenuViewHolder filterMenuViewHolder, int type) {
        this.holder = filterMenuViewHolder;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The row's context is cast to Activity, so the list must be inflated with an Activity
        // context or this cast throws.
        Activity activity = (Activity) this.holder.itemView.getContext();
        // The branches compare against the same resource ids the adapter stored. An id that
        // matches no branch does nothing.
        if (this.type == R.string.filter_header_regional_style) {
            Intent intent = new Intent(this.holder.itemView.getContext(), FilterSelectRegionalStyleActivity.class);
            ArrayList<Long> wine_style_ids = ((MenuSearchListener) this.holder.adapter.listener).search.getWine_style_ids();
            if (wine_style_ids != null) {
                // A null list is left out, so the target sees the extra as absent rather than
                // empty.
                intent.putExtra("selected_regional_styles", wine_style_ids);
            }
            ArrayList<String> country_codes = ((MenuSearchListener) this.holder.adapter.listener).search.getCountry_codes();
            if (country_codes != null) {
                intent.putStringArrayListExtra("selected_country_codes", country_codes);
            }
            // The selected wine types come from the filter helper reached through the listener's
            // filter adapter. They are sent without a null check, unlike the other extras.
            intent.putExtra("selected_wine_types", ((MenuSearchListener) this.holder.adapter.listener).filterAdapter.adapter.filterHelper.getSelectedWineTypes());
            activity.startActivityForResult(intent, 4);
        } else if (this.type == R.string.food_pairing) {
            Intent foodIntent = new Intent(activity, FilterSelectFoodPairingActivity.class);
            ArrayList<Long> food_pairing_ids = ((MenuSearchListener) this.holder.adapter.listener).search.getFood_pairing_ids();
            if (food_pairing_ids != null) {
                foodIntent.putExtra("selected_food_ids", food_pairing_ids);
            }
            activity.startActivityForResult(foodIntent, 5);
        } else if (this.type == R.string.filter_grape) {
            Intent grapeIntent = new Intent();
            // This screen is addressed by a class-name string rather than a class literal, so that
            // name must match an activity declared in the app's manifest.
            grapeIntent.setClassName(activity.getPackageName(), "com.soltator.activities.SelectGrapesActivity");
            ArrayList<Long> grape_ids = ((MenuSearchListener) this.holder.adapter.listener).search.getGrape_ids();
            if (grape_ids != null) {
                // The boxed ids are unboxed into a long[] for the grapes_list extra; for example,
                // [12, 40] becomes a two-element long array.
                long[] grapeIdArray = new long[grape_ids.size()];
                int i = 0;
                for (Long longValue : grape_ids) {
                    grapeIdArray[i] = longValue.longValue();
                    i++;
                }
                grapeIntent.putExtra("grapes_list", grapeIdArray);
            }
            ((Activity) this.holder.itemView.getContext()).startActivityForResult(grapeIntent, 1);
        } else if (this.type == R.string.country) {
            Intent countryIntent = new Intent(activity, FilterSelectCountryActivity.class);
            ArrayList<String> country_codes2 = ((MenuSearchListener) this.holder.adapter.listener).search.getCountry_codes();
            if (country_codes2 != null) {
                countryIntent.putStringArrayListExtra("selected_country_codes", country_codes2);
            }
            // The country screen gets the same three extras as the regional style screen, with
            // codes added before style ids.
            ArrayList<Long> wine_style_ids2 = ((MenuSearchListener) this.holder.adapter.listener).search.getWine_style_ids();
            if (wine_style_ids2 != null) {
                countryIntent.putExtra("selected_regional_styles", wine_style_ids2);
            }
            countryIntent.putExtra("selected_wine_types", ((MenuSearchListener) this.holder.adapter.listener).filterAdapter.adapter.filterHelper.getSelectedWineTypes());
            activity.startActivityForResult(countryIntent, 2);
        } else if (this.type == R.string.filter_vintage) {
            Intent vintageIntent = new Intent(activity, FilterSelectVintageActivity.class);
            ArrayList<Integer> wine_years = ((MenuSearchListener) this.holder.adapter.listener).search.getWine_years();
            if (wine_years != null) {
                // Vintage years travel as an Integer list under their own key.
                vintageIntent.putIntegerArrayListExtra("selected_vintage_years", wine_years);
            }
            activity.startActivityForResult(vintageIntent, 3);
        }
    }
}
