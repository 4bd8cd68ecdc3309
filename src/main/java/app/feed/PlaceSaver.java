/*
 * Writes places to the local greenDAO database. One method creates an online shop entry and queues
 * a job to add it on the server. The other merges a place received from the server into the stored
 * row with the same server id.
 */
package app.feed;

import android.content.Context;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.requestbodies.AddPlaceBody;

import app.injection.ConfigProvider;
import app.jobs.AddPlaceJob;
import soltator.database.DatabaseHelper;

import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import locator.ServiceLocator;

public class PlaceSaver {

    public static long createOnlinePlace(final Context context, final String name, final String website) {
        Place place = new Place();
        place.setName(name);
        place.setWebsite(website);
        DatabaseHelper.getPlaceDao2().insert(place);
        // The local id is read after the insert, which assigns it, and is both passed to the job
        // and returned.
        long localPlaceId = place.getLocal_id();
        ServiceLocator.get(context.getApplicationContext(), ConfigProvider.class).getConfig()
                .addJobInBackground(new AddPlaceJob(localPlaceId, AddPlaceBody.Type.onlineshop));
        return localPlaceId;
    }

    public static void savePlaceBackend(PlaceBackend placeBackend, boolean online) {
        // Places without a server id skip the merge and are stored under whatever local id they
        // carry.
        if (placeBackend.getId() != null) {
            QueryBuilder placeQuery = DatabaseHelper.getPlaceDao2().queryBuilder();
            WhereCondition idCondition = PlaceDao.Properties.Id.eq(placeBackend.getId());
            WhereCondition[] moreConditions = new WhereCondition[0];
            placeQuery.where(idCondition, moreConditions);
            // unique() expects at most one stored row with this server id.
            Place localPlace = (Place) placeQuery.unique();
            if (localPlace != null) {
                // When the incoming local id differs from the stored row's, user vintages scanned
                // at the incoming id are moved to the stored row; for incoming 7 and stored 3,
                // vintages with scan_location_id 7 are set to 3.
                if (placeBackend.getLocal_id() != null && !placeBackend.getLocal_id().equals(localPlace.getLocal_id())) {
                    Long localId = localPlace.getLocal_id();
                    QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition localId1 = UserVintageDao.Properties.Scan_location_id.eq(placeBackend.getLocal_id());
                    WhereCondition[] vintageIsDrunkCondition = new WhereCondition[0];
                    queryBuilder.where(localId1, vintageIsDrunkCondition);

                    List<UserVintage> userVintages = queryBuilder.list();

                    if (userVintages != null && !userVintages.isEmpty()) {
                        for (UserVintage userVintage2 : userVintages) {
                            userVintage2.setScan_location_id(localId);
                            userVintage2.update();
                        }
                    }
                }
                // Adopting the stored local id makes insertOrReplace below overwrite that row
                // instead of adding a second one.
                placeBackend.setLocal_id(localPlace.getLocal_id());
            }
        }

        // A nested location object wins over separate latitude and longitude; with neither, the
        // coordinates are left as they are.
        if (placeBackend.location != null) {
            placeBackend.setLat(placeBackend.location.lat);
            placeBackend.setLng(placeBackend.location.lng);
        } else if (placeBackend.latitude != null && placeBackend.longitude != null) {
            placeBackend.setLat(placeBackend.latitude);
            placeBackend.setLng(placeBackend.longitude);
        }

        if (placeBackend.references != null) {
            placeBackend.setFoursquare(placeBackend.references.foursquare);
            placeBackend.setGoogle_places(placeBackend.references.google_places);
        }
        if (placeBackend.statistics != null) {
            placeBackend.setVintages_count(placeBackend.statistics.vintages_count);
            placeBackend.setBought_vintages_count(placeBackend.statistics.bought_vintages_count);
            placeBackend.setUser_vintages_count(placeBackend.statistics.user_vintages_count);
        }
        placeBackend.setOnline(online);
        // Detaching after the write keeps the DAO's identity scope from holding this instance.
        DatabaseHelper.getPlaceDao2().insertOrReplace(placeBackend);
        DatabaseHelper.getPlaceDao2().detach(placeBackend);
    }
}
