package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.fragments.ProfileFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.wine.list.WineListAdapter;
import network.callbacks.ShowAllAdapter;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** My Wines, from the profile tab: the list's sort and filter menu sorts the list and keeps the wines of one type and country. */
@RunWith(RobolectricTestRunner.class)
public class MyWinesSortAndFilterTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void myWines_sortAlphabeticallyThenFilterRedFromItaly_listChanges() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // Ids the catalogue of the stand-in does not hold.
        addWine(101, "Zeta", "Zeta Rosso", WineType.RED, "it", 1);
        addWine(102, "Alpha", "Alpha Bianco", WineType.WHITE, "it", 2);
        addWine(103, "Beta", "Beta Rosso", WineType.RED, "it", 3);
        addWine(104, "Gamma", "Gamma Red", WineType.RED, "us", 4);
        // The profile tab's "My wines" row opens the list.
        MainActivity main = AppProcess.launchMain(context);
        main.tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ProfileFragment).findFirst().get();
        AppProcess.await(() -> profile.user != null && profile.recyclerView.findViewHolderForAdapterPosition(0) != null);
        profile.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_wines_container).performClick();
        MyWinesActivity list = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        WineListAdapter adapter = list.wineListFragment.adapter;
        AppProcess.await(() -> adapter.getItemCount() == 4);
        assertEquals("[104, 103, 102, 101]", vintageIds(adapter).toString());

        shadowOf(list).clickMenuItem(R.id.action_sort_and_filter);
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        SortAndFilterActivity screen = AppProcess.opened(Robolectric.buildActivity(SortAndFilterActivity.class, open.intent).setup());
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        firstShowAllRow(rows).performClick();
        ShadowLooper.idleMainLooper();
        row(rows, "Alphabetical").performClick();
        row(rows, screen.getString(R.string.localized_red_wine)).performClick();
        row(rows, "Italy").performClick();
        screen.findViewById(R.id.find_wines).performClick();

        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        AppProcess.await(() -> adapter.getItemCount() == 2);
        // The red wines from Italy, by winery name.
        assertEquals("[103, 101]", vintageIds(adapter).toString());
    }

    private static void addWine(long id, String winery, String name, WineType type, String country, int day) {
        DatabaseHelper.getRegionDao2().insert(new Region(id, country + " region", null, null, country, null, country));
        DatabaseHelper.getWineryDao2().insert(new Winery(id, winery, null, id, null, null, null, null, null, null, null, null, null, null, null, null));
        DatabaseHelper.getWineDao2().insert(new Wine(id, name, null, type, null, false, id, id, null, null, null, null));
        DatabaseHelper.getVintageDao2().insert(new Vintage(id, name + " 2015", null, "2015", id, null, null, null, null, null));
        UserVintage userVintage = new UserVintage();
        userVintage.setUser_id(CoreApplication.getUserId());
        userVintage.setVintage_id(id);
        userVintage.setCreated_at(new Date(day * 86_400_000L));
        userVintage.setLocal_label_id(100 + id);
        DatabaseHelper.getUserVintageDao2().insert(userVintage);
    }

    private static List<Long> vintageIds(WineListAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.cursor.moveToPosition(i);
            ids.add(adapter.readUserVintage(adapter.cursor).getVintage_id());
        }
        return ids;
    }

    private static View firstShowAllRow(RecyclerView rows) {
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)) instanceof ShowAllAdapter.ShowAllViewHolder) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("No show-all row");
    }

    /** All rows laid out at once, as on a tall screen. */
    private static void layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
    }

    private static View row(RecyclerView rows, String label) {
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(android.R.id.text1);
            if (text != null && text.getText().toString().startsWith(label)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + label);
    }
}
