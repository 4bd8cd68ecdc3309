/*
 * Deletes a user vintage's structure on the server, but only once the local record it loads by id
 * has a server id.
 */
package app.jobs;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.network2.SessionManager;
import soltator.database.DatabaseHelper;

public class DeleteUserVintageStructureJob extends QueuedApiJob {
    public final Long userVintageId;

    public DeleteUserVintageStructureJob(Long userVintageId) {
        super(DeleteUserVintageStructureJob.class.getSimpleName(), 2);
        this.userVintageId = userVintageId;
    }

    @Override
    public void onRun() throws Throwable {
        if(userVintageId == null) {
            return;
        }

        final UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        if(userVintage == null) {
            return;
        }

        if(userVintage.getId() == null) {
            // A plain Throwable is not an Exception, so BaseApiJob retries with growing delays
            // instead of cancelling, waiting until the server id appears.
            throw new Throwable("Wait for server user vintage id...");
        }

        SessionManager.getInstance().getApi().deleteUserVintageStructure(userVintage.getId()).execute();
    }
}
