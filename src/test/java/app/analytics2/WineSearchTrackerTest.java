package app.analytics2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.soltator.databasemanager.othermodels.WineType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;

/** The explore screen's "find wines" search is kept by the app's analytics with its filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WineSearchTrackerTest {

    @Test
    public void wineSearchTrackingKeepsTheFindWinesEventWithItsFilters() {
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
