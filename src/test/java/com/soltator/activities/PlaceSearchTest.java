package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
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

/** Place search: where a wine is from lists the venues near the phone (Foursquare's search, served by the stand-in), and finds one by name; a venue chosen stays the wine's place, and it and a place the user adds are offered afterwards. */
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
    public void chosenVenue_staysTheWinesPlace_andIsListedOnceWithItsStreetAfterwards() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppProcess.locate(55.68, 12.57);
        Intent page = new Intent().putExtra("VINTAGE_ID", 1L);
        page.setClassName("soltator.web.app", VintageDetailsActivity.class.getName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null);

        // The wine's More, Add place: the user picks a Foursquare venue near the phone.
        ScannedAtActivity scannedAt = AppProcess.open(wine, ScannedAtActivity.class, new Intent().putExtra("VINTAGE_ID", 1L));
        AppProcess.await(() -> !nearby(scannedAt).isEmpty());
        row(scannedAt.locationList, "Ved Stranden Vinbar").performClick();

        // The wine, added on the server with the place, keeps it when the server's answer is stored.
        AppProcess.await(() -> {
            UserVintage added = DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(1L)).unique();
            return added != null && added.getId() != null;
        });
        UserVintage added = DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(1L)).unique();
        assertNotNull(added.getScan_location_id());
        assertEquals("Ved Stranden Vinbar", added.getPlace().getName());

        // Add place again: the venue is the server's place now, listed once near the phone, with its street.
        ScannedAtActivity again = AppProcess.open(wine, ScannedAtActivity.class, new Intent().putExtra("VINTAGE_ID", 1L));
        AppProcess.await(() -> !nearby(again).isEmpty());
        assertEquals("[Ved Stranden Vinbar, Trattoria Vinoteca, Nørrebro Vinhandel]", nearby(again).toString());
        assertTrue(((TextView) row(again.locationList, "Ved Stranden Vinbar").findViewById(R.id.txtDistanceToAddress)).getText().toString().endsWith("Ved Stranden 10"));
    }

    @Test
    public void addPlace_namedCategorisedAndPinned_isSavedAndListedUnderTheUsersPlaces() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // The phone allows the app its location, which is on, in Copenhagen: Play services' location finds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppProcess.locate(55.68, 12.57);
        ScannedAtActivity scannedAt = AppProcess.opened(Robolectric.buildActivity(ScannedAtActivity.class).setup());
        AppProcess.await(() -> !nearby(scannedAt).isEmpty());

        // Add a place: its map comes; a name, a category and then a tap that pins the place allow ADD.
        row(scannedAt.locationList, scannedAt.getString(R.string.places_add_place)).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(scannedAt).getNextStartedActivityForResult();
        AddPlaceActivity addPlace = AppProcess.open(scannedAt, AddPlaceActivity.class, opened.intent);
        AppProcess.await(() -> addPlace.map != null && addPlace.addMenuItem != null);
        addPlace.nameInput.setText("Bar Uno");
        AppProcess.tap(addPlace.categoryButton);
        ShadowActivity.IntentForResult picker = shadowOf(addPlace).getNextStartedActivityForResult();
        SelectCategoryActivity categories = AppProcess.open(addPlace, SelectCategoryActivity.class, picker.intent);
        for (int position = 0; position < categories.adapter.getCount(); position++) {
            if ("Wine bar".equals(categories.adapter.getItem(position))) {
                categories.listView.performItemClick(null, position, position);
            }
        }
        addPlace.onActivityResult(picker.requestCode, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        AppProcess.tap(addPlace.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        assertTrue(addPlace.markerPlaced && addPlace.addMenuItem.isEnabled());
        addPlace.onOptionsItemSelected(addPlace.addMenuItem);
        shadowOf(scannedAt).receiveResult(opened.intent, shadowOf(addPlace).getResultCode(), shadowOf(addPlace).getResultIntent());

        // Saved on the server (which gives the place its id), it is among the user's places the next time.
        long saved = shadowOf(addPlace).getResultIntent().getLongExtra("location_id", 0L);
        AppProcess.await(() -> DatabaseHelper.getPlaceDao2().load(saved).getId() != null);
        ScannedAtActivity again = AppProcess.opened(Robolectric.buildActivity(ScannedAtActivity.class).setup());
        AppProcess.await(() -> row(again.locationList, "Bar Uno") != null);
        // Each title stands over its rows: the user's own places, those near the phone, the online shops; Foursquare's credit ends the list.
        assertEquals("[Places where you have scanned wine, Bar Uno, Nearby, Ved Stranden Vinbar, Trattoria Vinoteca, Nørrebro Vinhandel, Add a place, "
                + "Online shops selling similar wine, Add an online shop, Powered by Foursquare]", texts(again.locationList).toString());
    }

    /** The list's row that shows that text, laid out as a phone lays it out, or null. */
    private static View row(RecyclerView list, String text) {
        for (int position = 0; list.getAdapter() instanceof AdapterContext && position < list.getAdapter().getItemCount(); position++) {
            View row = rowAt(list, position);
            for (int id : new int[] {R.id.places_add_text, R.id.txtLocationName, R.id.places_row_name}) {
                if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The list's row at that position, laid out as a phone lays it out. */
    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first text each row of the list shows, in order (a title's, a place's name, an add row's). */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            texts.add(firstText(rowAt(list, position)));
        }
        return texts;
    }

    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int child = 0; view instanceof ViewGroup && child < ((ViewGroup) view).getChildCount(); child++) {
            String text = firstText(((ViewGroup) view).getChildAt(child));
            if (text != null) {
                return text;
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
