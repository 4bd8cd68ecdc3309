/*
 * Sends a location update for one user vintage, loaded by local id when the job runs, then posts
 * that row in a UserVintageList event. A row deleted meanwhile, or one without a server id, gets
 * no request.
 */
package app.jobs;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.LocationUserVintageBody;

import java.util.Collections;

import app.model2.UserVintageList;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;

public class LocationUpdateTask extends QueuedApiJob {
    public final long localId;

    public LocationUpdateTask(UserVintage userVintage) {
        // Rows without a server id are queued under "queue1", the name the label scan sync also
        // uses. Rows with an id use this class's name.
        super(userVintage.getId() != null? LocationUpdateTask.class.getSimpleName() : "queue1", 2);

        this.localId = userVintage.getLocal_id();
    }

    @Override public void onRun() throws Throwable {
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(this.localId);

        if(userVintage == null) return;

        if(userVintage.getId() != null){
            LocationUserVintageBody locationUserBody = new LocationUserVintageBody(null);
            SessionManager.getInstance().getApi().locationUserVintage(userVintage.getId(), locationUserBody).execute();
            EventBus.getDefault().post(new UserVintageList(Collections.singletonList(userVintage)));
        }
    }
}
