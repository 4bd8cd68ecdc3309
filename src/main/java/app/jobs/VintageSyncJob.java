/*
 * Sends a locally stored user vintage to the server. The constructor captures the personal note
 * and local id and posts an event at once so listeners can show the change. That event is a
 * one-item UserVintageList when the vintage has a server id, or else a UserIdHolder with its local
 * id. onRun reloads the vintage and fails by throwing while its label scan is still being matched.
 * Otherwise it either adds the vintage to the user's wines and saves the returned record locally,
 * or sends only the personal note.
 */
package app.jobs;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.PersonalNoteUserVintageBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;
import app.feed.UserVintageUris;
import app.network2.SessionManager;

import java.util.Collections;

public class VintageSyncJob extends QueuedApiJob {

    public final String personalNote;
    public final long localId;

    public VintageSyncJob(UserVintage userVintage) {
        // The queue name depends on whether the vintage already has a server id: the class name if
        // so, "queue1" if not.
        super(userVintage.getId() != null ? VintageSyncJob.class.getSimpleName() : "queue1", 5);

        personalNote = userVintage.getPersonal_note();
        Long id = userVintage.getId();
        localId = userVintage.getLocal_id();

        if (id != null) {
            UserVintageList userVintageList = new UserVintageList(Collections.singletonList(userVintage));
            postEvent(userVintageList);
        } else {
            EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
        }
    }

    @Override
    public void onRun() throws Throwable {
        // Reloaded by the local id captured at construction; if the vintage was deleted since
        // then, the job ends quietly.
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localId);
		if (userVintage == null) {
			return;
		}

        LabelScan labelScan = userVintage.getLabelScan();
        if (labelScan != null) {
            // Any of these four statuses means the photo has no settled match yet, so the run
            // fails instead of sending a vintage without one.
            if (MatchStatus.Analyzing.equals(labelScan.getMatch_status())
                    || MatchStatus.Offline.equals(labelScan.getMatch_status())
                    || MatchStatus.Created.equals(labelScan.getMatch_status())
                    || MatchStatus.RetryFailedUpload.equals(labelScan.getMatch_status())) {
                throw new Throwable("Photo matching is still pending...");
            }
        }

        PersonalNoteUserVintageBody personalNoteBody = new PersonalNoteUserVintageBody(personalNote);

        if (userVintage.getId() == null) {
            // The local price is sent only when one is set; otherwise the body carries a null
            // price.
            Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
            Long label_scan_id = userVintage.getLabelScan().getId();

            Response<UserVintageBackend> response = getApi().addWine(SessionManager.getInstance().getUserId(), userVintage.getVintage_id(),
					new AddWineBody(userVintage.getPlace(), label_scan_id, price, userVintage.getPersonal_note())).execute();
            if (response.isSuccessful()) {
                // The new server record takes the local id, local review and drinking window
                // before saveDefault writes it. The loaded entity is then refreshed from that
                // saved state.
                response.body().setLocal_id(localId);
                response.body().setLocal_review(userVintage.getLocal_review());
                response.body().setDrinkingWindow(userVintage.getDrinkingWindow());
                UserVintageUris.saveDefault(response.body());
                userVintage.refresh();
                EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            }
        } else {
            // Only the note captured at construction is sent, not the reloaded vintage's current
            // note. The success flag is discarded, and the list event below is posted either way.
            getApi().personalNoteUserVintage(userVintage.getId(), personalNoteBody).execute().isSuccessful();

            UserVintageList userVintageList = new UserVintageList(Collections.singletonList(userVintage));
            postEvent(userVintageList);
        }
    }
}
