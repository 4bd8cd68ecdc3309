/*
 * Downloads a winery's wines, optionally only the available ones. Each wine is saved within one
 * transaction and tagged with the winery id, and IdHolder2 with that winery id is posted when
 * done. Jobs of this class share one group. Failures follow the base retry policy, and a cancelled
 * job posts an Assertions event for the winery.
 */
package app.jobs;

import retrofit2.Call;

import retrofit2.Response;

import com.soltator.restmanager.vivinomodels.WineBackend;

import app.model2.IdHolder2;
import app.network2.SessionManager;
import org.greenrobot.eventbus.EventBus;
import app.events.Assertions;
import settings.NetworkUtils;
import soltator.database.DatabaseHelper;

import java.util.List;

public class WineryWinesSyncJob extends BaseApiJob {
    public final long wineryId;
    public final boolean availableOnly;

    public WineryWinesSyncJob(long wineryId, boolean availableOnly) {
        super(2, WineryWinesSyncJob.class.getSimpleName());
        this.wineryId = wineryId;
        this.availableOnly = availableOnly;
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {
        EventBus.getDefault().post(new Assertions(wineryId));
    }

    @Override public void onRun() throws Throwable {
        Call<List<WineBackend>> call = SessionManager.getInstance()
                .getApi()
                .getWineryWines(wineryId, availableOnly, 0);
        Response<List<WineBackend>> response = call.execute();

        if (response.isSuccessful()) {
            List<WineBackend> wines = response.body();
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (WineBackend backend : wines) {
                    NetworkUtils.saveWineBackend(backend, false);
                    // Set after saveWineBackend, so update() writes the winery id onto the row
                    // just stored.
                    backend.setWinery_id(wineryId);
                    backend.update();
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }

            // Posted only for a successful response; a non-successful one ends the job without any
            // event.
            EventBus.getDefault().post(new IdHolder2(wineryId));
        }
    }
}
