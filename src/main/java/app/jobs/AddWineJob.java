/*
 * Sends a locally stored user vintage to the backend. onRun reloads it by localId and throws while
 * its label scan is still being matched. A vintage without a server id is created through addWine,
 * and the response is saved into the same local row. That response keeps the local review and
 * drinking window, the server id is written back, and a UserIdHolder is posted. A vintage that
 * already has a server id only gets its price updated, and a UserVintageList is posted.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddPriceUserVintageBody;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;
import app.feed.UserVintageUris;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;
import app.network2.SessionManager;

import java.util.Collections;

public class AddWineJob extends QueuedApiJob {

    public final long localId;

    public AddWineJob(UserVintage userVintage) {
        // Vintages that already have a server id run under this class's name, while new ones share
        // the "queue1" name with AddPlaceJob.
        super(userVintage.getId() != null ? AddWineJob.class.getSimpleName() : "queue1", 2, 0L);

        this.localId = userVintage.getLocal_id();
    }

    @Override
    public void onRun() throws Throwable {
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localId);
        // The vintage may have been deleted since the job was queued; the job then ends without
        // doing anything.
        if (userVintage == null) {
            return;
        }

        LabelScan scan = userVintage.getLabelScan();
        // These four statuses count as matching still in progress; with no scan, or with any other
        // status, the upload goes ahead.
        if (scan != null && (MatchStatus.Analyzing.equals(scan.getMatch_status()) || 
                MatchStatus.Offline.equals(scan.getMatch_status()) || 
                MatchStatus.Created.equals(scan.getMatch_status()) ||
                MatchStatus.RetryFailedUpload.equals(scan.getMatch_status()))) {
            throw new Throwable("Photo matching is still pending...");
        }

        if (userVintage.getId() == null) {
            // A user vintage without a label scan is sent with no label scan id.
            Long labelScanId = scan != null ? scan.getId() : null;
            Price price = new Price(userVintage.getLocal_price());
            SessionManager sessionManager = SessionManager.getInstance();
            // Creates the entry for the session user with the vintage id, place, label scan id,
            // price and personal note.
            Response response = sessionManager.getApi().addWine(sessionManager.getUserId(), userVintage.getVintage_id(), new AddWineBody(userVintage.getPlace(), labelScanId, price, userVintage.getPersonal_note())).execute();
            if (response.isSuccessful()) {
                UserVintageBackend uvb = (UserVintageBackend) response.body();
                uvb.setLocal_id(localId);
                UserVintageUris.saveDefault(uvb);
                // When the server returns no review id, the local review's local id is kept so the
                // link to the review survives the save.
                if (uvb.getReview_id() == null && userVintage.getLocal_review() != null) {
                    uvb.setReview_id(userVintage.getLocal_review().getLocal_id());
                }
                uvb.setDrinkingWindow(userVintage.getDrinkingWindow());
                // Because the local id was set above, update() writes the backend record into the
                // existing local row.
                uvb.update();
                userVintage.refresh();
                // refresh() loads the row just written, and the server id is then set and saved
                // explicitly, so a later run takes the price-update branch.
                userVintage.setId(uvb.getId());
                userVintage.update();
                EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            }
        } else {
            Price price = null;
            if (userVintage.getLocal_price() != null) {
                price = new Price(userVintage.getLocal_price());
            }
            AddPriceUserVintageBody body = new AddPriceUserVintageBody(price);
            // The response is not checked; the UserVintageList event is posted whether or not the
            // price update succeeded.
            SessionManager.getInstance().getApi().addPriceUserVintage(userVintage.getId(), body).execute();
            EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));
        }
    }
}
