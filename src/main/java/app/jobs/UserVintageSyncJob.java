/*
 * Pushes a locally stored user vintage to the server. Constructing the job snapshots the local id
 * and the drinking window years and immediately posts an update event. onRun reloads the record
 * and either creates it on the server (addWine, then the drinking window), or, when it already has
 * a server id, sends only the drinking window and stores the server's years locally. The static
 * mergeDrinkingWindow reconciles a server copy with the local record. It then calls saveAndNotify,
 * which saves the record and queues a new sync job.
 */
package app.jobs;

import retrofit2.Call;

import retrofit2.Response;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.EditDrinkingWindowBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import app.feed.UserVintageUris;
import app.injection.ConfigProvider;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;
import app.network2.SessionManager;
import org.greenrobot.eventbus.EventBus;
import locator.ServiceLocator;
import soltator.database.DatabaseHelper;

import java.util.Collections;

/**
 * Job responsible for uploading user vintage to the API.
 *
 */
public class UserVintageSyncJob extends QueuedApiJob {
    public final long localId;
    public int startYear;
    public int endYear;

    public UserVintageSyncJob(UserVintage userVintage) {
        super("queue1", 5);
        // The years are copied now, so the run sends the window as it was at construction; a
        // record without a drinking window throws here.
        localId = userVintage.getLocal_id();
        this.startYear = userVintage.getDrinkingWindow().getStart_year();
        this.endYear = userVintage.getDrinkingWindow().getEnd_year();
        // Records that have a server id are announced as a UserVintageList; unsynced records are
        // announced only by their local id.
        if (userVintage.getId() != null) {
            postEvent(new UserVintageList(Collections.singletonList(userVintage)));
        } else {
            EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
        }

    }

    @Override
    public void onRun() throws Throwable {
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localId);
        if (userVintage == null) {
            return;
        }

        LabelScan labelScan = userVintage.getLabelScan();
        // While the label scan is still being matched or uploaded, the job throws a plain
        // Throwable, which BaseApiJob retries with growing delays rather than cancelling.
        if (labelScan != null &&
                (MatchStatus.Analyzing.equals(labelScan.getMatch_status())
                        || MatchStatus.Offline.equals(labelScan.getMatch_status())
                        || MatchStatus.Created.equals(labelScan.getMatch_status())
                        || MatchStatus.RetryFailedUpload.equals(labelScan.getMatch_status()))) {

            throw new Throwable("Photo matching is still pending...");
        }

        if (userVintage.getId() == null) {
            Price price = null;
            if (userVintage.getLocal_price() != null) {
                price = new Price(userVintage.getLocal_price());
            }
            // Requires a linked label scan; a null one throws a NullPointerException, and the base
            // policy cancels on that.
            Long labelScanId = userVintage.getLabelScan().getId();
            {
                Call<UserVintageBackend> userVintageCall = getApi()
                        .addWine(SessionManager.getInstance().getUserId(), userVintage.getVintage_id(),
                        new AddWineBody(userVintage.getPlace(), labelScanId, price, userVintage.getPersonal_note()));
                final Response<UserVintageBackend> response = userVintageCall.execute();
                if (response.isSuccessful()) {
                    final UserVintageBackend body = response.body();

                    // The drinking window can only be set after addWine has returned the new
                    // server id.
                    Call<UserVintageBackend> editDrinkingWindowCall = getApi()
                            .drinkingWindowUserVintage(body.getId(), new EditDrinkingWindowBody(new EditDrinkingWindowBody.DrikingWindow(startYear, endYear)));
                    final Response<UserVintageBackend> userVintageResponse = editDrinkingWindowCall.execute();
                    if (userVintageResponse.isSuccessful()) {
                        final UserVintageBackend serverUserVintage = userVintageResponse.body();

                        // Giving the server copy the local id makes update() write it to the same
                        // local record, which refresh() then reloads into userVintage.
                        serverUserVintage.setLocal_id(userVintage.getLocal_id());
                        UserVintageUris.saveDefault(serverUserVintage);
                        serverUserVintage.setLocal_review(userVintage.getLocal_review());
                        serverUserVintage.update();
                        userVintage.refresh();
                        postEvent(new UserVintageList(Collections.singletonList(userVintage)));
                    }
                    // Posted whenever addWine succeeded, even if the drinking window call did not.
                    EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
                }
            }
        } else {
            Call<UserVintageBackend> userVintageCall = getApi()
                    .drinkingWindowUserVintage(userVintage.getId(), new EditDrinkingWindowBody(new EditDrinkingWindowBody.DrikingWindow(startYear, endYear)));
            final Response<UserVintageBackend> response = userVintageCall.execute();
            if (response.isSuccessful()) {
                final UserVintageBackend userVintageBackend = response.body();
                if (userVintageBackend != null && userVintageBackend.drinking_window != null) {
                    // Update local drinking window
                    DrinkingWindow drinkingWindow = new DrinkingWindow(userVintage.getDrinking_window_id());
                    drinkingWindow.setStart_year(userVintageBackend.drinking_window.getStart_year());
                    drinkingWindow.setEnd_year(userVintageBackend.drinking_window.getEnd_year());
                    userVintage.setDrinkingWindow(drinkingWindow);
                    userVintage.update();

                    postEvent(new UserVintageList(Collections.singletonList(userVintage)));
                }
            }
        }
    }

    public static void mergeDrinkingWindow(UserVintage dbUserVintage, UserVintageBackend serverUserVintage) {
        // Nothing is merged for a server copy without a vintage id.
        if (serverUserVintage.getVintage_id() == null) {
            return;
        }

        DrinkingWindow drinkingWindowClientSide = dbUserVintage.getDrinkingWindow();
        DrinkingWindow drinkingWindowBackend = serverUserVintage.drinking_window;

        // A local record with no window adopts the server's window, which is inserted into the
        // database first.
        if (drinkingWindowClientSide == null) {
            if (drinkingWindowBackend != null) {
                DatabaseHelper.getDrinkingWindowDao2().insert(drinkingWindowBackend);
                dbUserVintage.setDrinkingWindow(drinkingWindowBackend);
                saveAndNotify(dbUserVintage);
            }
        } else {
            // When both windows exist and their years differ, the local years win. For example, a
            // server end year later than the local one saves the record and queues a sync job that
            // sends the local years back. Matching years, or no server window, change nothing.
            if (drinkingWindowBackend != null && (drinkingWindowClientSide.getStart_year() != drinkingWindowBackend.getStart_year()
                    || drinkingWindowClientSide.getEnd_year() != drinkingWindowBackend.getEnd_year())) {
                saveAndNotify(dbUserVintage);
            }
        }
    }

    public static void saveAndNotify(UserVintage dbUserVintage) {
        dbUserVintage.update();
        // Uses the application instance as the context because this static method has no job
        // context.
        ConfigProvider configProvider = ServiceLocator.get(CoreApplication.instance, ConfigProvider.class);
        // The new job's constructor also posts the record's update event.
        configProvider.getConfig().addJob(new UserVintageSyncJob(dbUserVintage));
    }
}
