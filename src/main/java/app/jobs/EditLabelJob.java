/*
 * Edits a label scan on the server and brings the local database in line with the reply. The
 * constructor captures the scan's processing id and id and the vintage's local id, and it can save
 * the scan as in progress right away. onRun later reloads both records and sends the edit, keyed
 * by processing id when there is one and by scan id otherwise. It then saves the returned scan,
 * optionally links or creates the collection entry and pushes its vintage, and posts event bus
 * updates.
 */
package app.jobs;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import android.text.TextUtils;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import app.model2.LabelScanBatch;
import app.model2.UserIdHolder;
import soltator.database.DatabaseHelper;

public class EditLabelJob extends QueuedApiJob {


    public String processingId;
    public Long labelScanId;

    public Long localVintageId;
    public final Boolean addToCollection;
    public final Boolean markInProgress;
    public final Long editVintageId;

    public EditLabelJob(UserVintage userVintage, Boolean addToCollection, Boolean isInProgress) {

        // Uses the vintage's own scan, which must be non-null, and sends no edit vintage id.
        this(userVintage.getLabelScan(), userVintage, addToCollection, isInProgress, null);

    }
    public EditLabelJob(LabelScan labelScan, UserVintage userVintage, Boolean addToCollection, Boolean isInProgress, Long editVintageId) {
        super("queue1", 10);

        this.labelScanId = labelScan.getId();
        this.processingId = labelScan.getProcessing_id();
        this.addToCollection = addToCollection;

        this.markInProgress = isInProgress;

        // The editVintageId argument is kept and sent with the edit request.
        this.editVintageId = editVintageId;


        // The flag is unboxed, so a null value throws; when it is true the scan is saved as
        // InProgress at construction, before the job ever runs.
        if(isInProgress) {
            labelScan.setMatch_status(MatchStatus.InProgress);
            labelScan.update();
        }

        // Only the local id is kept, so onRun reloads the vintage and sees later changes; if the
        // row has been deleted, the reload gives null.
        localVintageId = userVintage.getLocal_id();
    }

    @Override
    public void onRun() throws  Throwable{

        LabelScan scan=null;
        if(!TextUtils.isEmpty(processingId)) {
            QueryBuilder<LabelScan> builder = DatabaseHelper.getLabelScanDao2().queryBuilder();
            builder.where(LabelScanDao.Properties.Processing_id.eq(processingId));
            builder.limit(1);
            scan = builder.unique();
        } else if(labelScanId != null) {
            QueryBuilder<LabelScan> builder = DatabaseHelper.getLabelScanDao2().queryBuilder();
            builder.where(LabelScanDao.Properties.Id.eq(labelScanId));
            builder.limit(1);
            scan = builder.unique();
        }
        // If no matching scan row is found, no request is sent and no events are posted; the job
        // just ends.
        if(scan == null) {
            return;
        }

        UserVintage localVintage = null;
        if(localVintageId != null) {
            localVintage  = DatabaseHelper.getUserVintageDao2().load(localVintageId);
        }
        Response<LabelScanBackend> apiResponse = null;
        if(!TextUtils.isEmpty(processingId)) {
            apiResponse = getApi().editLabel(processingId, editVintageId, addToCollection, markInProgress).execute();
        }else if(labelScanId != null){
            apiResponse = getApi().editLabel(String.valueOf(labelScanId), editVintageId, addToCollection, markInProgress).execute();
        }else {
            return;
        }

        // An unsuccessful reply is not thrown, so the job ends without saving or posting anything.
        if (apiResponse.isSuccessful()) {
            LabelScanBackend labelScanBackend = apiResponse.body();
            if (labelScanBackend != null) {
                // refresh() reloads the scan from the database after the server copy is saved, so
                // the local vintage id is read first and written back afterwards.
                Long vintageId = scan.getVintage_id();
                labelScanBackend.setLocal_id(scan.getLocal_id());
                LabelScanHelper.saveLabelScanBackend(labelScanBackend);
                scan.refresh();
                scan.setVintage_id(vintageId);
                scan.update();
            }
            if(addToCollection) {
                UserVintage userVintage = localVintage;
                // When there is no stored vintage, a new row is inserted for the current user,
                // pointing at this scan and its vintage.
                if(userVintage == null) {
                    userVintage = new UserVintage();
                    userVintage.setUser_id(CoreApplication.getUserId());
                    userVintage.setCreated_at(new Date());
                    userVintage.setLocal_label_id(scan.getLocal_id());
                    userVintage.setVintage_id(scan.getVintage_id());
                    DatabaseHelper.getUserVintageDao2().insert(userVintage);
                }
                // The vintage's id always comes from the refreshed scan's user vintage id,
                // replacing any id it had.
                userVintage.setId(scan.getUser_vintage_id());

                userVintage.setLocal_label_id(scan.getLocal_id());
                userVintage.update();

                // The change request is sent only when a vintage id is known, and its reply is
                // ignored.
                if(userVintage.getVintage_id() != null) {
                    ChangeVintageUserVintageBody changeVintageUserVintageBody = new ChangeVintageUserVintageBody(userVintage.getVintage_id());
                    getApi().changeVintageUserVintage(userVintage.getId(), changeVintageUserVintageBody).execute();
                }

                EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            }

            // The scan is posted as a one-item batch after any successful reply, even when the
            // body was empty.
            final ArrayList<LabelScan> labels = new ArrayList<>();
            labels.add(scan);
            EventBus.getDefault().post(new LabelScanBatch(labels));
        }

    }

}
