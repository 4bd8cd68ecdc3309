package app.jobs;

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

/**
 * Refreshes the cellar history for one vintage and copies its available count onto the user's
 * matching user vintages.
 */
public class CellarSyncTask extends BaseApiJob {
    public final long vintageId;

    public CellarSyncTask(Vintage vintage) {
        super(2, CellarSyncTask.class.getSimpleName());

        this.vintageId = vintage.getId();
    }

    @Override public void h() throws Throwable {
        k10.x_2 response = SessionManager.getInstance().getApi().getCellarAction(vintageId).d();

        if(response.a()) {
            CellarHistoryBackend cellarHistoryBackend = (CellarHistoryBackend) response.b;
            int cellarCount = cellarHistoryBackend.getAvailable();

            cellarHistoryBackend.setVintage_id(vintageId);
            // The history row is tagged with the vintage id before storing, so the record is keyed
            // by that vintage.
            DatabaseHelper.getCellarHistoryDao2().insertOrReplace(cellarHistoryBackend);

            //save cellar count on user vintage
            if(cellarHistoryBackend.getAvailable() >= 0) {

                l00.i_2 userVintageQueryBuilder2 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                userVintageQueryBuilder2.a.a(UserVintageDao.Properties.User_id.a(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Vintage_id.a(vintageId));

                for (UserVintage attached : (List<UserVintage>) userVintageQueryBuilder2.k()) {
                    attached.setCellar_count(cellarHistoryBackend.getAvailable());
                    attached.update();
                }
            }

            List<UserCellar> userCellars = cellarHistoryBackend.history;

            l00.i_2 userCellarQueryBuilder2 = DatabaseHelper.getUserCellarDao2().queryBuilder();
            userCellarQueryBuilder2.a.a(UserCellarDao.Properties.Local_cellar_id.a(vintageId));
            // All stored cellar entries for this vintage are deleted before the server list is
            // inserted, so entries removed on the server disappear locally.
            userCellarQueryBuilder2.d().c();

            // sync user cellar
            if (userCellars != null && !userCellars.isEmpty()) {
                for (UserCellar userCellar : userCellars) {
                    userCellar.setLocal_cellar_id(vintageId);

                    try{
                        DatabaseHelper.getUserCellarDao2().insertOrReplace(userCellar);
                    }catch (SQLiteConstraintException exception){
                        l00.i_2 userCellarQueryBuilder1 = DatabaseHelper.getUserCellarDao2().queryBuilder();
                        userCellarQueryBuilder1.a.a(UserCellarDao.Properties.Local_cellar_id.a(userCellar.getLocal_cellar_id()));
                        userCellarQueryBuilder1.d().c();

                        DatabaseHelper.getUserCellarDao2().insertOrReplace(userCellar);
                    }
                }
            }

            //save cellar count on user vintage
            l00.i_2 userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            userVintageQueryBuilder.a.a(UserVintageDao.Properties.User_id.a(CoreApplication.getUserId()),
                    UserVintageDao.Properties.Vintage_id.a(vintageId));

            for(UserVintage attached : (List<UserVintage>) userVintageQueryBuilder.k()) {
                attached.setCellar_count(cellarCount);
                attached.update();
            }

            c00.b_2.b().h(new CartIdHolder(vintageId));
        }
    }
}
