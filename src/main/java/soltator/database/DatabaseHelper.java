/*
 * Opens the app's SQLite database through the generated DAO master helper and gives the rest of
 * the app static access to it. The DAO accessors and the raw query, SQL and transaction helpers
 * find the current helper through getInstance and then use its daoSession or db field, so those
 * fields must be set before any of them is called. Creating the database builds every DAO table,
 * then FTS4 search tables with their sync triggers, then the bundled VOLUME and WINE_TYPE rows. An
 * upgrade from a schema below 72 saves offline label scans and related rows, rebuilds every table
 * and copies those rows back. Later schemas are migrated by cumulative version steps instead.
 */
package soltator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import analytics.Analytics;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatisticsDao;
import com.soltator.databasemanager.vivinomodels.CartDao;
import com.soltator.databasemanager.vivinomodels.CartItemDao;
import com.soltator.databasemanager.vivinomodels.CellarHistoryDao;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.DbCurrencyDao;
import com.soltator.databasemanager.vivinomodels.DetectionRuleDao;
import com.soltator.databasemanager.vivinomodels.DrinkingWindowDao;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.FoodToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.HelpfulReviewDao;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.LatestReviewDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.MarketPriceDao;
import com.soltator.databasemanager.vivinomodels.MatchPercentageDao;
import com.soltator.databasemanager.vivinomodels.MedianDao;
import com.soltator.databasemanager.vivinomodels.MerchantDao;
import com.soltator.databasemanager.vivinomodels.NotificationDao;
import com.soltator.databasemanager.vivinomodels.NotificationParametersDao;
import com.soltator.databasemanager.vivinomodels.NotificationStatusDao;
import com.soltator.databasemanager.vivinomodels.OtherFollowersDao;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.PriceDao;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.RankingDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.SmartOrderDao;
import com.soltator.databasemanager.vivinomodels.StoryDao;
import com.soltator.databasemanager.vivinomodels.TopListDao;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserContextDao;
import com.soltator.databasemanager.vivinomodels.UserDao;
import com.soltator.databasemanager.vivinomodels.UserNotificationDao;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao;
import com.soltator.databasemanager.vivinomodels.UserStatisticsDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.UsersFbFriendsDao;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageTopListRankingDao;
import com.soltator.databasemanager.vivinomodels.VolumeDao;
import com.soltator.databasemanager.vivinomodels.WineBandInteractionDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearchDao;
import com.soltator.databasemanager.vivinomodels.WineImageDao;
import com.soltator.databasemanager.vivinomodels.WineSearchHistoryDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyleFactsDao;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelDao;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelUpDao;
import com.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.soltator.databasemanager.vivinomodels.WineTypeDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.databasemanager.vivinomodels.WineryReviewDao;
import com.soltator.databasemanager.vivinomodels.WinerySponsorshipDao;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.injection.ComponentProvider;

import locator.ServiceLocator;



import sql.SqlBuilder;

/**
 * Static helpers reach the live instance through getInstance. Instance methods (onCreate,
 * onUpgrade, createVirtualTable, addColumn) work on the database object that the open helper
 * passes in.
 */
public class DatabaseHelper extends DaoMaster.OpenHelper {

    public static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Shared by every instance, and each constructor call overwrites it. When true,
     * beginNonExclusiveTransaction throws on a nested transaction and restoreTempTables runs a row
     * count after each copy.
     */
    public static boolean debug = false;
    /**
     * onUpgrade sets this to true before any migration step runs, whichever version path is taken.
     */
    public static boolean upgrading = false;

    /**
     * Read by getDaoSession, so every getXxxDao2 accessor and deleteAllData depend on it being set
     * on the instance that getInstance returns.
     */
    public DaoSession daoSession;
    /**
     * The raw handle behind isInTransaction, rawQuery, execSql and the begin, mark and end
     * transaction helpers; all of them dereference it without a null check.
     */
    public SQLiteDatabase db;

    /**
     * Kept so that onUpgrade can write the wine_list shared preferences while a migration runs.
     */
    public final Context context;

