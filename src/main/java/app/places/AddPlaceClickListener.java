/*
 * Handles a tap on a venue row in the "scanned at" list and returns the chosen place to the
 * activity. It first resolves the venue to a local place id. If the pair's first element is null,
 * it inserts a new Place built from the CompactVenue and queues an AddPlaceJob; otherwise it uses
 * the stored Place's id. Unless the adapter is pending save or finished, it then creates or reuses
 * the adapter's UserVintage, stores the place id on it, posts its local id on the default
 * EventBus, queues sync jobs and tracks an analytics event. Both paths end by setting RESULT_OK
 * with the place id and finishing the activity.
 */
package app.places;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.CompactVenue;
import com.soltator.requestbodies.AddPlaceBody;

import java.util.Date;
import java.util.List;

import analytics.Analytics;
import soltator.database.DatabaseHelper;
import app.model2.UserIdHolder;
import app.jobs.AddPlaceJob;
import app.jobs.EditLabelJob;
import app.jobs.LocationUserVintageJob;

public class AddPlaceClickListener implements View.OnClickListener {

    public final NearbySectionAdapter.Holder holder;
    /**
     * Holds either a stored Place with a null or unused second element, or null with a
     * CompactVenue; onClick reads second only when first is null.
     */
    public final Pair venuePair;

    public AddPlaceClickListener(NearbySectionAdapter.Holder holder, Pair venuePair) {
        this.holder = holder;
        this.venuePair = venuePair;
    }

