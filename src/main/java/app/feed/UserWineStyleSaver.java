/*
 * Stores a user's wine styles locally. saveAll replaces every style row of the user inside one
 * transaction. save writes a single style and its rankings, joining a running transaction or
 * opening its own.
 */
package app.feed;

import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;

public class UserWineStyleSaver {
    public static void saveAll(long userId, List<UserWineStyleBackend> list) {
        DatabaseHelper.beginNonExclusiveTransaction();
        QueryBuilder queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
        WhereCondition userCondition = UserWineStyleDao.Properties.User_id.eq(userId);
        WhereCondition[] moreConditions = new WhereCondition[0];
        queryBuilder.where(userCondition, moreConditions);
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        try {
            Iterator<UserWineStyleBackend> it = list.iterator();

            while (it.hasNext()) {
                // skipDelete is true because the user's whole set was deleted above, and save sees
                // the open transaction and does not start another.
                save(userId, it.next(), true);
            }

            // Reached only after every style has been saved; the finally ends the transaction in
            // either case.
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }

    // Opens its own transaction only when none is running; skipDelete is set when the caller already cleared the user's styles
    public static void save(long userId, UserWineStyleBackend userWineStyleBackend, boolean skipDelete) {
        // Captured once, so the call that began a transaction is the one that marks it successful
        // and ends it.
        boolean isInTransaction = DatabaseHelper.isInTransaction();
        if (!isInTransaction) {
            DatabaseHelper.beginNonExclusiveTransaction();
        }

        // When called on its own, save first removes the user's existing row for this style id, so
        // repeated saves replace the row instead of duplicating it.
        if (!skipDelete) {
            QueryBuilder queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
            WhereCondition userCondition = UserWineStyleDao.Properties.User_id.eq(userId);
            WhereCondition[] moreConditions = new WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(userWineStyleBackend.getStyle_id())};
            queryBuilder.where(userCondition, moreConditions);
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }

        try {
            UserWineStyleBackend.MyRankings myRankings = userWineStyleBackend.rankings;
            if (myRankings != null) {
                // Each ranking is upserted and its returned row id is stored on the style. A
                // missing rankings object or missing side leaves that id unset.
                if (myRankings.country != null) {
                    userWineStyleBackend.setRanking_country_id(DatabaseHelper.getRankingDao2().insertOrReplace(userWineStyleBackend.rankings.country));
                }

                if (userWineStyleBackend.rankings.friends != null) {
                    userWineStyleBackend.setRanking_friends_id(DatabaseHelper.getRankingDao2().insertOrReplace(userWineStyleBackend.rankings.friends));
                }
            }

            // The given user id overrides any id on the backend object before the plain insert.
            userWineStyleBackend.setUser_id(userId);
            DatabaseHelper.getUserWineStyleDao2().insert(userWineStyleBackend);
            if (!isInTransaction) {
                DatabaseHelper.setTransactionSuccessful();
            }
        } finally {
            if (!isInTransaction) {
                DatabaseHelper.endTransaction();
            }
        }
    }
}