    /**
     * The debug argument goes into the static flag, not into this instance, so the most recently
     * built helper decides it for all callers.
     */
    public DatabaseHelper(boolean debug, Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, null);
        this.context = context;
        DatabaseHelper.debug = debug;
    }

    /**
     * Like every getXxxDao2 accessor here, this repeats the service-locator lookup in getInstance
     * on each call. A null helper or daoSession therefore surfaces as a NullPointerException at
     * the call site.
     */
    public static CartDao getCartDao2() {
        return getDaoSession().getCartDao();
    }

    public static MerchantDao getMerchantDao2() {
        return getDaoSession().getMerchantDao();
    }

    public static GarvoDexSearchDao getGarvoDexSearchDao2() {
        return getDaoSession().getGarvoDexSearchDao();
    }

    public static NotificationDao getNotificationDao2() {
        return getDaoSession().getNotificationDao();
    }

    public static WineImageDao getWineImageDao2() {
        return getDaoSession().getWineImageDao();
    }

    public static NotificationParametersDao getNotificationParametersDao2() {
        return getDaoSession().getNotificationParametersDao();
    }

    public static WineSearchHistoryDao getWineSearchHistoryDao2() {
        return getDaoSession().getWineSearchHistoryDao();
    }

    public static CartItemDao getCartItemDao2() {
        return getDaoSession().getCartItemDao();
    }

    public static WineStyleDao getWineStyleDao2() {
        return getDaoSession().getWineStyleDao();
    }

    public static CellarHistoryDao getCellarHistoryDao2() {
        return getDaoSession().getCellarHistoryDao();
    }

    public static NotificationStatusDao getNotificationStatusDao2() {
        return getDaoSession().getNotificationStatusDao();
    }

    public static WineStyleFactsDao getWineStyleFactsDao2() {
        return getDaoSession().getWineStyleFactsDao();
    }

    public static CommunityReviewDao getCommunityReviewDao2() {
        return getDaoSession().getCommunityReviewDao();
    }

    public static WineStyleLevelDao getWineStyleLevelDao2() {
        return getDaoSession().getWineStyleLevelDao();
    }

    public static WineStyleLevelUpDao getWineStyleLevelUpDao2() {
        return getDaoSession().getWineStyleLevelUpDao();
    }

    public static WineStyleRelatedDao getWineStyleRelatedDao2() {
        return getDaoSession().getWineStyleRelatedDao();
    }

    public static OtherFollowersDao getOtherFollowersDao2() {
        return getDaoSession().getOtherFollowersDao();
    }

    public static WineTypeDao getWineTypeDao2() {
        return getDaoSession().getWineTypeDao();
    }

    /**
     * Reports whether the current thread's connection is inside a transaction.
     * beginNonExclusiveTransaction uses it in debug mode to detect nesting.
     */
    public static boolean isInTransaction() {
        return getInstance().db.inTransaction();
    }

    public static WineryDao getWineryDao2() {
        return getDaoSession().getWineryDao();
    }

    public static CorrectionsDao getCorrectionsDao2() {
        return getDaoSession().getCorrectionsDao();
    }

    public static PlaceDao getPlaceDao2() {
        return getDaoSession().getPlaceDao();
    }

    public static WineryReviewDao getWineryReviewDao2() {
        return getDaoSession().getWineryReviewDao();
    }

    public static WinerySponsorshipDao getWinerySponsorshipDao2() {
        return getDaoSession().getWinerySponsorshipDao();
    }

    public static PriceAvailabilityDao getPriceAvailabilityDao2() {
        return getDaoSession().getPriceAvailabilityDao();
    }

    /**
     * Same as the two-argument form with no bind arguments; the caller owns the returned cursor
     * and must close it.
     */
    public static Cursor rawQuery(final String sql) {
        return rawQuery(sql, null);
    }

    public static CountryDao getCountryDao2() {
        return getDaoSession().getCountryDao();
    }

    public static PriceDao getPriceDao2() {
        return getDaoSession().getPriceDao();
    }

    /**
     * Each ? placeholder in sql is bound, in order, to one entry of selectionArgs. The cursor is
     * lazy, so rows are read only as it moves, and it must be closed by the caller.
     */
    public static Cursor rawQuery(final String sql, final String[] selectionArgs) {
        return getInstance().db.rawQuery(sql, selectionArgs);
    }

    /**
     * The single point every DAO accessor goes through; it returns the session of whichever helper
     * the service locator currently provides.
     */
    public static DaoSession getDaoSession() {
        return getInstance().daoSession;
    }

    public static QuickCompareDao getQuickCompareDao2() {
        return getDaoSession().getQuickCompareDao();
    }

    public static DbCurrencyDao getDbCurrencyDao2() {
        return getDaoSession().getDbCurrencyDao();
    }

    public static RankingDao getRankingDao2() {
        return getDaoSession().getRankingDao();
    }

    public static DetectionRuleDao getDetectionRuleDao2() {
        return getDaoSession().getDetectionRuleDao();
    }

    public static RegionDao getRegionDao2() {
        return getDaoSession().getRegionDao();
    }

    public static DrinkingWindowDao getDrinkingWindowDao2() {
        return getDaoSession().getDrinkingWindowDao();
    }

    public static FoodDao getFoodDao2() {
        return getDaoSession().getFoodDao();
    }

    public static ReviewDao getReviewDao2() {
        return getDaoSession().getReviewDao();
    }

    /**
     * Returns the same FoodDao as getFoodDao2; both read it from the same session.
     */
    public static FoodDao getFoodDaoAlias() {
        return getDaoSession().getFoodDao();
    }

    public static SmartOrderDao getSmartOrderDao2() {
        return getDaoSession().getSmartOrderDao();
    }

    public static StoryDao getStoryDao2() {
        return getDaoSession().getStoryDao();
    }

    public static FoodToWineStyleDao getFoodToWineStyleDao2() {
        return getDaoSession().getFoodToWineStyleDao();
    }

    public static TopListDao getTopListDao2() {
        return getDaoSession().getTopListDao();
    }

    /**
     * Copies the database file into the app's external "database" folder.
     * Returns the copy, null when there is no database file, or the original path when copying failed.
     */
    public static File copyDatabase(final Context context, String folder, final String fileName) throws IOException {
        // folder is passed to getDatabasePath, so it names the database file to copy, resolved
        // inside the app's databases directory.
        final File dbr = context.getDatabasePath(folder);

        FileOutputStream fos = null;
        InputStream lis = null;

        try {
            final File sdCard = context.getExternalFilesDir("database");
            final File out = new File(sdCard, fileName);
            // Opening this stream creates or empties the target file before the source is checked.
            // The target therefore exists even when the method returns null below.
            fos = new FileOutputStream(out);

            if (dbr.exists()) {
                lis = new FileInputStream(dbr);
                // The copy proceeds in 8 KiB chunks until read returns -1. A 20000-byte file, for
                // example, is written as 8192 + 8192 + 3616 bytes, and the fourth read ends the
                // loop.
                final byte sourceBuffer[] = new byte[8192];
                while (true) {
                    final int length = lis.read(sourceBuffer);
                    if (length == -1) {
                        break;
                    }
                    fos.write(sourceBuffer, 0, length);
                }
            } else {
                return null;
            }

            return out;
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
            return dbr;
        } finally {
            if (lis != null) {
                lis.close();
            }
            if (fos != null) {
                fos.close();
                fos.close();
            }
        }
    }

    /**
     * The caller must pair this with setTransactionSuccessful and endTransaction. In debug mode an
     * already open transaction is a hard error, so nesting is caught during development instead of
     * being silently nested.
     */
    public static void beginNonExclusiveTransaction() {
        if (debug) {
            if (isInTransaction()) {
                throw new RuntimeException("************************ Check code and make sure there are no inline transactions ************************");
            }
        }
        // Starts an IMMEDIATE-mode transaction, which takes the write lock while still letting
        // other connections read.
        getInstance().db.beginTransactionNonExclusive();
    }

    /**
     * Starts an EXCLUSIVE-mode transaction and skips the debug nesting check, so nested calls are
     * allowed here.
     */
    public static void beginTransaction() {
        getInstance().db.beginTransaction();
    }

    public static GrapeDao getGrapeDao2() {
        return getDaoSession().getGrapeDao();
    }

    public static UserAdventureDao getUserAdventureDao2() {
        return getDaoSession().getUserAdventureDao();
    }

    public static GrapeToCorrectionsDao getGrapeToCorrectionsDao2() {
        return getDaoSession().getGrapeToCorrectionsDao();
    }

    public static UserCellarDao getUserCellarDao2() {
        return getDaoSession().getUserCellarDao();
    }

    public static UserContextDao getUserContextDao2() {
        return getDaoSession().getUserContextDao();
    }

    /**
     * Runs one statement that returns no rows; a SELECT passed here has its results discarded.
     */
    public static void execSql(final String sql) {
        getInstance().db.execSQL(sql);
    }

    public static GrapeToRegionDao getGrapeToRegionDao2() {
        return getDaoSession().getGrapeToRegionDao();
    }

    public static UserDao getUserDao2() {
        return getDaoSession().getUserDao();
    }

    public static GrapeToVintageDao getGrapeToVintageDao2() {
        return getDaoSession().getGrapeToVintageDao();
    }

    public static UserNotificationDao getUserNotificationDao2() {
        return getDaoSession().getUserNotificationDao();
    }

    public static GrapeToWineStyleDao getGrapeToWineStyleDao2() {
        return getDaoSession().getGrapeToWineStyleDao();
    }

    public static HelpfulReviewDao getHelpfulReviewDao2() {
        return getDaoSession().getHelpfulReviewDao();
    }

    public static UserRatedGrapeDao getUserRatedGrapeDao2() {
        return getDaoSession().getUserRatedGrapeDao();
    }

    /**
     * Every static helper calls this, so each call repeats the lookup of the component through the
     * application instance held in CoreApplication.instance.
     */
    @Deprecated public static DatabaseHelper getInstance() {
        return ServiceLocator.get(CoreApplication.instance, ComponentProvider.class).getComponent();
    }

    public static UserRatedRegionDao getUserRatedRegionDao2() {
        return getDaoSession().getUserRatedRegionDao();
    }

    public static UserRelationshipDao getUserRelationshipDao2() {
        return getDaoSession().getUserRelationshipDao();
    }

    /**
     * Marks the open transaction to commit; without this call, the following endTransaction rolls
     * it back.
     */
    public static void setTransactionSuccessful() {
        getInstance().db.setTransactionSuccessful();
    }

    public static UserStatisticsDao getUserStatisticsDao2() {
        return getDaoSession().getUserStatisticsDao();
    }

    /**
     * Saves the offline label scans and their related rows into temporary tables.
     */
    public static void createTempTables(final SQLiteDatabase db) {
        // Everything runs in one try, so the first failing CREATE skips the statements after it
        // and nothing is reported. A failure can come from a table missing in the old schema or
        // from a _TMP table left by an earlier run. MatchStatus.Offline is spliced in by its
        // string form as a quoted SQL literal.
        try {
            // Keeps the user vintages whose LOCAL_LABEL_ID points at a scan in offline status.
            // DISTINCT collapses duplicate rows that the join can produce when several matching
            // scans share one LOCAL_ID.
            String statement = "CREATE TABLE USER_VINTAGE_TMP AS SELECT DISTINCT uv.* FROM USER_VINTAGE uv JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID WHERE ls.MATCH_STATUS = '" + MatchStatus.Offline + "'";
            db.execSQL(statement);

            statement = "CREATE TABLE LABEL_SCAN_TMP AS  SELECT DISTINCT * FROM LABEL_SCAN WHERE MATCH_STATUS = '" + MatchStatus.Offline + "'";
            db.execSQL(statement);

            // Keeps every review whose ID is null, whatever the status of its scan.
            statement = "CREATE TABLE REVIEW_TMP AS SELECT DISTINCT * FROM REVIEW WHERE ID IS NULL";
            db.execSQL(statement);

            // Keeps only the prices that those offline user vintages reference through price_id,
            // so unrelated price rows are not carried over.
            statement = "CREATE TABLE PRICE_TMP AS SELECT DISTINCT p.* FROM USER_VINTAGE uv JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID JOIN PRICE p ON uv.price_id = p._id WHERE ls.MATCH_STATUS = '" + MatchStatus.Offline + "'";
            db.execSQL(statement);
        } catch (Exception e) {
        }
    }

    /**
     * Copies the rows saved by createTempTables back and drops the temporary tables.
     */
    public static void restoreTempTables(final SQLiteDatabase db) {
        // Each table is restored in its own try, so a failure for one, such as a missing _TMP
        // table or a key clash, skips only that table. The order is USER_VINTAGE, LABEL_SCAN,
        // REVIEW, PRICE, then PLACE.
        try {
            // The saved rows keep their key columns, so this copy is meant for a freshly
            // recreated, empty table. Inserting into a table that already holds those keys throws
            // and is swallowed.
            String columns = sharedColumns(db, "USER_VINTAGE");
            String statement = "INSERT INTO USER_VINTAGE (" + columns + ") SELECT " + columns + " FROM USER_VINTAGE_TMP";
            db.execSQL(statement);
            if (debug) {
                statement = "SELECT count(*) FROM USER_VINTAGE";
                DatabaseUtils.longForQuery(db, statement, null);
            }
        } catch (Exception e) {
        }

        try {
            String columns = sharedColumns(db, "LABEL_SCAN");
            String statement = "INSERT INTO LABEL_SCAN (" + columns + ") SELECT " + columns + " FROM LABEL_SCAN_TMP";
            db.execSQL(statement);

            if (debug) {
                statement = "SELECT count(*) FROM LABEL_SCAN";
                DatabaseUtils.longForQuery(db, statement, null);
            }
        } catch (Exception e) {
        }

        try {
            String columns = sharedColumns(db, "REVIEW");
            String statement = "INSERT INTO REVIEW (" + columns + ") SELECT " + columns + " FROM REVIEW_TMP";
            db.execSQL(statement);

            if (debug) {
                statement = "SELECT count(*) FROM REVIEW";
                DatabaseUtils.longForQuery(db, statement, null);
            }
        } catch (Exception e) {
        }

        try {
            String columns = sharedColumns(db, "PRICE");
            String statement = "INSERT INTO PRICE (" + columns + ") SELECT " + columns + " FROM PRICE_TMP";
            db.execSQL(statement);

            if (debug) {
                statement = "SELECT count(*) FROM PRICE";
                DatabaseUtils.longForQuery(db, statement, null);
            }
        } catch (Exception e) {
        }

        // createTempTables never creates PLACE_TMP, and no DROP below removes it. When that table
        // is absent this block throws, and the error is swallowed.
        try {
            String columns = sharedColumns(db, "PLACE");
            String statement = "INSERT INTO PLACE (" + columns + ") SELECT " + columns + " FROM PLACE_TMP";
            db.execSQL(statement);

            if (debug) {
                statement = "SELECT count(*) FROM PLACE";
                DatabaseUtils.longForQuery(db, statement, null);
            }
        } catch (Exception e) {
        }

        // These drops run outside any try and use IF EXISTS, so they still succeed when
        // createTempTables stopped partway and created only some of the tables.
        String statement = "DROP TABLE IF EXISTS USER_VINTAGE_TMP";
        db.execSQL(statement);

        statement = "DROP TABLE IF EXISTS LABEL_SCAN_TMP";
        db.execSQL(statement);

        statement = "DROP TABLE IF EXISTS REVIEW_TMP";
        db.execSQL(statement);

        statement = "DROP TABLE IF EXISTS PRICE_TMP";
        db.execSQL(statement);
    }

    /**
     * The columns, quoted and comma-separated, that the table and its temporary copy both have, so
     * the saved rows are copied back by name even when the recreated table gained or lost columns.
     */
    private static String sharedColumns(SQLiteDatabase db, String table) {
        // LIMIT 0 reads no rows; the cursors are used only for their column names and are closed
        // by the try-with-resources block.
        List<String> columns = new ArrayList<>();
        try (Cursor saved = db.rawQuery("SELECT * FROM " + table + "_TMP LIMIT 0", null);
             Cursor current = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            columns.addAll(Arrays.asList(saved.getColumnNames()));
            // A case-insensitive set, so a saved "note" column matches a current "NOTE". The order
            // of the result follows the saved table.
            Set<String> kept = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            kept.addAll(Arrays.asList(current.getColumnNames()));
            // For example, saved columns A, B, C and current columns b, C, D keep B and C, and the
            // method returns "B", "C" with each name in double quotes.
            columns.retainAll(kept);
        }
        // Quoting each name lets reserved words be used as column names. With no shared column the
        // result is a single empty quoted name, which makes the caller's INSERT fail inside its
        // own try.
        return "\"" + TextUtils.join("\", \"", columns) + "\"";
    }

    /**
     * Empties each listed table with its DAO's deleteAll, one after another, with no transaction
     * of its own; a caller wanting all-or-nothing must wrap it. Tables that are not listed keep
     * their rows, among them VOLUME and WINE_TYPE from insertBundledRows.
     */
    public static void deleteAllData() {
        // Deleting rows from a table that has a virt_ mirror fires its _bd trigger, so the search
        // index is emptied along with the table.
        getDaoSession().getCorrectionsDao().deleteAll();
        getDaoSession().getUserVintageDao().deleteAll();
        getDaoSession().getVintageDao().deleteAll();
        getDaoSession().getWineImageDao().deleteAll();
        getDaoSession().getWineryDao().deleteAll();
        getDaoSession().getWineDao().deleteAll();
        getDaoSession().getGrapeToWineDao().deleteAll();
        getDaoSession().getGrapeToVintageDao().deleteAll();
        getDaoSession().getGrapeToCorrectionsDao().deleteAll();
        getDaoSession().getFoodToWineDao().deleteAll();
        getDaoSession().getUserWineStyleDao().deleteAll();
        getDaoSession().getRankingDao().deleteAll();
        getDaoSession().getWineryStatisticsDao().deleteAll();
        getDaoSession().getVintageRankingDao().deleteAll();
        getDaoSession().getWineRankingDao().deleteAll();
        getDaoSession().getReviewDao().deleteAll();
        getDaoSession().getUserDao().deleteAll();
        getDaoSession().getUserStatisticsDao().deleteAll();
        getDaoSession().getUserPriceRangeDao().deleteAll();
        getDaoSession().getActivityDao().deleteAll();
        getDaoSession().getWineStatisticsDao().deleteAll();
        getDaoSession().getLabelScanDao().deleteAll();
        getDaoSession().getTopListDao().deleteAll();
        getDaoSession().getVintageTopListRankingDao().deleteAll();
        getDaoSession().getActivityStatisticsDao().deleteAll();
        getDaoSession().getWineryReviewDao().deleteAll();
        getDaoSession().getFollowingReviewDao().deleteAll();
        getDaoSession().getCommunityReviewDao().deleteAll();
        getDaoSession().getUserContextDao().deleteAll();
        getDaoSession().getVintageStatisticsDao().deleteAll();
        getDaoSession().getUserRelationshipDao().deleteAll();
        getDaoSession().getQuickCompareDao().deleteAll();
        getDaoSession().getPriceDao().deleteAll();
        getDaoSession().getDrinkingWindowDao().deleteAll();
        getDaoSession().getLightWineryDao().deleteAll();
        getDaoSession().getCorrectionCommentDao().deleteAll();
        getDaoSession().getCellarHistoryDao().deleteAll();
        getDaoSession().getUserCellarDao().deleteAll();
        getDaoSession().getCountryDao().deleteAll();
        getDaoSession().getDbCurrencyDao().deleteAll();
        getDaoSession().getWineStyleLevelUpDao().deleteAll();
        getDaoSession().getPlaceDao().deleteAll();
        getDaoSession().getNotificationDao().deleteAll();
        getDaoSession().getLastActivityDao().deleteAll();
        getDaoSession().getGarvoDexSearchDao().deleteAll();
        getDaoSession().getBadgesDao().deleteAll();
        getDaoSession().getOtherFollowersDao().deleteAll();
        getDaoSession().getUsersFbFriendsDao().deleteAll();
        getDaoSession().getWineSearchHistoryDao().deleteAll();
        getDaoSession().getLatestReviewDao().deleteAll();
        getDaoSession().getHelpfulReviewDao().deleteAll();
        getDaoSession().getItemCountDao().deleteAll();
        getDaoSession().getPriceAvailabilityDao().deleteAll();
        getDaoSession().getMarketPriceDao().deleteAll();
        getDaoSession().getMedianDao().deleteAll();
        getDaoSession().getMerchantDao().deleteAll();
        getDaoSession().getPlanDao().deleteAll();
        getDaoSession().getUserNotificationDao().deleteAll();
        getDaoSession().getNotificationParametersDao().deleteAll();
        getDaoSession().getNotificationStatusDao().deleteAll();
        getDaoSession().getDetectionRuleDao().deleteAll();
        getDaoSession().getUserWinePreferenceDao().deleteAll();
        getDaoSession().getUserRatedRegionDao().deleteAll();
        getDaoSession().getUserRatedGrapeDao().deleteAll();
        getDaoSession().getCartDao().deleteAll();
        getDaoSession().getCartItemDao().deleteAll();
        getDaoSession().getUserAdventureDao().deleteAll();
        getDaoSession().getAdventureDao().deleteAll();
        getDaoSession().getWineBandInteractionDao().deleteAll();
        getDaoSession().getWinerySponsorshipDao().deleteAll();
        getDaoSession().getSmartOrderDao().deleteAll();
    }

    /**
     * Ends the innermost transaction, committing it only if setTransactionSuccessful was called
     * since it began.
     */
    public static void endTransaction() {
        getInstance().db.endTransaction();
    }

    public static LatestReviewDao getLatestReviewDao2() {
        return getDaoSession().getLatestReviewDao();
    }

    public static UsersFbFriendsDao getUsersFbFriendsDao2() {
        return getDaoSession().getUsersFbFriendsDao();
    }

    public static ViewToActivityDao getViewToActivityDao2() {
        return getDaoSession().getViewToActivityDao();
    }

    public static ActivityDao getActivityDao2() {
        return getDaoSession().getActivityDao();
    }

    public static VintageDao getVintageDao2() {
        return getDaoSession().getVintageDao();
    }

    public static ActivityStatisticsDao getActivityStatisticsDao2() {
        return getDaoSession().getActivityStatisticsDao();
    }

    public static MarketPriceDao getMarketPriceDao2() {
        return getDaoSession().getMarketPriceDao();
    }

    public static VintageTopListRankingDao getVintageTopListRankingDao2() {
        return getDaoSession().getVintageTopListRankingDao();
    }

    public static MatchPercentageDao getMatchPercentageDao2() {
        return getDaoSession().getMatchPercentageDao();
    }

    public static VolumeDao getVolumeDao2() {
        return getDaoSession().getVolumeDao();
    }

    public static MedianDao getMedianDao2() {
        return getDaoSession().getMedianDao();
    }

    public static WineBandInteractionDao getWineBandInteractionDao2() {
        return getDaoSession().getWineBandInteractionDao();
    }

    public static WineDao getWineDao2() {
        return getDaoSession().getWineDao();
    }

    public static UserVintageDao getUserVintageDao2() {
        return getDaoSession().getUserVintageDao();
    }

    public static LabelScanDao getLabelScanDao2() {
        return getDaoSession().getLabelScanDao();
    }

    public static UserWinePreferenceDao getUserWinePreferenceDao2() {
        return getDaoSession().getUserWinePreferenceDao();
    }

    public static UserWineStyleDao getUserWineStyleDao2() {
        return getDaoSession().getUserWineStyleDao();
    }

    /**
     * Builds one search table per listed base table over its text columns. onCreate passes false
     * on a fresh database; the pre-72 rebuild in onUpgrade passes true, so objects that survived
     * are not created twice.
     */
    public final void createAllVirtualTables(final Database db, boolean ifNotExists) {
        createVirtualTable(db, "CORRECTIONS", ifNotExists, CorrectionsDao.Properties.Vintage_year, CorrectionsDao.Properties.Wine_name, CorrectionsDao.Properties.Winery_name, CorrectionsDao.Properties.Region_name);
        createVirtualTable(db, "VINTAGE", ifNotExists, VintageDao.Properties.Name);
        createVirtualTable(db, "WINE", ifNotExists, WineDao.Properties.Name);
        createVirtualTable(db, "WINERY", ifNotExists, WineryDao.Properties.Name);
        createVirtualTable(db, "REGION", ifNotExists, RegionDao.Properties.Name);
        createVirtualTable(db, "USER_VINTAGE", ifNotExists, UserVintageDao.Properties.Personal_note);
        createVirtualTable(db, "FOOD", ifNotExists, FoodDao.Properties.Name);
        createVirtualTable(db, "PLACE", ifNotExists, PlaceDao.Properties.Name);
        createVirtualTable(db, "COUNTRY", ifNotExists, CountryDao.Properties.Name);
        createVirtualTable(db, "LIGHT_WINERY", ifNotExists, LightWineryDao.Properties.Name);
        createVirtualTable(db, "REVIEW", ifNotExists, ReviewDao.Properties.Note);
        createVirtualTable(db, "WINE_STYLE", ifNotExists, WineStyleDao.Properties.Name);
        createVirtualTable(db, "GRAPE", ifNotExists, GrapeDao.Properties.Name);
    }

    /**
     * Creates an FTS4 table over the given columns and the triggers that keep it in sync with the table.
     */
    public final void createVirtualTable(final Database db, final String table,
                                   boolean ifNotExists,
                                   final Property... columns) {
        // Goes into the virtual-table statement and into every trigger statement. With false, an
        // object that already exists makes its CREATE throw, and the statements after it are
        // skipped.
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Sized at about 15 characters per column as a starting capacity; the builders grow if
        // names are longer.
        final StringBuilder cols = new StringBuilder(columns.length * 15);
        final StringBuilder colsNew = new StringBuilder(columns.length * 15);
        // With columns NAME and NOTE this builds "NAME,NOTE,", and "new.NAME,new.NOTE," for the
        // trigger values.
        for (final Property property : columns) {
            cols.append(property.columnName).append(",");
            colsNew.append("new.").append(property.columnName).append(",");
        }
        // Drops the trailing comma. At least one column is required: with none, setLength(-1)
        // throws here, before the try, so that exception is not caught.
        cols.setLength(cols.length() - 1);
        colsNew.setLength(colsNew.length() - 1);
        final String virtualTable = "virt_" + table;
        try {
            // content= makes an external-content FTS4 table. It stores only the token index and
            // reads the text from the base table by rowid. unicode61 folds case and splits on
            // Unicode word boundaries.
            String sql = "CREATE VIRTUAL TABLE " + constraint + " " + virtualTable + " USING fts4(tokenize=unicode61, content=" + table + ", " + cols + ")";
            db.execSQL(sql);
            // The before-update and before-delete triggers remove the old index entry while the
            // row still holds its old text. The index needs that old text to know which tokens to
            // delete, keyed by docid = rowid.
            sql = "CREATE TRIGGER " + constraint + " " + table + "_bu BEFORE UPDATE ON " + table + " BEGIN DELETE FROM " + virtualTable + " WHERE docid=old.rowid; END;";
            db.execSQL(sql);
            sql = "CREATE TRIGGER " + constraint + " " + table + "_bd BEFORE DELETE ON " + table + " BEGIN DELETE FROM " + virtualTable + " WHERE docid=old.rowid; END;";
            db.execSQL(sql);
            // The after-update and after-insert triggers add the row back with its new values.
            // Rows that were already in the base table when this method runs are not indexed; only
            // later inserts and updates are.
            sql = "CREATE TRIGGER " + constraint + " " + table + "_au AFTER UPDATE ON " + table + " BEGIN INSERT INTO " + virtualTable + "(docid, " + cols + ") VALUES(new.rowid, " + colsNew + "); END;";
            db.execSQL(sql);
            sql = "CREATE TRIGGER " + constraint + " " + table + "_ai AFTER INSERT ON " + table + " BEGIN INSERT INTO " + virtualTable + "(docid, " + cols + ") VALUES(new.rowid, " + colsNew + "); END;";
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Adding a column only when it is missing lets an upgrade step run again without failing on a
     * column it added before.
     */
    public final void addColumn(final Database db, final String table, final String column, final String type) {
        final List<String> columns = new ArrayList<String>(10);
        final String checkSql = "PRAGMA table_info(" + table + ")";
        final Cursor cursor = db.rawQuery(checkSql, null);
        try {
            while (cursor.moveToNext()) {
                final String name = cursor.getString(cursor.getColumnIndex("name"));
                columns.add(name);
            }
        } finally {
            cursor.close();
        }
        // The check is case-sensitive: a column stored as "ratio" would not match "RATIO", and the
        // ALTER would then fail on the duplicate name.
        if (!columns.contains(column)) {
            // Builds ALTER TABLE table ADD column followed by the type. Existing rows get NULL in
            // the new column.
            String sql = SqlBuilder.concat("ALTER TABLE ", table, " ADD ", column, " ").append(type).toString();
            db.execSQL(sql);
        } else {
            Log.w(TAG, "Column exists !");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The superclass creates every DAO table first; the triggers and the bundled inserts below
        // need those tables to exist.
        super.onCreate(db);
        // wrap turns the raw SQLiteDatabase into the Database type that createAllVirtualTables
        // expects; both refer to the same connection.
        createAllVirtualTables(wrap(db), false);
        // Runs last, after the tables exist. VOLUME and WINE_TYPE have no search mirror, so no
        // trigger fires for these rows.
        insertBundledRows(db);
    }

    private static void insertBundledRows(SQLiteDatabase db) {
        // The bottle sizes (VOLUME) come with the app's database: nothing of the app downloads them.
        insertVolume(db, 1L, "Bottle", "75cl", 750);
        insertVolume(db, 2L, "Magnum", "150cl", 1500);
        // So do the wine types (WINE_TYPE), by the ids of othermodels.WineType, which name them.
        for (com.soltator.databasemanager.othermodels.WineType type : com.soltator.databasemanager.othermodels.WineType.values()) {
            ContentValues wineType = new ContentValues();
            wineType.put(WineTypeDao.Properties.Id.columnName, type.getId());
            // Only the id column is filled. SQLiteDatabase.insert returns -1 on a conflict instead
            // of throwing, so a row that already exists is skipped quietly.
            db.insert(WineTypeDao.TABLENAME, null, wineType);
        }
    }

    /**
     * For example, insertVolume(db, 2L, "Magnum", "150cl", 1500) stores one VOLUME row with id 2
     * and 1500 ml.
     */
    private static void insertVolume(SQLiteDatabase db, long id, String name, String shortName, int ml) {
        ContentValues volume = new ContentValues();
        volume.put(VolumeDao.Properties.Id.columnName, id);
        volume.put(VolumeDao.Properties.Name.columnName, name);
        volume.put(VolumeDao.Properties.Short_name.columnName, shortName);
        volume.put(VolumeDao.Properties.Ml.columnName, ml);
        db.insert(VolumeDao.TABLENAME, null, volume);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overrides the platform default, which throws on a downgrade. Here nothing is migrated:
        // the tables stay as they are, and the helper then records the lower version.
        Log.w(TAG, "onDowngrade");
    }

    @Override
    public void onUpgrade(final Database db, int oldVersion, int newVersion) {
        // The old and new versions are recorded before any step runs, so they are already attached
        // to a crash report if a step throws.
        Analytics.getInstance().core.setCustomKey("oldVersion", String.valueOf(oldVersion));
        Analytics.getInstance().core.setCustomKey("newVersion", String.valueOf(newVersion));
        upgrading = true;
        // Schemas below 72 are not migrated step by step: every table is dropped and recreated,
        // and only the rows that createTempTables saved and the bundled rows come back. This branch returns early, so
        // none of the later version steps run after it. The force_upgrade preference is set last,
        // after restoreTempTables.
        if (oldVersion < 72) {
            // Old schemas are rebuilt; offline label scans are kept across the rebuild.
            createTempTables((SQLiteDatabase) db.getRawDatabase());
            // Passing true as ifExists lets the drop go ahead when some table is absent in the old
            // schema.
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
            // ifNotExists is true here, unlike in onCreate, so search tables and triggers that
            // survived the drop do not make the rebuild throw.
            createAllVirtualTables(db, true);
            insertBundledRows((SQLiteDatabase) db.getRawDatabase());
            // restoreTempTables copies the rows back by the columns that the saved and the
            // recreated tables share, so a column added or dropped since the old schema does not
            // stop them.
            restoreTempTables((SQLiteDatabase) db.getRawDatabase());
            // apply writes asynchronously, but the new value is visible in memory at once to any
            // reader of wine_list.
            context.getSharedPreferences("wine_list", Context.MODE_PRIVATE).edit().putBoolean("force_upgrade", true).apply();
            return;
        }

        // Reached only for schemas 72 and above. It clears the downloading flag before the
        // step-by-step migration.
        context.getSharedPreferences("wine_list", Context.MODE_PRIVATE).edit().putBoolean("downloading_user_wine_data", false).apply();

        // Each step checks oldVersion on its own, so the steps add up. From 75 to 79, for example,
        // the checks for 76, 77, 78 and 79 run in that order, and the earlier ones are skipped.
        if (oldVersion < 73) {
            // Keeps only the listed REVIEW columns. The later "insert into review select *"
            // matches columns by position, so the recreated table must have exactly these columns
            // in this order.
            String rebuild = "create table tmp_review as select LOCAL_ID, ID, RATING, NOTE, LANGUAGE, CREATED_AT, USER_VINTAGE_ID, USER_ID, VINTAGE_ID, ACTIVITY_ID, COLOR_METADATA from review";
            db.execSQL(rebuild);
            // Dropping REVIEW also drops its triggers. That is why createVirtualTable runs again
            // at the end of this step: it keeps the existing virt_REVIEW and recreates only the
            // missing triggers.
            rebuild = "drop table review";
            db.execSQL(rebuild);
            // The recreated table has no triggers yet, so the copy below does not touch the search
            // index.
            ReviewDao.createTable(db, true);
            rebuild = "insert into review select * from tmp_review";
            db.execSQL(rebuild);
            rebuild = "drop table tmp_review";
            db.execSQL(rebuild);
            createVirtualTable(db, "REVIEW", true, ReviewDao.Properties.Note);
        }

        if (oldVersion < 74) {
            // SQLite gives "STRING" numeric affinity, because the name contains none of INT, CHAR,
            // CLOB, TEXT, BLOB, REAL, FLOA or DOUB. Text that looks like a number is therefore
            // stored as a number.
            addColumn(db, "NOTIFICATION", NotificationDao.Properties.BigPicture.columnName, "STRING");
            addColumn(db, "NOTIFICATION", NotificationDao.Properties.CtaText.columnName, "STRING");
            addColumn(db, "NOTIFICATION", NotificationDao.Properties.CtaUrl.columnName, "STRING");
        }

        if (oldVersion < 75) {
            // ifNotExists is true, so a database that already has this table passes this step
            // unchanged.
            SmartOrderDao.createTable(db, true);
        }

        if (oldVersion < 76) {
            // The table is named literally here, not through the DAO's TABLENAME, so the literal
            // must match the table that GarvoDexSearchDao reads.
            addColumn(db, "WINE_EXPLORER_SEARCH", GarvoDexSearchDao.Properties.Bottle_size_ids.columnName, "STRING");
        }

        if (oldVersion < 77) {
            // Both drops use IF EXISTS, so the step also passes on databases that never had these
            // tables.
            String statement = "DROP TABLE IF EXISTS EXPERT_REVIEW";
            db.execSQL(statement);
            statement = "DROP TABLE IF EXISTS EXPERT_REVIEWER";
            db.execSQL(statement);
            addColumn(db, "WINE", WineDao.Properties.Sweetness_id.columnName, "INTEGER");
        }

        if (oldVersion < 78) {
            addColumn(db, "USER", UserDao.Properties.Language.columnName, "STRING");
        }

        if (oldVersion < 79) {
            // REAL gives the new column floating-point affinity; existing preference rows get NULL
            // until they are written again.
            addColumn(db, "USER_WINE_PREFERENCE", UserWinePreferenceDao.Properties.Ratio.columnName, "REAL");
        }
    }
}
