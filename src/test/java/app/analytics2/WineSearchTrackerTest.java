package app.analytics2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.soltator.AppProcess;
import com.soltator.databasemanager.othermodels.WineType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;

/**
 * The "find wines" search of the full filter list is kept by the app's analytics with its filters
 * (a rule of the tracker: nothing in the app opens that list yet, so no screen drives it).
 */
@RunWith(RobolectricTestRunner.class)
public class WineSearchTrackerTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void wineSearchTrackingKeepsTheFindWinesEventWithItsFilters() throws Exception {
        AppProcess.start();
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.FULL_FILTERS_LIST_BUTTON_FIND_WINES;
        int before = Analytics.getInstance().getEventCount(event);

        // As ExploreResultsActivity sends it: two wine types, a price range, styles, no WSA flag.
        WineSearchTracker.getInstance().trackWineSearch(event, Arrays.asList(WineType.RED, WineType.WHITE),
                10.0f, 40.0f, 4.0f, Arrays.asList(11L, 12L), Collections.<Long>emptyList(), null,
                Collections.singletonList("fr"), null, Arrays.asList(2015, 2016), null, Boolean.TRUE, null);

        assertEquals(before + 1, Analytics.getInstance().getEventCount(event).intValue());
        List<Analytics.EventRecord> events = Analytics.getInstance().events;
        Serializable[] values = events.get(events.size() - 1).values;
        assertArrayEquals(new Serializable[]{
                "Wine type", "RED,WHITE",
                "Price range min", 10.0,
                "Price range max", 40.0,
                "Average rating", 4.0f,
                "Styles", "11,12",
                "Regions", "",
                "Grapes", "",
                "Countries", "fr",
                "Food pairing", "",
                "Vintages", "2015,2016",
                "WSA", false,
                "Natural", true,
                "Bottle size ids", ""}, values);
    }
}
