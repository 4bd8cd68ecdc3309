/*
 * Replaces a user's stored grape ratings with a fresh list inside one database transaction. First
 * every row for the user is deleted, then one row per backend entry is inserted.
 * setTransactionSuccessful is reached only after the delete and every insert succeed.
 * endTransaction runs in finally on both success and exception.
 */
package app.feed;

import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.restmanager.vivinomodels.UserRatedGrapeBackend;
import soltator.database.DatabaseHelper;

import java.util.List;

/**
 * Utility methods to write UserRatedGrape model into database
 */
public class UserRatedGrapeWriter {

    /**
     * ratedGrapes must be non-null; an empty list only removes the user's existing rows.
     */
    public static void replaceUserRatedGrapes(long user_id, List<UserRatedGrapeBackend> ratedGrapes) {
        DatabaseHelper.beginTransaction();
        try {
            // Delete existing rated grapes for user
            DatabaseHelper.getUserRatedGrapeDao2()
                    .queryBuilder()
                    .where(UserRatedGrapeDao.Properties.UserId.eq(user_id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            // Insert new ones
            for (UserRatedGrapeBackend ratedGrape : ratedGrapes) {
                // Each entry becomes a row keyed to this user with grape, level, average and count
                // copied from the backend model, and null as the first argument.
                UserRatedGrape userRatedGrape = new UserRatedGrape(
                        null,
                        user_id,
                        ratedGrape.grapeId,
                        ratedGrape.levelId,
                        ratedGrape.ratingsAverage,
                        ratedGrape.ratingsCount);
                DatabaseHelper.getUserRatedGrapeDao2().insertOrReplace(userRatedGrape);
            }
            // This is skipped when any insert or the delete throws, since the exception leaves the
            // try first.
            DatabaseHelper.setTransactionSuccessful();

        } finally {
            DatabaseHelper.endTransaction();
        }
    }
}
