package app.model2;

import android.content.SharedPreferences;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.restmanager.vivinomodels.CountryBackend;

import java.util.Arrays;

import app.feed.CountryRepository;
import app.jobs.BaseApiJob;
import app.jobs.WineStyleSyncJob;
import app.network2.SessionManager;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * The sync of the app's reference data: the countries, the grapes, then the wine styles and the
 * user's styles (WineStyleSyncJob). Posted to the job queue, or run in place with execute() /
 * run(). Each part is fetched again once its next-update time has passed; reset() and prepare()
 * clear those times.
 */
public class SyncTask extends BaseApiJob implements Runnable {

    public static final String TAG = SyncTask.class.getSimpleName();
    static final long UPDATE_INTERVAL = 432000000L;

    public SyncTask() {
        super(10, "queue2");
    }

    /**
     * Makes the next sync fetch the wine styles again (a style is missing locally).
     */
    public static void prepare() {
        CoreApplication.instance.getPreferences().edit().remove("userstyles_next_update").apply();
    }

    /**
     * Makes the next sync fetch everything again (language change, sign-out).
     */
    public static void reset() {
        CoreApplication.instance.getPreferences().edit()
                .remove("countries_next_update")
                .remove("grapes_next_update")
                .remove("userstyles_next_update")
                .remove("wineexperience_next_update")
                .apply();
    }

    public void execute() throws Throwable {
        onRun();
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            Log.e(TAG, "Sync failed", e);
        }
    }

    @Override
    public void onRun() throws Throwable {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        if (preferences.getLong("countries_next_update", 0) <= System.currentTimeMillis()) {
            Response<CountryBackend[]> response = SessionManager.getInstance().getApi().getCountries(false, false).execute();
            if (response.isSuccessful() && response.body() != null) {
                for (CountryBackend country : response.body()) {
                    CountryRepository.saveCountry(country);
                }
                preferences.edit().putLong("countries_next_update", System.currentTimeMillis() + UPDATE_INTERVAL).apply();
            }
        }
        if (preferences.getLong("grapes_next_update", 0) <= System.currentTimeMillis()) {
            Response<Grape[]> response = SessionManager.getInstance().getApi().getAllGrapes().execute();
            if (response.isSuccessful() && response.body() != null) {
                DatabaseHelper.getGrapeDao2().insertOrReplaceInTx(Arrays.asList(response.body()));
                preferences.edit().putLong("grapes_next_update", System.currentTimeMillis() + UPDATE_INTERVAL).apply();
            }
        }
        new WineStyleSyncJob(CoreApplication.getUserId()).onRun();
    }
}
