package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soltator.AppProcess;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.fragments.TasteFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.explore.FilterCategory;
import soltator.web.app.R;

/** Explore's filter screen, from the results' filter header: its Taste and Type pages. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTasteFilterTest {
    private ExploreResultsActivity results;

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** Explore lists the red and white wines; their filter header's tab of this group opens the filter screen there. */
    private FilterSelectActivity openFilterScreenAt(FilterCategory group) throws Exception {
        results = ExploreFilterTest.exploreResults();
        layOut(results.recyclerView);
        TabLayout tabs = results.adapter.filterHolder.filterTabs;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getTag() == group) {
                tabs.getTabAt(i).select();
            }
        }
        Intent open = shadowOf(results).getNextStartedActivity();
        FilterSelectActivity filters = AppProcess.opened(Robolectric.buildActivity(FilterSelectActivity.class, open).setup().visible());
        ShadowLooper.idleMainLooper();
        return filters;
    }

    private static void layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    @Test
    public void exploreResults_tasteTab_opensFilterScreenAskingForOneWineType() throws Exception {
        FilterSelectActivity filters = openFilterScreenAt(FilterCategory.TASTE);

        // The tabs are the filter groups the screen has pages for; the Taste page is shown, and with
        // two wine types it asks for one (its scales are for one type).
        List<FilterCategory> groups = new ArrayList<>(filters.filterTypes);
        assertEquals(FilterCategory.TASTE, groups.get(filters.viewPager.getCurrentItem()));
        assertFalse(groups.contains(FilterCategory.PRICE) || groups.contains(FilterCategory.RATING));
        TasteFragment taste = (TasteFragment) filters.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof TasteFragment).findFirst().get();
        assertEquals(filters.getString(R.string.you_can_only_refine_your_specific_taste), taste.emptyMessage.getText().toString());
        assertEquals(View.VISIBLE, taste.goToTypesButton.getVisibility());
    }

    @Test
    public void exploreResults_countryTab_countsEachCountrysWines() throws Exception {
        FilterSelectActivity filters = openFilterScreenAt(FilterCategory.COUNTRY);
        FilterTypeFragment countries = (FilterTypeFragment) filters.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FilterTypeFragment && ((FilterTypeFragment) page).filterType == FilterCategory.COUNTRY).findFirst().get();
        // France's red and white wines: the Grand Vin 2015 and 2018 and the Blanc de Blancs 2017.
        int[] france = {-1};
        AppProcess.await(() -> {
            FilterTypeFragment.FilterAdapter chips = (FilterTypeFragment.FilterAdapter) countries.recyclerView.getAdapter();
            for (int i = 0; chips != null && i < chips.items.size(); i++) {
                france[0] = "France".equals(chips.items.get(i).title) ? i : france[0];
            }
            return france[0] >= 0 && countries.facetTask == null && countries.recyclerView.getVisibility() == View.VISIBLE;
        });
        layOut(countries.recyclerView);
        FilterTypeFragment.FilterAdapter.ChipHolder row = (FilterTypeFragment.FilterAdapter.ChipHolder) countries.recyclerView.findViewHolderForAdapterPosition(france[0]);
        assertEquals("(3)", row.facetCount.getText().toString());
        // France not chosen: its name and its count readable on what they sit on.
        assertTrue(ColorUtils.calculateContrast(row.title.getCurrentTextColor(), backdrop(row.title)) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(row.facetCount.getCurrentTextColor(), backdrop(row.facetCount)) >= 4.5);

        // France chosen, then Clear all: its chip drawn unchosen at once, as before.
        int unchosen = row.title.getCurrentTextColor();
        row.itemView.performClick();
        layOut(countries.recyclerView);
        assertTrue(unchosen != ((FilterTypeFragment.FilterAdapter.ChipHolder) countries.recyclerView.findViewHolderForAdapterPosition(france[0])).title.getCurrentTextColor());
        AppProcess.tap(filters.clearAllButton);
        layOut(countries.recyclerView);
        assertEquals(unchosen, ((FilterTypeFragment.FilterAdapter.ChipHolder) countries.recyclerView.findViewHolderForAdapterPosition(france[0])).title.getCurrentTextColor());
    }

    /** The colour a view is drawn on: the background of it or of the nearest of its parents that has one. */
    private static int backdrop(View view) {
        while (view.getBackground() == null) {
            view = (View) view.getParent();
        }
        Drawable background = view.getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : ((GradientDrawable) background).getColor().getDefaultColor();
    }

    /** A wine type chosen on the filter screen's Type page narrows the results to that type. */
    @Test
    public void exploreWithWineType_typePageChips_listMatchingWinesOnly() throws Exception {
        FilterSelectActivity filters = openFilterScreenAt(FilterCategory.TYPE);
        FilterTypeFragment types = (FilterTypeFragment) filters.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FilterTypeFragment && ((FilterTypeFragment) page).filterType == FilterCategory.TYPE).findFirst().get();
        FilterTypeFragment countries = (FilterTypeFragment) filters.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FilterTypeFragment && ((FilterTypeFragment) page).filterType == FilterCategory.COUNTRY).findFirst().get();
        // The page lists the wine types as chips; the next page (countries) lists its own once the results' facets have come.
        AppProcess.await(() -> types.recyclerView.getAdapter() != null && countries.recyclerView.getAdapter() != null
                && countries.recyclerView.getVisibility() == View.VISIBLE);
        layOut(types.recyclerView);
        FilterTypeFragment.FilterAdapter chipList = (FilterTypeFragment.FilterAdapter) types.recyclerView.getAdapter();
        List<String> chips = new ArrayList<>();
        View red = null;
        for (int i = 0; i < chipList.items.size(); i++) {
            chips.add(chipList.items.get(i).title);
            red = filters.getString(R.string.red).equals(chipList.items.get(i).title) ? types.recyclerView.findViewHolderForAdapterPosition(i).itemView : red;
        }
        assertEquals(Arrays.asList(filters.getString(R.string.red), filters.getString(R.string.white)), chips.subList(0, 2));

        // Red is taken off: the white wine is listed alone.
        red.performClick();
        filters.findViewById(R.id.done).performClick();
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        List<String> names = new ArrayList<>();
        for (Vintage vintage : results.adapter.vintages) {
            names.add(vintage.getName());
        }
        assertEquals("[Maison Delacroix Blanc de Blancs 2017]", names.toString());
    }
}
