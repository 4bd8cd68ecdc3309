/*
 * Dialog button handler that deletes each locally stored UserVintage matching one vintage id
 * through DeleteWineWorker, then asks the owning WineListAdapter to schedule a refresh.
 */
package app.wine.list;

import android.content.DialogInterface;

import app.feed.UserVintageUris;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.DeleteWineWorker;

public final class DeleteVintageClickListener implements DialogInterface.OnClickListener {
    public final WineListAdapter owner;
    public final long vintageId;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WineListAdapter owner = this.owner;
        long vintageId = this.vintageId;

        org.greenrobot.greendao.query.QueryBuilder<UserVintage> query = UserVintageUris.buildVintageQuery(vintageId);

        // A null query skips the deletion, but the refresh below still runs.
        if (query != null) {
            java.util.List<UserVintage> vintages = query.list();

            for (UserVintage vintage : vintages) {
                DeleteWineWorker.deleteVintageRecords(vintage);
            }
        }

        owner.scheduleDelayedUpdate();
    }

    public DeleteVintageClickListener(WineListAdapter owner, long vintageId) {
        this.owner = owner;
        this.vintageId = vintageId;
    }
}
