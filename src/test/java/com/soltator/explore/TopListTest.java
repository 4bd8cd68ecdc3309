package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.activities.TopListsDetailsActivity;
import com.soltator.fragments.TopListsFragment;

import app.click.TopListPageFragment;
import app.wine.list.TopListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** A top list opened from the Top lists tab (a market without a shop) shows its name and its wines ranked. */
@RunWith(RobolectricTestRunner.class)
public class TopListTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
        System.clearProperty("standin.catalogue");
    }

    @Test
    public void openTopList_fromTopListsTab_showsItsRankedWines() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "pt").commit();
        MainActivity main = AppProcess.opened(Robolectric.buildActivity(MainActivity.class).setup());
        TopListsFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopListsFragment) {
                tab = (TopListsFragment) fragment;
            }
        }
        TopListsFragment lists = tab;
        // The header and the catalogue's three lists.
        AppProcess.await(() -> lists.adapter.getCount() == 4);
        lists.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lists.listView.layout(0, 0, 1080, 1920);
        View row = lists.listView.getChildAt(1).findViewById(R.id.llForTopChartsItem);
        row.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TopListsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        TopListsDetailsActivity details = AppProcess.opened(Robolectric.buildActivity(TopListsDetailsActivity.class, intent).setup());
        ShadowLooper.idleMainLooper();
        assertEquals("Best red wines", ((TextView) details.findViewById(R.id.txtHeader)).getText().toString());
        TopListPageFragment page = (TopListPageFragment) details.getSupportFragmentManager().getFragments().get(0);
        AppProcess.await(() -> page.adapter != null);
        // The catalogue's five red vintages, best rated first.
        assertEquals(5, page.adapter.getItemCount());
        assertEquals("Château Lavoisier Grand Vin 2015", page.adapter.items.get(0).getVintage().getName());
        assertEquals("Fattoria Belcolle Chianti Classico 2020", page.adapter.items.get(4).getVintage().getName());
    }

    @Test
    public void topList_wineOfARegionWithoutCountry_showsTheRegionAlone() throws Exception {
        // The best red's region, Pauillac, without its country.
        JsonObject catalogue = AppProcess.catalogue();
        catalogue.getAsJsonArray("regions").get(1).getAsJsonObject().remove("country_code");
        AppProcess.serveCatalogue(catalogue);
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "pt").commit();
        MainActivity main = AppProcess.opened(Robolectric.buildActivity(MainActivity.class).setup());
        TopListsFragment lists = (TopListsFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TopListsFragment).findFirst().get();
        AppProcess.await(() -> lists.adapter.getCount() == 4);
        lists.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lists.listView.layout(0, 0, 1080, 1920);
        lists.listView.getChildAt(1).findViewById(R.id.llForTopChartsItem).performClick();
        TopListsDetailsActivity details = AppProcess.opened(Robolectric.buildActivity(TopListsDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        ShadowLooper.idleMainLooper();
        TopListPageFragment page = (TopListPageFragment) details.getSupportFragmentManager().getFragments().get(0);
        AppProcess.await(() -> page.adapter != null);
        // Its card, bound, names the region alone.
        RecyclerView cards = page.recyclerView;
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        assertEquals("Pauillac", ((TopListAdapter.ViewHolder) cards.findViewHolderForAdapterPosition(0)).regionText.getText().toString());
    }

    @Test
    public void openTopList_fromLinkToAListNotStored_showsItsPageOnce() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        ActivityController<TopListsDetailsActivity> screen = Robolectric.buildActivity(TopListsDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.winery-guide.example/toplists/1"))).create();
        // The list has no banner image, so once loaded it is fetched a second time.
        List<Object> results = new ArrayList<>();
        screen.get().viewModel.topList.observeForever(results::add);
        TopListsDetailsActivity details = AppProcess.opened(screen.start().postCreate(null).resume().visible());
        AppProcess.await(() -> results.size() == 2);
        ShadowLooper.idleMainLooper();

        int pages = 0;
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopListPageFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }
}
