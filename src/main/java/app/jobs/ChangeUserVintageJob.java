/*
 * Sends a user vintage's current vintage id to the server. The constructor keeps only the record's
 * id, and onRun reloads that record so the request uses whatever the database holds at run time.
 * It then posts the record in a UserVintageList event.
 */
package app.jobs;

import android.util.Log;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;

import app.model2.UserVintageList;
import soltator.database.DatabaseHelper;

import java.util.Collections;

public class ChangeUserVintageJob extends QueuedApiJob {
    public static final String TAG5 = ChangeUserVintageJob.class.getSimpleName();
    public Long userVintageId;

    public ChangeUserVintageJob(UserVintage userVintage) {
        super("queue1", 5);
        // A record without an id leaves userVintageId null; the job object is still built.
        if (userVintage.getId() == null) {
            Log.w(TAG5, "id is null !");
            return;
        }

        this.userVintageId = userVintage.getId();
    }

    @Override
    public void onRun() throws Throwable {
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2()
                .queryBuilder()
                .where(UserVintageDao.Properties.Id.eq(userVintageId))
                .unique();

        if (userVintage != null && userVintage.getVintage_id() != null) {
            ChangeVintageUserVintageBody body = new ChangeVintageUserVintageBody(userVintage.getVintage_id());
            // The event below follows once this call returns, whatever its HTTP status; only an
            // exception from execute, on which the base policy cancels, prevents it.
            getApi().changeVintageUserVintage(userVintage.getId(), body).execute();

            postEvent(new UserVintageList(Collections.singletonList(userVintage)));

        }
    }
}