    @Override
    public void onClick(View v) {
        // The holder's owning section must report to a ScannedAtAdapter; any other listener type
        // fails this cast before anything is saved.
        ScannedAtAdapter adapter = (ScannedAtAdapter) holder.owner.listener;
        Object first = venuePair.first;
        long localLocationId;
        if (first == null) {
            // Venue is not stored locally yet: save it as a place and queue its upload
            CompactVenue venue = (CompactVenue) venuePair.second;
            Place place = new Place();
            place.setName(venue.name);
            List<CompactVenue.VenueCategory> categories = venue.categories;
            if (categories != null && !categories.isEmpty()) {
                // Only the first category flagged primary is used; if none is flagged, the place
                // is saved without a category.
                for (CompactVenue.VenueCategory category : categories) {
                    if (category.primary) {
                        place.setCategory(category.name);
                        break;
                    }
                }
            }
            // venue.location is dereferenced here and below, so a venue without a location cannot
            // be added.
            place.setLat(venue.location.lat);
            place.setLng(venue.location.lng);
            Address address = new Address();
            CompactVenue.Location location = venue.location;
            address.country = location.country;
            address.street = location.address;
            place.setFoursquare(venue.id);
            place.setAddress(address);
            // Insert fills in the generated local id, and detach removes the entity from the DAO's
            // identity scope so later loads read a fresh copy.
            DatabaseHelper.getPlaceDao2().insert(place);
            DatabaseHelper.getPlaceDao2().detach(place);
            localLocationId = place.getLocal_id();
            // The job carries only the local id, so the row must already be inserted when it is
            // queued.
            adapter.eventBus.addJobInBackground(new AddPlaceJob(localLocationId, AddPlaceBody.Type.location));
        } else {
            localLocationId = ((Place) first).getLocal_id();
        }
        // When the adapter is already pending save or finished, no UserVintage is created or
        // changed; the else branch only returns the place id.
        if (!adapter.isPendingSave && !adapter.isFinished) {
            // Records whether this click created the entry; it decides below whether an
            // EditLabelJob is queued and whether LOCAL_USER_VINTAGE_ID is added to the result.
            boolean isNew = adapter.userVintage == null;
            if (isNew) {
                adapter.userVintage = new UserVintage();
                adapter.userVintage.setUser_id(CoreApplication.getUserId());
                // A missing vintage leaves the vintage id null, which later causes the label edit
                // job to be queued.
                adapter.userVintage.setVintage_id(adapter.vintage != null ? Long.valueOf(adapter.vintage.getId()) : null);
                adapter.userVintage.setCreated_at(new Date());
                LabelScan labelScan = adapter.labelScan;
                // With no label scan, one is created for the vintage; otherwise it is reloaded by
                // local id, replacing the adapter's instance before its id is copied.
                if (labelScan == null) {
                    adapter.labelScan = LabelScanHelper.createForVintage(adapter.vintage);
                } else {
                    adapter.labelScan = LabelScanHelper.load(labelScan.getLocal_id());
                }
                adapter.userVintage.setLocal_label_id(adapter.labelScan.getLocal_id());
                if (adapter.vintage != null) {
                    // Copy wishlist date and cellar count from the user's existing entries for this vintage
                    QueryBuilder wishlistQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    Property userIdProperty = UserVintageDao.Properties.User_id;
                    WhereCondition userCondition = userIdProperty.eq(CoreApplication.getUserId());
                    WhereCondition[] wishlistConditions = new WhereCondition[2];
                    Property vintageIdProperty = UserVintageDao.Properties.Vintage_id;
                    wishlistConditions[0] = vintageIdProperty.eq(adapter.vintage.getId());
                    wishlistConditions[1] = UserVintageDao.Properties.Wishlisted_at.isNotNull();
                    // The user, vintage and non-null wishlist date conditions are combined with
                    // AND.
                    wishlistQuery.where(userCondition, wishlistConditions);
                    if (wishlistQuery.count() > 0L) {
                        UserVintage userVintage = adapter.userVintage;
                        // limit(1) keeps unique() from failing when several wishlisted rows exist,
                        // and the count check above ensures it returns a row.
                        wishlistQuery.limit(1);
                        userVintage.setWishlisted_at(((UserVintage) wishlistQuery.unique()).getWishlisted_at());
                    }
                    QueryBuilder cellarQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition cellarUserCondition = userIdProperty.eq(CoreApplication.getUserId());
                    WhereCondition[] cellarConditions = new WhereCondition[2];
                    cellarConditions[0] = vintageIdProperty.eq(adapter.vintage.getId());
                    Property cellarCountProperty = UserVintageDao.Properties.Cellar_count;
                    cellarConditions[1] = cellarCountProperty.gt(0);
                    cellarQuery.where(cellarUserCondition, cellarConditions);
                    // Descending order with limit 1 picks the largest cellar count; for example,
                    // rows with counts 2 and 5 give 5, and no row above zero gives null.
                    UserVintage cellarVintage = (UserVintage) cellarQuery.orderDesc(cellarCountProperty).limit(1).unique();
                    if (cellarVintage != null) {
                        adapter.userVintage.setCellar_count(cellarVintage.getCellar_count());
                    }
                }
                // The new row is inserted first so the update() below, which writes the scan
                // location, has a stored row to change.
                DatabaseHelper.getUserVintageDao2().insert(adapter.userVintage);
            }
            Intent intent = new Intent();
            intent.putExtra("localLocationId", localLocationId);
            // Set for both new and existing entries, so picking a place always overwrites any
            // earlier scan location.
            adapter.userVintage.setScan_location_id(localLocationId);
            adapter.userVintage.update();
            EventBus.getDefault().post(new UserIdHolder(adapter.userVintage.getLocal_id()));
            // Only a newly created entry with no vintage gets a label edit job.
            if (isNew && adapter.userVintage.getVintage_id() == null) {
                adapter.eventBus.addJobInBackground(new EditLabelJob(adapter.userVintage, Boolean.TRUE, Boolean.TRUE));
            }
            if (isNew) {
                intent.putExtra("LOCAL_USER_VINTAGE_ID", adapter.userVintage.getLocal_id());
            }
            adapter.eventBus.addJobInBackground(new LocationUserVintageJob(adapter.userVintage));
            Analytics analytics = Analytics.getInstance();
            Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE;
            // Sends the running count for this event from the adapter's tracker with the event.
            analytics.track(event, "selection", "added new", "name", "locationName", "eventOccurences",
                    adapter.wineFilter.getEventCount(event));
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        } else {
            // Pending or finished state: only the place id is handed back and no jobs are queued.
            Intent intent = new Intent();
            intent.putExtra("localLocationId", localLocationId);
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }
    }
}
