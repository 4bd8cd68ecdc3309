package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.soltator.AppProcess;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.activities.MainActivity;
import com.soltator.fragments.TasteFragment;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.explore.FilterCategory;
import soltator.web.app.R;

/** Explore's filter screen, from the results' filter header: its Taste page. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTasteFilterTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void exploreResults_tasteTab_opensFilterScreenAskingForOneWineType() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Explore lists the red and white wines; their filter header's Taste tab opens the filter screen there.
        controller.get().findViewById(R.id.explore_button).performClick();
        ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        AppProcess.await(() -> !results.adapter.hasLoadingFooter);
        results.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.recyclerView.layout(0, 0, 1080, 1920);
        TabLayout tabs = results.adapter.filterHolder.filterTabs;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getTag() == FilterCategory.TASTE) {
                tabs.getTabAt(i).select();
            }
        }
        Intent open = shadowOf(results).getNextStartedActivity();
        FilterSelectActivity filters = Robolectric.buildActivity(FilterSelectActivity.class, open).setup().visible().get();
        ShadowLooper.idleMainLooper();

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
}
