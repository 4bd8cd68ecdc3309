/*
 * Sends the place attached to a locally stored user vintage. onRun reloads the vintage and ends
 * quietly when it or its place is missing. It throws while the label scan is still being matched,
 * or while the place has no server id, so the place has to be uploaded first. A vintage without a
 * server id is created through addWine and saved like in AddWineJob. Otherwise locationUserVintage
 * sends only the place and a UserVintageList is posted.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.LocationUserVintageBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;
import app.feed.UserVintageUris;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;
import app.network2.SessionManager;

import java.util.Collections;

public class LocationUserVintageJob extends QueuedApiJob {

    public final long localId;

    public LocationUserVintageJob(UserVintage userVintage) {
        // Uses the same naming scheme as AddWineJob: this class's name for vintages with a server
        // id, "queue1" otherwise.
        super(userVintage.getId() != null ? LocationUserVintageJob.class.getSimpleName() : "queue1", 2);

        this.localId = userVintage.getLocal_id();
    }

    @Override
    public void onRun() throws Throwable {

        final UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localId);
        if (userVintage == null) {
            return;
        }

        // Without a place there is nothing for this job to send.
        if (userVintage.getPlace() == null) {
            return;
        }

        LabelScan scan = userVintage.getLabelScan();
        if (scan != null && (MatchStatus.Analyzing.equals(scan.getMatch_status()) || 
                MatchStatus.Offline.equals(scan.getMatch_status()) || 
                MatchStatus.Created.equals(scan.getMatch_status()) ||
                MatchStatus.RetryFailedUpload.equals(scan.getMatch_status()))) {
            throw new Throwable("Photo matching is still pending...");
        }

        // The server id of the place is needed for the request; AddPlaceJob is what obtains it.
        if (userVintage.getPlace().getId() == null) {
            throw new Throwable("No place id, wait for AddPlaceJob to finish!");
        }

        if (userVintage.getId() == null) {

            Long labelScanId = userVintage.getLabelScan().getId();
            // The price stays null when no local price was entered.
            Price price = null;
            if (userVintage.getLocal_price() != null) {
                price = new Price(userVintage.getLocal_price());
            }
            SessionManager sessionManager = SessionManager.getInstance();
            Response response = sessionManager.getApi().addWine(sessionManager.getUserId(), userVintage.getVintage_id(), new AddWineBody(userVintage.getPlace(), labelScanId, price, userVintage.getPersonal_note())).execute();
            if (response.isSuccessful()) {
                UserVintageBackend uvb = (UserVintageBackend) response.body();
                uvb.setLocal_id(localId);
                UserVintageUris.saveDefault(uvb);

                // The local review and drinking window are copied onto the backend record before
                // update() writes it over the local row.
                uvb.setLocal_review(userVintage.getLocal_review());
                uvb.setDrinkingWindow(userVintage.getDrinkingWindow());
                uvb.update();
                // Reloads the row that uvb.update() just wrote.
                userVintage.refresh();

                EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            }
        } else {
            LocationUserVintageBody body = new LocationUserVintageBody(userVintage.getPlace());
            // The response is ignored, and the event is posted whether or not the call succeeded.
            SessionManager.getInstance().getApi().locationUserVintage(userVintage.getId(), body).execute();
            EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));
        }
    }
}
