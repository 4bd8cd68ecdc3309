package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.soltator.AppProcess;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.explore.FilterCategory;
import app.filter.PopularSearchAdapter;
import app.login.EmailAuth;
import app.network2.SessionManager;
import explorer.GarvoDexSearchUtils;
import filter.binders.PopularSearchesAdapter;
import filter.binders.RecentSearchesAdapter;
import holders.WineCardViewHolder;
import io.apptik.widget.MultiSlider;
import popular.PopularSearchItem;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The Explore tab's price range and its Explore button (red and white wines) list the matching wines only, page by page; a filter tab opens the filters. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFilterTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
        System.clearProperty("standin.catalogue");
    }

    @Test
    public void exploreWithWineTypeAndPriceRange_listsMatchingWinesOnly() throws Exception {
        MainActivity main = annsMainScreen();
        ShadowLooper.idleMainLooper();
        View explore = main.findViewById(R.id.explore_button);
        View row = explore;
        while (row.findViewById(R.id.price_range_seek_bar) == null) {
            row = (View) row.getParent();
        }
        MultiSlider slider = row.findViewById(R.id.price_range_seek_bar);
        // The Explore tab loads the market's price range; its slider takes the range when it arrives.
        TextView minPrice = row.findViewById(R.id.price_range_min_value);
        AppProcess.await(() -> minPrice.getText().length() > 0);
        // The types' chips: each icon beside its name, readable switched on (red, white) and off, the two apart.
        RecyclerView types = row.findViewById(R.id.recycler_view_wine_type);
        Set<Integer> backgrounds = new HashSet<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            View chip = types.getChildAt(i);
            TextView name = chip.findViewById(R.id.text_view_wine_type);
            int background = ((GradientDrawable) chip.getBackground()).getColor().getDefaultColor();
            backgrounds.add(background);
            assertTrue(ColorUtils.calculateContrast(name.getCurrentTextColor(), background) >= 4.5);
            assertTrue(AppProcess.bounds(chip.findViewById(R.id.image_view_wine_type)).right <= AppProcess.bounds(name).left);
        }
        assertEquals(2, backgrounds.size());
        // The lowest price at the left, the highest at the right, over a slider that has height; the Explore button above the tab bar.
        Rect min = AppProcess.bounds(minPrice);
        Rect max = AppProcess.bounds(row.findViewById(R.id.price_range_max_value));
        Rect track = AppProcess.bounds(slider);
        assertTrue(min.right < max.left && min.top == max.top);
        assertTrue(track.height() > 0 && track.top >= min.bottom && track.left <= min.left && track.right >= max.right);
        assertTrue(AppProcess.bounds(explore).bottom <= AppProcess.bounds(main.findViewById(R.id.main_tabs)).top);
        slider.getThumb(0).setValue(20);
        slider.getThumb(1).setValue(50);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        explore.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        ExploreResultsActivity results = AppProcess.opened(Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup());
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        // Reds and whites of 20 to 50 dollars: the 2018 Grand Vin (24.50), the Chianti 2019 (42) and 2020 (32).
        List<String> names = new ArrayList<>();
        for (Vintage vintage : results.adapter.vintages) {
            names.add(vintage.getName());
        }
        assertEquals("[Château Lavoisier Grand Vin 2018, Fattoria Belcolle Chianti Classico 2019, Fattoria Belcolle Chianti Classico 2020]", names.toString());
        assertEquals(3, results.resultCount);

        // The list shows them, a card each under the filters (on a screen tall enough for the three cards).
        RecyclerView rows = results.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3840, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 3840);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < results.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder card = rows.findViewHolderForAdapterPosition(i);
            if (card instanceof WineCardViewHolder) {
                shown.add(((WineCardViewHolder) card).wineryName.getText() + " " + ((WineCardViewHolder) card).wineName.getText());
            }
        }
        assertEquals(names, shown);
    }

    @Test
    public void popularSearches_showTheirRows_aTappedOneListsItsWines() throws Exception {
        MainActivity main = annsMainScreen();
        PopularSearchesAdapter.PopularSearchesViewHolder popular = popularSearches(main);
        // Five of the six searches, a row each under the title; the reds' (or the whites', when not among them) lists wines of its type.
        RecyclerView rows = popular.recyclerView;
        assertEquals(5, rows.getChildCount());
        assertTrue(rows.getChildAt(0).getHeight() > 0 && AppProcess.bounds(rows.getChildAt(0)).top >= AppProcess.bounds(popular.header).bottom);
        List<PopularSearchItem> items = ((PopularSearchAdapter) rows.getAdapter()).items;
        PopularSearchItem tapped = items.contains(PopularSearchItem.TOP_RED) ? PopularSearchItem.TOP_RED : PopularSearchItem.TOP_WHITE;
        rows.getChildAt(items.indexOf(tapped)).performClick();
        ExploreResultsActivity results = AppProcess.opened(Robolectric.buildActivity(ExploreResultsActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        assertTrue(results.adapter.vintages.size() > 0);
        for (Vintage vintage : results.adapter.vintages) {
            assertEquals(tapped.wineType, vintage.getLocal_wine().getType_id());
        }
    }

    @Test
    public void popularSearchOfATypeWithNoWines_itsNoResultsRowClearsTheTypeChip_winesListed() throws Exception {
        MainActivity main = annsMainScreen();
        RecyclerView rows = popularSearches(main).recyclerView;
        // The dessert or the fortified wines' search (one of them is among the five): no wine of either type here.
        List<PopularSearchItem> items = ((PopularSearchAdapter) rows.getAdapter()).items;
        rows.getChildAt(items.contains(PopularSearchItem.TOP_DESSERT) ? items.indexOf(PopularSearchItem.TOP_DESSERT) : items.indexOf(PopularSearchItem.TOP_FORTIFIED)).performClick();
        ExploreResultsActivity results = AppProcess.opened(Robolectric.buildActivity(ExploreResultsActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        assertEquals(0, results.resultCount);
        // The no-results row says what it does; tapped, it turns the type's chip off and the wines of every type list.
        results.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.recyclerView.layout(0, 0, 1080, 1920);
        TextView clear = results.recyclerView.findViewById(R.id.clear_all_filters);
        assertEquals("Clear all", clear.getText().toString());
        clear.performClick();
        AppProcess.await(() -> !results.adapter.hasLoadingFooter && results.resultCount > 0);
        assertFalse(results.adapter.filterAdapter.items.get(0).exclusive);
        assertEquals(6, results.adapter.vintages.size());
    }

    @Test
    public void germanUser_priceRangeInEurosOfTheGermanMerchants() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        // A user who signed up in Germany.
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody("jonas@example.com", "secret", "Jonas", "Ebert", null, null, "de", "de", false)).execute();
        EmailAuth.loginEmail("jonas@example.com", "secret", false);
        MainActivity main = AppProcess.opened(Robolectric.buildActivity(MainActivity.class).setup());
        TextView minPrice = main.findViewById(R.id.price_range_min_value);
        AppProcess.await(() -> minPrice.getText().length() > 0);
        // The German merchant sells at 21.90 to 84 euros.
        assertEquals("€21", minPrice.getText().toString());
        assertEquals("€84+", ((TextView) main.findViewById(R.id.price_range_max_value)).getText().toString());
    }

    @Test
    public void filterTabSpecial_opensTheFilters_theirTabsAndRowsApart() throws Exception {
        ExploreResultsActivity results = exploreResults();
        TabLayout tabs = results.adapter.filterHolder.filterTabs;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getTag() == FilterCategory.SPECIAL) {
                tabs.getTabAt(i).select();
            }
        }

        FilterSelectActivity filters = AppProcess.open(results, FilterSelectActivity.class, shadowOf(results).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // Each tab's icon over its words; the Special page's awards row over its natural wines row.
        View tab = filters.tabLayout.getTabAt(0).getCustomView();
        View icon = tab.findViewById(android.R.id.icon);
        TextView words = tab.findViewById(android.R.id.text1);
        assertEquals("Wine type", words.getText().toString());
        assertTrue(words.getWidth() > 0 && icon.getBottom() <= words.getTop());
        View awards = filters.findViewById(R.id.wsa_winner);
        View natural = filters.findViewById(R.id.natural_wines);
        assertTrue(awards.isShown() && awards.getHeight() > 0 && awards.getBottom() <= natural.getTop());

        // The awards switch shows its years, the first chip for all winners.
        filters.findViewById(R.id.wsa_switch).performClick();
        RecyclerView years = filters.findViewById(R.id.wsa_recycler_view);
        AppProcess.await(() -> years.isShown() && years.getChildCount() > 0);
        assertEquals(filters.getString(R.string.all_winners), ((TextView) years.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Its chosen chip and the others: each's text readable on its background, the two backgrounds apart.
        int[] backgrounds = new int[2];
        for (int i = 0; i < 2; i++) {
            backgrounds[i] = ((GradientDrawable) years.getChildAt(i).findViewById(R.id.container).getBackground()).getColor().getDefaultColor();
            assertTrue(ColorUtils.calculateContrast(((TextView) years.getChildAt(i).findViewById(R.id.title)).getCurrentTextColor(), backgrounds[i]) >= 4.5);
        }
        assertTrue(backgrounds[0] != backgrounds[1]);

        // On every tab, Clear all and Done lie inside the window under the page; a finger on each does its work.
        View window = filters.getWindow().getDecorView();
        for (int i = 0; i < filters.tabLayout.getTabCount(); i++) {
            filters.tabLayout.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            for (View button : new View[] {filters.clearAllButton, filters.doneButton}) {
                Rect at = AppProcess.bounds(button);
                assertTrue(button.isShown() && at.height() > 0 && at.top >= AppProcess.bounds(filters.viewPager).bottom && at.bottom <= window.getHeight());
            }
        }
        // Clear all, a button of words alone, reads on the footer.
        assertTrue(ColorUtils.calculateContrast(((TextView) filters.clearAllButton).getCurrentTextColor(), ((ColorDrawable) filters.footer.getBackground()).getColor()) >= 4.5);
        AppProcess.tap(filters.clearAllButton);
        assertTrue(filters.search.getWsa() == null && filters.clearAllButton.getVisibility() == View.GONE);
        AppProcess.tap(filters.doneButton);
        assertTrue(filters.isFinishing());
    }

    @Test
    public void exploreResults_scrolledToTheirEnd_listTheNextWinesOnce() throws Exception {
        // More red wines than one page of results (50): the stand-in's catalogue with 60 more years of the Grand Vin.
        JsonObject catalogue = AppProcess.catalogue();
        for (int year = 1940; year < 2000; year++) {
            JsonObject vintage = new JsonObject();
            vintage.addProperty("id", 10000 + year);
            vintage.addProperty("wine_id", 1);
            vintage.addProperty("year", String.valueOf(year));
            vintage.addProperty("image", "bottle.png");
            catalogue.getAsJsonArray("vintages").add(vintage);
        }
        AppProcess.serveCatalogue(catalogue);
        ExploreResultsActivity results = exploreResults();
        assertEquals(50, results.adapter.vintages.size());

        // Scrolled to the end of the first page, the list goes on with the remaining 16, none twice.
        RecyclerView rows = results.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.scrollToPosition(results.adapter.getItemCount() - 1);
        rows.layout(0, 0, 1080, 1920);
        AppProcess.await(() -> !results.adapter.hasLoadingFooter && results.adapter.vintages.size() > 50);
        Set<Long> ids = new HashSet<>();
        for (Vintage vintage : results.adapter.vintages) {
            ids.add(vintage.getId());
        }
        assertEquals(66, results.resultCount);
        assertEquals(66, results.adapter.vintages.size());
        assertEquals(66, ids.size());
    }

    @Test
    public void exploreResults_header_namesItsWineTypesBesideItsPriceRange() throws Exception {
        ExploreResultsActivity results = exploreResults();
        RecyclerView rows = results.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The filter tabs read on their row, Wine type's (set, with its count) and the others' (none set).
        TabLayout tabs = results.adapter.filterHolder.filterTabs;
        Set<Integer> tabColours = new HashSet<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tab = tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            tabColours.add(tab.getCurrentTextColor());
            assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor()) >= 4.5);
        }
        assertEquals(2, tabColours.size());
        // Wine type's count (Red and White) reads on its badge.
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.badge);
        assertEquals("2", badge.getText().toString());
        assertTrue(ColorUtils.calculateContrast(badge.getCurrentTextColor(), ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor()) >= 4.5);
        // The wine types' chips read their names.
        RecyclerView chips = results.adapter.filterHolder.filterRecyclerView;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            names.add(((TextView) chips.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals("[Red, White]", names.toString());
        // The price range: its lowest price at the left, its highest at the right, the slider across under them.
        View header = results.adapter.filterHolder.itemView;
        Rect min = AppProcess.bounds(header.findViewById(R.id.price_range_min_value));
        Rect max = AppProcess.bounds(header.findViewById(R.id.price_range_max_value));
        Rect slider = AppProcess.bounds(header.findViewById(R.id.price_range_seek_bar));
        assertTrue(min.right < max.left && min.top == max.top);
        assertTrue(slider.height() > 0 && slider.top >= min.bottom && slider.left <= min.left && slider.right >= max.right);
        // White switched off: its chip apart from Red's, its name readable on it.
        TextView white = chips.getChildAt(1).findViewById(R.id.title);
        white.performClick();
        int whiteBackground = ((GradientDrawable) chips.getChildAt(1).findViewById(R.id.container).getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(white.getCurrentTextColor(), whiteBackground) >= 4.5);
        assertTrue(whiteBackground != ((GradientDrawable) chips.getChildAt(0).findViewById(R.id.container).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void exploreResults_scrolled_eachCardShowsItsPrice_strikesOnlyItsOwnWinesOldPrice() throws Exception {
        ExploreResultsActivity results = exploreResults();
        RecyclerView rows = results.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 960);
        // Scrolled a screen at a time, the cards taken up again by the wines further down: each card's price in dollars, an old price only on the two wines on offer.
        Map<String, String> prices = new TreeMap<>();
        while (true) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                RecyclerView.ViewHolder card = rows.getChildViewHolder(rows.getChildAt(i));
                if (card instanceof WineCardViewHolder) {
                    TextView oldPrice = ((WineCardViewHolder) card).offerOldPrice;
                    prices.put(results.adapter.getVintageAtPosition(card.getAdapterPosition()).getName(), ((WineCardViewHolder) card).buyButton.getText()
                            + (oldPrice.getVisibility() == View.VISIBLE ? " " + oldPrice.getText() : ""));
                }
            }
            if (!rows.canScrollVertically(1)) {
                break;
            }
            rows.scrollBy(0, 960);
        }
        assertEquals("{Bodegas Alcorta Rioja Reserva 2016=$15.99, Château Lavoisier Grand Vin 2015=$89 $110.00, Château Lavoisier Grand Vin 2018=$24.50, "
                + "Fattoria Belcolle Chianti Classico 2019=$42, Fattoria Belcolle Chianti Classico 2020=$32, Maison Delacroix Blanc de Blancs 2017=$56 $64.00}", prices.toString());
    }

    @Test
    public void exploreResults_chipSwitchedOffAndOnBeforeItsWinesCome_listsEachWineOnce() throws Exception {
        ExploreResultsActivity results = exploreResults();
        int listed = results.adapter.vintages.size();
        RecyclerView rows = results.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // White switched off and on again at once: the reds alone, which the first tap asked for, are not listed too.
        TextView white = results.adapter.filterHolder.filterRecyclerView.getChildAt(1).findViewById(R.id.title);
        white.performClick();
        white.performClick();
        AppProcess.await(() -> !results.loadThread.isAlive());
        ShadowLooper.idleMainLooper();
        assertEquals(listed, results.adapter.vintages.size());
    }

    @Test
    public void recentSearchOfARegionAndABottleSize_tapped_listsThatRegionsWinesAndKeepsTheBottleSize() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        // An earlier explore of Toscana's red wines in one bottle size, kept among the recent searches.
        GarvoDexSearch search = GarvoDexSearchUtils.newEmptySearch();
        search.setWine_types(new ArrayList<>(List.of(WineType.RED)));
        search.getRegion_ids().add(4L);
        search.setBottle_size_ids(new ArrayList<>(List.of(3L)));
        GarvoDexSearchUtils.saveSearchHistory(search);
        MainActivity main = AppProcess.opened(Robolectric.buildActivity(MainActivity.class).setup());
        ShadowLooper.idleMainLooper();
        View section = main.findViewById(R.id.explore_button);
        while (!(section.getParent() instanceof RecyclerView)) {
            section = (View) section.getParent();
        }
        RecyclerView sections = (RecyclerView) section.getParent();
        // On a screen tall enough for the sections down to the recent searches.
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3840, View.MeasureSpec.EXACTLY));
        sections.layout(0, 0, 1080, 3840);
        View recent = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            recent = sections.getChildViewHolder(sections.getChildAt(i)) instanceof RecentSearchesAdapter.RecentSearchViewHolder ? sections.getChildAt(i) : recent;
        }
        recent.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(List.of(3L), intent.getSerializableExtra("bottle_size_ids"));
        ExploreResultsActivity results = AppProcess.opened(Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup());
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        List<String> names = new ArrayList<>();
        for (Vintage vintage : results.adapter.vintages) {
            names.add(vintage.getName());
        }
        assertEquals("[Fattoria Belcolle Chianti Classico 2019, Fattoria Belcolle Chianti Classico 2020]", names.toString());
    }

    /** Ann signed up, on the main screen, with the work manager the app's jobs run on. */
    private static MainActivity annsMainScreen() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        MainActivity main = AppProcess.opened(Robolectric.buildActivity(MainActivity.class).setup());
        return main;
    }

    /** The Explore tab's popular searches on the main screen. */
    private static PopularSearchesAdapter.PopularSearchesViewHolder popularSearches(MainActivity main) {
        ShadowLooper.idleMainLooper();
        View section = main.findViewById(R.id.explore_button);
        while (!(section.getParent() instanceof RecyclerView)) {
            section = (View) section.getParent();
        }
        RecyclerView sections = (RecyclerView) section.getParent();
        PopularSearchesAdapter.PopularSearchesViewHolder popular = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = sections.getChildViewHolder(sections.getChildAt(i));
            popular = holder instanceof PopularSearchesAdapter.PopularSearchesViewHolder ? (PopularSearchesAdapter.PopularSearchesViewHolder) holder : popular;
        }
        return popular;
    }

    /** A signed-up user's Explore button tapped: the results, once loaded. */
    static ExploreResultsActivity exploreResults() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        // Started as a phone starts it: the app syncs the countries the filters list.
        MainActivity main = AppProcess.launchMain(context);
        AppProcess.await(() -> DatabaseHelper.getCountryDao2().count() > 0);
        main.findViewById(R.id.explore_button).performClick();
        ExploreResultsActivity results = AppProcess.opened(Robolectric.buildActivity(ExploreResultsActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        return results;
    }
}
