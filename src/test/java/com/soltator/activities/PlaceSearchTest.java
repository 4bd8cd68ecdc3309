package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.CompactVenue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.places.NearbySectionAdapter;
import app.places.ScannedAtAdapter.ScannedAtSection;
import sections.AdapterContext;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** Place search: where a wine is from lists the venues near the phone (Foursquare's search, served by the stand-in), and finds one by name; a place the user adds is offered afterwards. */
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

    @Test
    public void addPlace_pinnedOnTheMap_isSavedAndOfferedInTheListAfterwards() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // The phone allows the app its location, which is on, in Copenhagen: Play services' location finds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppProcess.locate(55.68, 12.57);
        ScannedAtActivity scannedAt = AppProcess.opened(Robolectric.buildActivity(ScannedAtActivity.class).setup());
        AppProcess.await(() -> !nearby(scannedAt).isEmpty());

        // Add a place: its map comes, a tap pins the place, its name allows ADD.
        row(scannedAt.locationList, scannedAt.getString(R.string.places_add_place)).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(scannedAt).getNextStartedActivityForResult();
        AddPlaceActivity addPlace = AppProcess.open(scannedAt, AddPlaceActivity.class, opened.intent);
        AppProcess.await(() -> addPlace.map != null && addPlace.addMenuItem != null);
        AppProcess.tap(addPlace.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        addPlace.nameInput.setText("Bar Uno");
        assertTrue(addPlace.markerPlaced && addPlace.addMenuItem.isEnabled());
        addPlace.onOptionsItemSelected(addPlace.addMenuItem);
        shadowOf(scannedAt).receiveResult(opened.intent, shadowOf(addPlace).getResultCode(), shadowOf(addPlace).getResultIntent());

        // Saved on the server (which gives the place its id), it is among the user's places the next time.
        long saved = shadowOf(addPlace).getResultIntent().getLongExtra("location_id", 0L);
        AppProcess.await(() -> DatabaseHelper.getPlaceDao2().load(saved).getId() != null);
        ScannedAtActivity again = AppProcess.opened(Robolectric.buildActivity(ScannedAtActivity.class).setup());
        AppProcess.await(() -> row(again.locationList, "Bar Uno") != null);
    }

    /** The list's row that shows that text, laid out as a phone lays it out, or null. */
    private static View row(RecyclerView list, String text) {
        for (int position = 0; list.getAdapter() instanceof AdapterContext && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            for (int id : new int[] {R.id.places_add_text, R.id.txtLocationName}) {
                if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                    return row;
                }
            }
        }
        return null;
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
