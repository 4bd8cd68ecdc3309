package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.util.Pair;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.CompactVenue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.places.NearbySectionAdapter;
import app.places.ScannedAtAdapter.ScannedAtSection;
import sections.AdapterContext;

/** Place search: where a wine is from lists the venues near the phone (Foursquare's search, served by the stand-in), and finds one by name. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void placeSearch_listsNearbyVenuesNearestFirst_andFindsOneByName() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        ScannedAtActivity scannedAt = AppProcess.opened(Robolectric.buildActivity(ScannedAtActivity.class).setup());
        // The phone's position in Copenhagen, as the location finder hands it over.
        Location here = new Location("fused");
        here.setLatitude(55.68);
        here.setLongitude(12.57);
        scannedAt.onLocationFound(here);
        AppProcess.await(() -> !nearby(scannedAt).isEmpty());
        // The wine bar, restaurant and wine shop within 10 km; not the bookshop, nor the bar in Aarhus.
        assertEquals("[Ved Stranden Vinbar, Trattoria Vinoteca, Nørrebro Vinhandel]", nearby(scannedAt).toString());

        scannedAt.searchView.setQuery("vinhandel", true);
        AppProcess.await(() -> nearby(scannedAt).size() == 1);
        assertEquals("[Nørrebro Vinhandel]", nearby(scannedAt).toString());
    }

    /** The names of the nearby section's rows (none while no list is shown). */
    @SuppressWarnings("unchecked")
    private static List<String> nearby(ScannedAtActivity scannedAt) {
        List<String> names = new ArrayList<>();
        if (scannedAt.locationList.getAdapter() instanceof AdapterContext) {
            NearbySectionAdapter section = (NearbySectionAdapter) ((AdapterContext<ScannedAtSection>) scannedAt.locationList.getAdapter()).sections.get(ScannedAtSection.NEARBY);
            for (Pair<Place, CompactVenue> place : section.places) {
                names.add(place.first != null ? place.first.getName() : place.second.name);
            }
        }
        return names;
    }
}
