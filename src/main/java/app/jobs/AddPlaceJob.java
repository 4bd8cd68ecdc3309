/*
 * Uploads a locally stored place to the backend, either as an online shop or as a physical
 * location, and then stores the server's copy against the same local row. onRun reloads the Place
 * by localId and builds an AddPlaceBody that depends on placeType. It sends the body synchronously
 * through the queued API. On success it tags the returned PlaceBackend with the local id, hands it
 * to PlaceSaver and refreshes the entity. For a location it first works out a two-letter country
 * code and a street, and it swaps the category's display name for its backend constant.
 */
package app.jobs;

import retrofit2.Response;

import android.location.Geocoder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.requestbodies.AddPlaceBody;
import com.soltator.restmanager.R;

import soltator.database.DatabaseHelper;
import app.feed.PlaceSaver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Passes the "queue1" name and the value 2 to QueuedApiJob; AddWineJob and LocationUserVintageJob
 * use the same name for vintages that have no server id yet.
 */
public class AddPlaceJob extends QueuedApiJob {
    /**
     * Only the row id is kept, and the Place is reloaded in onRun, so any edits made between
     * enqueueing and running are the ones sent.
     */
    public final long localId;
    public final AddPlaceBody.Type placeType;

    public AddPlaceJob(long localId, AddPlaceBody.Type type) {
        super("queue1", 2);

        this.localId = localId;
        this.placeType = type;
    }

    @Override
    public void onRun() throws Throwable {
        final Place localPlace = DatabaseHelper.getPlaceDao2().load(localId);

        // Stays false on the location branch, so PlaceSaver marks the stored copy as an online
        // shop only when placeType is onlineshop.
        boolean saveAsOnlineShop = false;
        AddPlaceBody body;
        switch (placeType) {
            case onlineshop:
                saveAsOnlineShop = true;
                body = AddPlaceBody.newOnlineShop(
                        localPlace.getLat(),
                        localPlace.getLng(),
                        localPlace.getCategory(),
                        localPlace.getWebsite(),
                        localPlace.getName());
                break;
            default:
                // The preference value, or "us" when it is unset, is what gets sent only when the
                // place has no address and the geocoder is absent or returns nothing.
                String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
                String street = null;
                if (localPlace.getAddress() != null) {
                    street = localPlace.getAddress().street;
                    country = localPlace.getAddress().country;
                    // a full country name is turned into its lower-case ISO code
                    if (country.length() > 2) {
                        // Builds a map from display name to ISO code in the app's language, so
                        // "Sweden" under English gives "SE", which is then lowered to "se"; a name
                        // written in another language finds no entry.
                        HashMap<String, String> countrys = new HashMap<String, String>();
                        for (String iso : Locale.getISOCountries()) {
                            Locale l = new Locale(CoreApplication.locale.getLanguage(), iso);
                            countrys.put(l.getDisplayCountry(), iso);
                        }
                        country = countrys.get(country);
                        // With no matching name, country becomes null and the address is left as
                        // it was, but the place is still written back below.
                        if (country != null) {
                            country = country.toLowerCase(Locale.ENGLISH);
                            Address address = localPlace.getAddress();
                            address.country = country;
                            localPlace.setAddress(address);
                        }
                        DatabaseHelper.getPlaceDao2().update(localPlace);
                    }
                } else if (Geocoder.isPresent()) {
                    Geocoder geocoder = new Geocoder(context);
                    // Asks for at most one address at the place's coordinates; this is a blocking
                    // lookup, and an IOException from it leaves onRun without sending anything.
                    List<android.location.Address> addresses = geocoder.getFromLocation(localPlace.getLat(), localPlace.getLng(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        android.location.Address address = addresses.get(0);
                        country = address.getCountryCode();
                        // getMaxAddressLineIndex returns -1 when the address has no lines, so
                        // street stays null in that case.
                        if (address.getMaxAddressLineIndex() != -1) {
                            street = address.getAddressLine(0);
                        }
                    }
                }
                // the displayed category name is replaced by its constant at the same index
                String category = localPlace.getCategory();
                ArrayList<String> newKeys = new ArrayList<String>();
                newKeys.addAll(Arrays.asList(getResources().getStringArray(R.array.category_private_list_constants)));
                newKeys.addAll(Arrays.asList(getResources().getStringArray(R.array.category_public_list_constants)));
                ArrayList<String> oldValues = new ArrayList<String>();
                oldValues.addAll(Arrays.asList(getResources().getStringArray(R.array.category_private_list)));
                oldValues.addAll(Arrays.asList(getResources().getStringArray(R.array.category_public_list)));
                // The private and public lists are concatenated in the same order for names and
                // constants, so position i in oldValues pairs with position i in newKeys; a
                // negative result means no match, and the stored name is sent unchanged.
                int index = Collections.binarySearch(oldValues, localPlace.getCategory());
                final int FIRST_INDEX = 0;
                if (index >= FIRST_INDEX) {
                    category = newKeys.get(index);
                }
                body = AddPlaceBody.newLocation(localPlace.getLat(), localPlace.getLng(), category, street, country, localPlace.getWebsite(), localPlace.getName());
                // A Foursquare id, when present, is attached as an external reference so the
                // backend can link the place to it.
                if (localPlace.getFoursquare() != null) {
                    body.external_reference_type = "foursquare";
                    body.external_reference_id = localPlace.getFoursquare();
                }
                break;
        }
        // A non-successful response ends the job with the place still unsynced and no exception;
        // only I/O errors from execute() propagate.
        Response response = getApi().addPlace(CoreApplication.getUserId(), body).execute();
        if (response.isSuccessful()) {
            final PlaceBackend backend = (PlaceBackend) response.body();
            // Setting the local id lets PlaceSaver write the server data into the existing local
            // row instead of creating another.
            backend.setLocal_id(localId);
            PlaceSaver.savePlaceBackend(backend, saveAsOnlineShop);
            // Reloads the entity from the database so the in-memory object reflects what
            // PlaceSaver stored.
            localPlace.refresh();
        }
    }
}
