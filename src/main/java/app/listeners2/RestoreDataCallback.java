/*
 * Acts on the server's instruction after the main screen asks whether local data must be restored,
 * and closes the performance trace that times that request. On a successful reply with a body it
 * records the flag for crash reports. When a restore is requested it rewrites a preference flag,
 * wipes the database between creating and restoring temp tables, and restarts through the splash
 * screen.
 */
package app.listeners2;

import com.soltator.activities.MainActivity;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.google.firebase.perf.metrics.Trace;
import com.soltator.jsonModels.Instruct;

import app.feed.ProfileUtils;
import crash.CrashReporter;
import soltator.database.DatabaseHelper;

public class RestoreDataCallback implements Callback<Instruct> {
    public final MainActivity outer;
    public final Trace trace;

    public RestoreDataCallback(MainActivity homeActivity, Trace trace2) {
        this.outer = homeActivity;
        this.trace = trace2;
    }

    @Override
    public void onFailure(Call<Instruct> call, Throwable th) {
        this.trace.putAttribute("status", "onFailure");
        this.trace.stop();
    }

    @Override
    public void onResponse(Call<Instruct> call, Response<Instruct> apiResponse) {
        // Stopped before any check, so the trace ends for every HTTP reply and not only for
        // successful ones.
        this.trace.stop();
        Instruct instruct = apiResponse.body();
        if (apiResponse.isSuccessful() && instruct != null) {
            CrashReporter crashReporter = CrashReporter.getInstance();
            boolean restoreData = instruct.getRestoreData();
            crashReporter.setCustomKey("restore data", Boolean.toString(restoreData));
            if (instruct.getRestoreData()) {
                boolean z = MainActivity.initialized;
                this.outer.preferences.edit().putBoolean("kill_switch_2022.22.0", false).apply();
                DatabaseHelper.createTempTables(DatabaseHelper.getInstance().db);
                DatabaseHelper.deleteAllData();
                DatabaseHelper.restoreTempTables(DatabaseHelper.getInstance().db);
                // The splash is opened before this activity finishes, so the app reloads on the
                // rewritten data.
                ProfileUtils.openSplash(this.outer);
                this.outer.finish();
            }
        }
    }
}
