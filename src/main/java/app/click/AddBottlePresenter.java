package app.click;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PlaceDao;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * The review screen's place suggestions read from the database, before the server's list
 * (ReviewContract.loadUserPlaces) replaces them.
 */
public final class AddBottlePresenter {

    private AddBottlePresenter() {
    }

    /**
     * Posts the local ids of at most two of the user's stored offline places. Reads the database,
     * so it runs off the main thread; with no stored place nothing is posted.
     */
    public static void loadUserLabels(Context context, MutableLiveData<List<Long>> labelIds) {
        List<Place> places = DatabaseHelper.getPlaceDao2().queryBuilder()
                .where(PlaceDao.Properties.Online.eq(Boolean.FALSE)).limit(2).list();
        ArrayList<Long> ids = new ArrayList<>();
        for (Place place : places) {
            ids.add(place.getLocal_id());
        }
        if (!ids.isEmpty()) {
            labelIds.postValue(ids);
        }
    }
}
