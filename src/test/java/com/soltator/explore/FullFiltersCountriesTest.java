package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.soltator.AppProcess;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.garvodex.R;
import com.soltator.garvodex.activities.FilterSelectCountryActivity;
import com.soltator.garvodex.activities.MoreFiltersActivity;
import com.soltator.garvodex.fragments.CountryFragment;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.filter.GarvoDexFilterAdapter;
import explorer.GarvoDexSearchUtils;
import filter.binders.CountryAdapter;
import filter.binders.FilterMenuAdapter;
import soltator.database.DatabaseHelper;
import viewholders.CountryViewHolder;

/** In the full filters list, two countries picked on the country screen show in the filter and narrow the results. */
@RunWith(RobolectricTestRunner.class)
public class FullFiltersCountriesTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** The list laid out tall enough for all its rows. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    @Test
    public void fullFiltersList_twoCountriesPicked_showInTheFilterAndNarrowTheResults() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        // The app started as a phone starts it syncs the countries, the wine styles (the countries' wine types) and the price range.
        AppProcess.launchMain(context);
        AppProcess.await(() -> DatabaseHelper.getWineStyleDao2().count() > 0 && GarvoDexSearchUtils.getDefaultPriceRange() != null);
        // No code of the app starts the full filters list: it is opened by name.
        MoreFiltersActivity filters = AppProcess.opened(Robolectric.buildActivity(MoreFiltersActivity.class).setup());

        // The filter menu's Country row opens the country screen.
        GarvoDexFilterAdapter adapter = filters.adapter;
        FilterMenuAdapter menu = (FilterMenuAdapter) adapter.sections.get(GarvoDexFilterAdapter.FilterSection.SHOW_ALL);
        int countryRow = adapter.getGlobalPosition(menu, menu.menuItems.indexOf(R.string.country));
        laidOut(filters.recyclerView).findViewHolderForAdapterPosition(countryRow).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(filters).getNextStartedActivityForResult();
        FilterSelectCountryActivity picker = AppProcess.opened(Robolectric.buildActivity(FilterSelectCountryActivity.class, started.intent).setup());

        // It lists the countries the app keeps (none of the stand-in's has the wines of a top country);
        // Italy and Spain are tapped on its page of all countries.
        ((TabLayout) picker.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView all = null;
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CountryFragment && ((CountryFragment) fragment).listType == CountryFragment.ListType.ALL) {
                all = laidOut(((CountryFragment) fragment).recyclerView);
            }
        }
        assertEquals(5, all.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            CountryViewHolder row = (CountryViewHolder) all.findViewHolderForAdapterPosition(i);
            if (row.label.getText().toString().matches("Italy|Spain")) {
                row.itemView.performClick();
            }
        }
        shadowOf(picker).clickMenuItem(R.id.action_done);
        shadowOf(filters).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The filter's country section shows the two, ticked.
        CountryAdapter countries = (CountryAdapter) adapter.sections.get(GarvoDexFilterAdapter.FilterSection.COUNTRY);
        TreeSet<String> shown = new TreeSet<>();
        for (Country country : countries.countries) {
            CountryViewHolder row = (CountryViewHolder) laidOut(filters.recyclerView).findViewHolderForAdapterPosition(adapter.getGlobalPosition(countries, countries.countries.indexOf(country)));
            assertEquals(View.VISIBLE, row.check.getVisibility());
            shown.add(row.label.getText().toString());
        }
        assertEquals("[Italy, Spain]", shown.toString());

        // Find wines: the results are the wines of Italy and Spain only.
        filters.findViewById(R.id.find_wines).performClick();
        ExploreResultsActivity results = AppProcess.opened(Robolectric.buildActivity(ExploreResultsActivity.class, shadowOf(filters).getNextStartedActivity()).setup());
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        List<String> names = new ArrayList<>();
        for (Vintage vintage : results.adapter.vintages) {
            names.add(vintage.getName());
        }
        // (France's red and white wines, of the stored search's wine types, are left out.)
        assertEquals("[Bodegas Alcorta Rioja Reserva 2016, Fattoria Belcolle Chianti Classico 2019, Fattoria Belcolle Chianti Classico 2020]", names.toString());
    }
}
