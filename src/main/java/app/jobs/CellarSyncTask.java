/*
 * Pulls the cellar history for one vintage from the server and mirrors it into the local database.
 * The response is stored as the vintage's cellar-history row, and its available count is copied
 * onto the current user's user-vintage rows for that vintage. The local cellar entries for the
 * vintage are then deleted and rebuilt from the returned history. A CartIdHolder event is posted
 * after all writes; an unsuccessful response writes and posts nothing.
 */
package app.jobs;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.database.sqlite.SQLiteConstraintException;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CellarHistoryBackend;

import java.util.List;

import app.model2.CartIdHolder;
import app.network2.SessionManager;
import soltator.database.DatabaseHelper;

public class CellarSyncTask extends BaseApiJob {
    /**
     * Only the vintage's id is captured at construction, and onRun works from it alone.
     */
    public final long vintageId;

    public CellarSyncTask(Vintage vintage) {
        super(2, CellarSyncTask.class.getSimpleName());

        this.vintageId = vintage.getId();
    }

    @Override public void onRun() throws Throwable {
        Response response = SessionManager.getInstance().getApi().getCellarAction(vintageId).execute();

        if(response.isSuccessful()) {
            CellarHistoryBackend cellarHistoryBackend = (CellarHistoryBackend) response.body();
            // This count is read before any writes and is used for the second cellar-count update
            // near the end.
            int cellarCount = cellarHistoryBackend.getAvailable();

            // Tags the history with this job's vintage id before insertOrReplace, which overwrites
            // an existing row with the same key.
            cellarHistoryBackend.setVintage_id(vintageId);
            DatabaseHelper.getCellarHistoryDao2().insertOrReplace(cellarHistoryBackend);

            //save cellar count on user vintage
            if(cellarHistoryBackend.getAvailable() >= 0) {

                // This first update runs only for a non-negative available count. The update near
                // the end writes the count whatever its sign.
                QueryBuilder userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                userVintageQueryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Vintage_id.eq(vintageId));

                for (UserVintage attached : (List<UserVintage>) userVintageQueryBuilder.list()) {
                    attached.setCellar_count(cellarHistoryBackend.getAvailable());
                    attached.update();
                }
            }

            List<UserCellar> userCellars = cellarHistoryBackend.history;

            QueryBuilder userCellarQueryBuilder = DatabaseHelper.getUserCellarDao2().queryBuilder();
            userCellarQueryBuilder.where(UserCellarDao.Properties.Local_cellar_id.eq(vintageId));
            // Deletes every local cellar entry for this vintage before reinserting, so entries
            // missing from the server history disappear. Entities already held in the session stay
            // attached.
            userCellarQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

            // sync user cellar
            if (userCellars != null && !userCellars.isEmpty()) {
                for (UserCellar userCellar : userCellars) {
                    // Links each history entry to this vintage through Local_cellar_id, the same
                    // key the delete above used.
                    userCellar.setLocal_cellar_id(vintageId);

                    try{
                        DatabaseHelper.getUserCellarDao2().insertOrReplace(userCellar);
                    }catch (SQLiteConstraintException exception){
                        // On a constraint violation, the entries for this vintage are deleted
                        // again and the insert is retried once. A second failure propagates out of
                        // onRun.
                        QueryBuilder conflictQueryBuilder = DatabaseHelper.getUserCellarDao2().queryBuilder();
                        conflictQueryBuilder.where(UserCellarDao.Properties.Local_cellar_id.eq(userCellar.getLocal_cellar_id()));
                        conflictQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                        DatabaseHelper.getUserCellarDao2().insertOrReplace(userCellar);
                    }
                }
            }

            //save cellar count on user vintage
            QueryBuilder userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            userVintageQueryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                    UserVintageDao.Properties.Vintage_id.eq(vintageId));

            // Writes cellarCount to each matching row, even when the count is negative.
            for(UserVintage attached : (List<UserVintage>) userVintageQueryBuilder.list()) {
                attached.setCellar_count(cellarCount);
                attached.update();
            }

            // Posted only after all database writes, so subscribers that reload the vintage see
            // the synced cellar.
            EventBus.getDefault().post(new CartIdHolder(vintageId));
        }
    }
}
