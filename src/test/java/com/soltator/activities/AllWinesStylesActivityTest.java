package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.activities.StylePageDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The all-styles list: a country's "show more" row opens its styles, and a style opens its page, which shows it (a style not rated with no rating chip). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
public class AllWinesStylesActivityTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void allStyles_showMoreOpensTheCountrysStyles_aStyleOpensItsPage() throws Exception {
        AppProcess.start();
        // Four styles of France the user has rated, most rated first.
        for (long id = 1; id <= 4; id++) {
            WineStyle style = new WineStyle(id);
            style.setName("French style " + id);
            style.setCountry("fr");
            DatabaseHelper.getWineStyleDao2().insert(style);
            DatabaseHelper.getUserWineStyleDao2().insert(new UserWineStyle(null, id, null, CoreApplication.getUserId(), (int) (10 - id), 4f, null, null));
        }
        AllWinesStylesActivity styles = AppProcess.opened(Robolectric.buildActivity(AllWinesStylesActivity.class).setup());
        assertEquals(2, styles.searchWineFlipper.getDisplayedChild());
        // The country's header, its first three styles, then "show more".
        ListView list = layOut(styles.mainListView);
        assertEquals(5, list.getAdapter().getCount());
        list.getChildAt(4).performClick();

        Intent country = shadowOf(styles).getNextStartedActivity();
        assertEquals(AllRegionalStylesForCountry.class.getName(), country.getComponent().getClassName());
        assertEquals("fr", country.getStringExtra("countryCode"));
        AllRegionalStylesForCountry regional = AppProcess.opened(Robolectric.buildActivity(AllRegionalStylesForCountry.class, country).setup());
        ListView all = layOut(regional.countryListView);
        assertEquals(4, all.getAdapter().getCount());
        all.performItemClick(all.getChildAt(3), 3, 3);

        Intent page = shadowOf(regional).getNextStartedActivity();
        assertEquals(StylePageDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(4L, page.getLongExtra("object_id", 0));
        // The page shows the style's name in its header over the list of its sections.
        StylePageDetailActivity style = AppProcess.opened(Robolectric.buildActivity(StylePageDetailActivity.class, page).setup());
        ShadowLooper.idleMainLooper();
        assertEquals("French style 4", style.titleView.getText().toString());
        assertTrue(style.titleView.isShown() && style.titleView.getHeight() > 0 && style.toolbar.getHeight() > 0);
        assertTrue(style.recyclerView.getHeight() > 0 && style.recyclerView.getChildCount() > 0);
    }

    @Test
    public void styleNotRated_itsPageShowsItsFacts_withNoRatingChip() throws Exception {
        AppProcess.start();
        WineStyle style = new WineStyle(5L);
        style.setName("Rioja Reserva");
        style.setDescription("Oak-aged Tempranillo.");
        DatabaseHelper.getWineStyleDao2().insert(style);
        // Opened as a wine's style link opens it.
        StylePageDetailActivity page = AppProcess.opened(Robolectric.buildActivity(StylePageDetailActivity.class, new Intent().putExtra("object_id", 5L)).setup());
        ShadowLooper.idleMainLooper();
        View description = page.recyclerView.findViewById(R.id.description);
        assertTrue(description.isShown() && description.getHeight() > 0);
        // No rating of the user's, so no rating row: neither its count nor its chip.
        assertFalse(page.recyclerView.findViewById(R.id.ratings_container).isShown());
        assertFalse(page.recyclerView.findViewById(R.id.ratings).isShown());
    }

    private static ListView layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }
}
