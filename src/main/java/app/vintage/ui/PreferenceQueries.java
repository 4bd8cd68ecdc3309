/*
 * Reads a user's grape, region and style ratings and wine preferences from the local database.
 * Most methods build SQL by string concatenation and run it through `DatabaseHelper.rawQuery`; the
 * rating counts and the preference type lookup use greenDAO query builders instead. Rows become
 * either DAO entities, read from column 0, or `WineStyleSelection` values, whose joined extra
 * columns sit at fixed indexes after the entity columns. The interested and uninterested query
 * builders return open cursors, which the list and count methods read and then close. Every other
 * method closes the cursor it gets before returning.
 */
package app.vintage.ui;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import android.database.Cursor;
import android.util.Pair;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;
import java.util.List;

import converters.SourceConverter;
import converters.TypeOfConverter;
import soltator.database.DatabaseHelper;
import market.WineStyleSelection;

public class PreferenceQueries {
    /**
     * Shared converters that turn the text in the TYPE_OF and SOURCE columns back into enum values
     * for the preference listings.
     */
    public static final TypeOfConverter typeOfConverter = new TypeOfConverter();
    public static final SourceConverter sourceConverter = new SourceConverter();

    /**
     * The user and grape filters sit in the join's ON clause rather than a WHERE. The loop keeps
     * overwriting `selection`, so the last row wins, and null is returned when there is no row.
     */
    public static WineStyleSelection findUserRatedGrape(long userId, long grapeId) {
        String query = "SELECT URG.*, G.NAME from USER_RATED_GRAPE URG JOIN GRAPE G ON G.ID = URG.GRAPE_ID AND URG.USER_ID = " + userId + " AND G.ID = " + grapeId;
        WineStyleSelection selection = null;
        Cursor cursor = DatabaseHelper.rawQuery(query);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserRatedGrape userRatedGrape = DatabaseHelper.getUserRatedGrapeDao2().readEntity(cursor, 0);
                // G.NAME comes right after the URG.* columns, so index 5 only holds the name while
                // USER_RATED_GRAPE has exactly five columns (0–4).
                String name = cursor.getString(5);
                selection = new WineStyleSelection(userRatedGrape.getGrapeId(), name, userRatedGrape.getRatingsAverage(), userRatedGrape.getRatingsCount(), TypeOf.DECLARED);
            }
            cursor.close();
        }
        return selection;
    }

    public static List<WineStyleSelection> listUserRatedGrapes(long userId) {
        List<WineStyleSelection> selections = new ArrayList<>();
        // Most-rated grapes come first, ties go to the higher average, and the name settles any
        // remaining tie.
        Cursor cursor = DatabaseHelper.rawQuery("SELECT URG.*, G.NAME from USER_RATED_GRAPE URG JOIN GRAPE G ON G.ID = URG.GRAPE_ID WHERE URG.USER_ID = " + userId + " ORDER BY URG.RATINGS_COUNT DESC, URG.RATINGS_AVERAGE DESC, G.NAME");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserRatedGrape userRatedGrape = DatabaseHelper.getUserRatedGrapeDao2().readEntity(cursor, 0);
                selections.add(new WineStyleSelection(userRatedGrape.getGrapeId(), cursor.getString(5), userRatedGrape.getRatingsAverage(), userRatedGrape.getRatingsCount(), TypeOf.DECLARED));
            }
            cursor.close();
        }
        return selections;
    }

    /**
     * Columns 0–5 are always present; columns 6 and 7 exist only for REGION, matching the extra
     * columns that `queryUninterestedWines` appends.
     */
    public static List<WineStyleSelection> listUninterestedWines(String userTable, String userWineAffinityColumn, String otherColumn, long userId, ObjectTypeId objectTypeId) {
        List<WineStyleSelection> selections = new ArrayList<>();
        Cursor cursor = queryUninterestedWines(userTable, userWineAffinityColumn, otherColumn, userId, objectTypeId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long objectId = cursor.getLong(0);
                String name = cursor.getString(1);
                float ratingsAverage = cursor.getFloat(2);
                int ratingsCount = cursor.getInt(3);
                TypeOf typeOf = typeOfConverter.fromName(cursor.getString(4));
                Source source = sourceConverter.fromName(cursor.getString(5));
                String country = null;
                Long regionId = null;
                // Any other object type leaves `country` and `regionId` null; reading indexes 6 or
                // 7 for it would fall outside the selected columns.
                if (ObjectTypeId.REGION.equals(objectTypeId)) {
                    country = cursor.getString(6);
                    // Column 7 is WS.ID selected a second time, so for regions `regionId` equals
                    // `objectId`.
                    regionId = Long.valueOf(cursor.getLong(7));
                }
                selections.add(new WineStyleSelection(objectId, name, ratingsAverage, ratingsCount, typeOf, source, country, regionId));
            }
            cursor.close();
        }
        return selections;
    }


    /**
     * Same row mapping as `listUninterestedWines`, but over the cursor from
     * `queryInterestedWines`.
     */
    public static List<WineStyleSelection> listInterestedWines(String userTable, String userWineAffinityColumn, String otherColumn, long userId, ObjectTypeId objectTypeId) {
        List<WineStyleSelection> selections = new ArrayList<>();
        Cursor cursor = queryInterestedWines(userTable, userWineAffinityColumn, otherColumn, userId, objectTypeId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long objectId = cursor.getLong(0);
                String name = cursor.getString(1);
                float ratingsAverage = cursor.getFloat(2);
                int ratingsCount = cursor.getInt(3);
                TypeOf typeOf = typeOfConverter.fromName(cursor.getString(4));
                Source source = sourceConverter.fromName(cursor.getString(5));
                String country = null;
                Long regionId = null;
                if (ObjectTypeId.REGION.equals(objectTypeId)) {
                    country = cursor.getString(6);
                    regionId = Long.valueOf(cursor.getLong(7));
                }
                selections.add(new WineStyleSelection(objectId, name, ratingsAverage, ratingsCount, typeOf, source, country, regionId));
            }
            cursor.close();
        }
        return selections;
    }

    /**
     * As for grapes, the filters are in the ON clause and the last row wins. The name and country
     * follow the five URR columns, at indexes 5 and 6.
     */
    public static WineStyleSelection findUserRatedRegion(long userId, long regionId) {
        Cursor cursor = DatabaseHelper.rawQuery("SELECT URR.*, R.NAME, R.COUNTRY from USER_RATED_REGION URR JOIN REGION R ON R.ID = URR.REGION_ID AND URR.USER_ID = " + userId + " AND R.ID = " + regionId);
        WineStyleSelection selection = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserRatedRegion userRatedRegion = DatabaseHelper.getUserRatedRegionDao2().readEntity(cursor, 0);
                selection = new WineStyleSelection(userRatedRegion.getRegionId(), cursor.getString(5), userRatedRegion.getRatingsAverage(), userRatedRegion.getRatingsCount(), TypeOf.DECLARED, cursor.getString(6), Long.valueOf(userRatedRegion.getRegionId()));
            }
            cursor.close();
        }
        return selection;
    }

    public static List<WineStyleSelection> listUserRatedRegions(long userId) {
        List<WineStyleSelection> selections = new ArrayList<>();
        Cursor cursor = DatabaseHelper.rawQuery("SELECT URR.*, R.NAME, R.COUNTRY from USER_RATED_REGION URR JOIN REGION R ON R.ID = URR.REGION_ID WHERE URR.USER_ID = " + userId + " ORDER BY URR.RATINGS_COUNT DESC, URR.RATINGS_AVERAGE DESC, R.NAME");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserRatedRegion userRatedRegion = DatabaseHelper.getUserRatedRegionDao2().readEntity(cursor, 0);
                selections.add(new WineStyleSelection(userRatedRegion.getRegionId(), cursor.getString(5), userRatedRegion.getRatingsAverage(), userRatedRegion.getRatingsCount(), TypeOf.DECLARED, cursor.getString(6), Long.valueOf(userRatedRegion.getRegionId())));
            }
            cursor.close();
        }
        return selections;
    }

    public static WineStyleSelection findUserWineStyle(long userId, long styleId) {
        // WS.NAME is read at index 8 because it follows the USER_WINE_STYLE entity columns at 0–7.
        Cursor query = DatabaseHelper.rawQuery("SELECT UWS.*, WS.NAME from USER_WINE_STYLE UWS JOIN WINE_STYLE WS ON WS.ID = UWS.STYLE_ID AND UWS.USER_ID = " + userId + " AND WS.ID = " + styleId);
        WineStyleSelection selection = null;
        if (query != null) {
            while (query.moveToNext()) {
                UserWineStyle userWineStyle = DatabaseHelper.getUserWineStyleDao2().readEntity(query, 0);
                selection = new WineStyleSelection(userWineStyle.getStyle_id(), query.getString(8), userWineStyle.getRatings_average(), userWineStyle.getRatings_count(), TypeOf.DECLARED);
            }
            query.close();
        }
        return selection;
    }

    public static List<WineStyleSelection> listUserWineStyles(long userId) {
        List<WineStyleSelection> selections = new ArrayList<>();
        // Unlike the grape and region listings, styles with a zero ratings count are left out.
        Cursor query = DatabaseHelper.rawQuery("SELECT UWS.*, WS.NAME from USER_WINE_STYLE UWS JOIN WINE_STYLE WS ON WS.ID = UWS.STYLE_ID WHERE UWS.USER_ID = " + userId + " AND UWS.RATINGS_COUNT > 0 ORDER BY UWS.RATINGS_COUNT DESC, UWS.RATINGS_AVERAGE DESC, WS.NAME");
        if (query != null) {
            while (query.moveToNext()) {
                UserWineStyle dao = DatabaseHelper.getUserWineStyleDao2().readEntity(query, 0);
                selections.add(new WineStyleSelection(dao.getStyle_id(), query.getString(8), dao.getRatings_average(), dao.getRatings_count(), TypeOf.DECLARED));
            }
            query.close();
        }
        return selections;
    }

    public static Grape findTopGrapePreference(long userId, WinePreferenceGroup winePreferenceGroup) {
        // TYPE_OF sorts as text, so 'DECLARED' rows come before 'INFERRED' ones, and among equal
        // types the highest UWP.ID wins. `LIMIT 1` returns that single top grape.
        Cursor cursor = DatabaseHelper.rawQuery("SELECT G.* from USER_WINE_PREFERENCE UWP JOIN GRAPE G ON G.ID = UWP.OBJECT_ID AND UWP.USER_ID = " + userId + " WHERE UWP.OBJECT_TYPE_ID = '" + ObjectTypeId.GRAPE + "' AND UWP.WINE_PREFERENCE_GROUP = '" + winePreferenceGroup + "' ORDER BY UWP.TYPE_OF, UWP.ID DESC LIMIT 1");
        // If the count is 0 this closes the cursor and returns null.
        if (cursor == null || cursor.getCount() != 1) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        // The cursor starts before the first row, so this move is required before the single row
        // can be read.
        cursor.moveToNext();
        Grape grape = DatabaseHelper.getGrapeDao2().readEntity(cursor, 0);
        cursor.close();
        return grape;
    }

    public static Region findTopRegionPreference(long userId, WinePreferenceGroup winePreferenceGroup) {
        // Same selection and null handling as `findTopGrapePreference`, joined to REGION instead.
        Cursor cursor = DatabaseHelper.rawQuery("SELECT R.* from USER_WINE_PREFERENCE UWP JOIN REGION R ON R.ID = UWP.OBJECT_ID AND UWP.USER_ID = " + userId + " WHERE UWP.OBJECT_TYPE_ID = '" + ObjectTypeId.REGION + "' AND UWP.WINE_PREFERENCE_GROUP = '" + winePreferenceGroup + "' ORDER BY UWP.TYPE_OF, UWP.ID DESC LIMIT 1");
        if (cursor == null || cursor.getCount() != 1) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.moveToNext();
        Region region = DatabaseHelper.getRegionDao2().readEntity(cursor, 0);
        cursor.close();
        return region;
    }

    public static WineStyle findTopStylePreference(long userId, WinePreferenceGroup winePreferenceGroup) {
        // Same selection and null handling as `findTopGrapePreference`, joined to WINE_STYLE
        // instead.
        Cursor cursor = DatabaseHelper.rawQuery("SELECT WS.* from USER_WINE_PREFERENCE UWP JOIN WINE_STYLE WS ON WS.ID = UWP.OBJECT_ID AND UWP.USER_ID = " + userId + " WHERE UWP.OBJECT_TYPE_ID = '" + ObjectTypeId.STYLE + "' AND UWP.WINE_PREFERENCE_GROUP = '" + winePreferenceGroup + "' ORDER BY UWP.TYPE_OF, UWP.ID DESC LIMIT 1");
        if (cursor == null || cursor.getCount() != 1) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.moveToNext();
        WineStyle style = DatabaseHelper.getWineStyleDao2().readEntity(cursor, 0);
        cursor.close();
        return style;
    }

    /**
     * Returns (rated, total): the user's rated-grape rows with a non-null level, and the count of
     * every grape row. For example, 12 rated out of 80 grapes gives (12, 80).
     */
    public static Pair<Long, Long> getGrapeRatingCounts(long userId) {
        QueryBuilder queryBuilder = DatabaseHelper.getUserRatedGrapeDao2().queryBuilder();
        WhereCondition condition = UserRatedGrapeDao.Properties.LevelId.isNotNull();
        WhereCondition[] moreConditions = {UserRatedGrapeDao.Properties.UserId.eq(userId)};
        queryBuilder.where(condition, moreConditions);
        long ratedCount = queryBuilder.count();
        return new Pair<>(Long.valueOf(ratedCount), Long.valueOf(DatabaseHelper.getGrapeDao2().count()));
    }

    /**
     * Same (rated, total) pair as for grapes, computed over USER_RATED_REGION and REGION.
     */
    public static Pair<Long, Long> getRegionRatingCounts(long userId) {
        QueryBuilder queryBuilder = DatabaseHelper.getUserRatedRegionDao2().queryBuilder();
        WhereCondition condition = UserRatedRegionDao.Properties.LevelId.isNotNull();
        WhereCondition[] moreConditions = {UserRatedRegionDao.Properties.UserId.eq(userId)};
        queryBuilder.where(condition, moreConditions);
        long ratedCount = queryBuilder.count();
        return new Pair<>(Long.valueOf(ratedCount), Long.valueOf(DatabaseHelper.getRegionDao2().count()));
    }

    /**
     * Same (rated, total) pair as for grapes, computed over USER_WINE_STYLE and WINE_STYLE.
     */
    public static Pair<Long, Long> getStyleRatingCounts(long userId) {
        QueryBuilder queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
        WhereCondition condition = UserWineStyleDao.Properties.Level_id.isNotNull();
        WhereCondition[] moreConditions = {UserWineStyleDao.Properties.User_id.eq(userId)};
        queryBuilder.where(condition, moreConditions);
        long ratedCount = queryBuilder.count();
        return new Pair<>(Long.valueOf(ratedCount), Long.valueOf(DatabaseHelper.getWineStyleDao2().count()));
    }

    /**
     * Matches on object type and id only, takes the first row by ascending TypeOf, and returns
     * that row's type. Returns null when nothing matches.
     */
    public static TypeOf getPreferenceTypeOf(ObjectTypeId objectTypeId, long objectId) {
        QueryBuilder queryBuilder = DatabaseHelper.getUserWinePreferenceDao2().queryBuilder();
        WhereCondition condition = UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId);
        WhereCondition[] moreConditions = {UserWinePreferenceDao.Properties.ObjectId.eq(objectId)};
        queryBuilder.where(condition, moreConditions);
        queryBuilder.orderAsc(UserWinePreferenceDao.Properties.TypeOf);
        queryBuilder.limit(1);
        UserWinePreference preference = (UserWinePreference) queryBuilder.unique();
        if (preference != null) {
            return preference.getTypeOf();
        }
        return null;
    }

    public static List<WineStyleSelection> listRankedWineStyles(long userId, boolean descending) {
        List<WineStyleSelection> selections = new ArrayList<>();
        // Keeps the user's styles whose ranking is 10 or better, or whose LEVEL_ID is 4. Because
        // RANKING is LEFT JOINed, a style with no ranking row passes only through the LEVEL_ID
        // test, since a null rank fails `<= 10`.
        Cursor query = DatabaseHelper.rawQuery("SELECT UWS.*, WS.NAME, R.CURRENT_RANK FROM USER_WINE_STYLE UWS JOIN WINE_STYLE WS ON WS.ID = UWS.STYLE_ID " + "LEFT JOIN RANKING R ON UWS.RANKING_COUNTRY_ID = R._id " + "WHERE (R.CURRENT_RANK <= 10 OR UWS.LEVEL_ID = 4) AND UWS.USER_ID = " + userId + " ORDER BY UWS.RATINGS_COUNT " + (descending ? "DESC" : "ASC"));
        if (query != null) {
            while (query.moveToNext()) {
                UserWineStyle dao = DatabaseHelper.getUserWineStyleDao2().readEntity(query, 0);
                // The name and current rank follow the eight UWS columns, at indexes 8 and 9.
                selections.add(new WineStyleSelection(dao.getStyle_id(), query.getString(8), dao.getRatings_average(), dao.getRatings_count(), query.getInt(9), TypeOf.DECLARED));
            }
            query.close();
        }
        return selections;
    }

    public static int countUninterestedWines(String userTable, String userWineAffinityColumn, String otherColumn, long userId, ObjectTypeId objectTypeId) {
        // Runs the whole query only to count its rows. The cursor is closed once counted, and a
        // null cursor counts as 0.
        Cursor cursor = queryUninterestedWines(userTable, userWineAffinityColumn, otherColumn, userId, objectTypeId);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * `userTable` and `userWineAffinityColumn` are table names, aliased WS and UWS. The WHERE on
     * UWP columns drops WS rows that have no matching preference, while UWS stays optional, so the
     * ratings can be null. `GROUP BY` collapses several preference rows for one object into one
     * result, listed newest first.
     */
    public static Cursor queryUninterestedWines(String userTable, String userWineAffinityColumn, String otherColumn, long userId, ObjectTypeId objectTypeId) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT WS.ID, WS.NAME, UWS.RATINGS_AVERAGE, UWS.RATINGS_COUNT, UWP.TYPE_OF, UWP.SOURCE");
        // These two extra columns are what the region branches read at indexes 6 and 7.
        sb.append(ObjectTypeId.REGION.equals(objectTypeId) ? ", WS.COUNTRY, WS.ID" : "");
        sb.append(" FROM ");
        sb.append(userTable);
        sb.append(" WS LEFT JOIN USER_WINE_PREFERENCE UWP ON UWP.OBJECT_ID = WS.ID AND UWP.USER_ID = ");
        sb.append(userId);
        sb.append(" LEFT JOIN ");
        sb.append(userWineAffinityColumn);
        sb.append(" UWS ON UWS.");
        sb.append(otherColumn);
        sb.append(" = UWP.OBJECT_ID AND UWS.USER_ID = ");
        sb.append(userId);
        sb.append(" WHERE UWP.OBJECT_TYPE_ID = '");
        sb.append(objectTypeId);
        sb.append("' AND UWP.WINE_PREFERENCE_GROUP = '");
        sb.append(WinePreferenceGroup.UNINTERESTED);
        sb.append("'");
        // An object with a declared INTERESTED preference is excluded. For example, an
        // inferred-uninterested object 7 that is also declared interested drops out, while a
        // declared-uninterested object 9 that is only inferred interested stays.
        sb.append(" AND UWP.OBJECT_ID NOT IN (SELECT OBJECT_ID FROM USER_WINE_PREFERENCE WHERE OBJECT_TYPE_ID = '");
        sb.append(objectTypeId);
        sb.append("' AND WINE_PREFERENCE_GROUP = '");
        sb.append(WinePreferenceGroup.INTERESTED);
        sb.append("' AND TYPE_OF = 'DECLARED'");
        sb.append(")");
        sb.append(" GROUP BY UWP.OBJECT_ID ORDER BY UWP.ID DESC");
        return DatabaseHelper.rawQuery(sb.toString());
    }

    /**
     * Runs the full interested query only for its row count, then closes the cursor.
     */
    public static int countInterestedWines(String userTable, String userWineAffinityColumn, String otherColumn, long userId, ObjectTypeId objectTypeId) {
        Cursor cursor = queryInterestedWines(userTable, userWineAffinityColumn, otherColumn, userId, objectTypeId);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * @param userTable               table read as WS
     * @param userWineAffinityColumn  table joined as UWS
     * @param otherColumn             column of UWS matched against UWP.OBJECT_ID
     * @param userId                  User's ID
     */
    public static Cursor queryInterestedWines(String userTable, String userWineAffinityColumn, String otherColumn, long userId, ObjectTypeId objectTypeId) {
        // Mirrors `queryUninterestedWines` with the groups swapped: INTERESTED rows, excluding
        // objects that have a declared UNINTERESTED preference.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT WS.ID, WS.NAME, UWS.RATINGS_AVERAGE, UWS.RATINGS_COUNT, UWP.TYPE_OF, UWP.SOURCE");
        sb.append(ObjectTypeId.REGION.equals(objectTypeId) ? ", WS.COUNTRY, WS.ID" : "");
        sb.append(" FROM ");
        sb.append(userTable);
        sb.append(" WS LEFT JOIN USER_WINE_PREFERENCE UWP ON UWP.OBJECT_ID = WS.ID AND UWP.USER_ID = ");
        sb.append(userId);
        sb.append(" LEFT JOIN ");
        sb.append(userWineAffinityColumn);
        sb.append(" UWS ON UWS.");
        sb.append(otherColumn);
        sb.append(" = UWP.OBJECT_ID AND UWS.USER_ID = ");
        sb.append(userId);
        sb.append(" WHERE UWP.OBJECT_TYPE_ID = '");
        sb.append(objectTypeId);
        sb.append("' AND UWP.WINE_PREFERENCE_GROUP = '");
        sb.append(WinePreferenceGroup.INTERESTED);
        sb.append("'");
        sb.append(" AND UWP.OBJECT_ID NOT IN (SELECT OBJECT_ID FROM USER_WINE_PREFERENCE WHERE OBJECT_TYPE_ID = '");
        sb.append(objectTypeId);
        sb.append("' AND WINE_PREFERENCE_GROUP = '");
        sb.append(WinePreferenceGroup.UNINTERESTED);
        sb.append("' AND TYPE_OF = 'DECLARED')");
        sb.append(" GROUP BY UWP.OBJECT_ID ORDER BY UWP.ID DESC");
        return DatabaseHelper.rawQuery(sb.toString());
    }

    public static List<UserWinePreference> listWinePreferences(long userId, ObjectTypeId objectTypeId) {
        List<UserWinePreference> preferences = new ArrayList<>();

        // Declared preferences, plus inferred ones for objects without a declared preference
        String query = "SELECT * FROM USER_WINE_PREFERENCE WHERE TYPE_OF = 'DECLARED' AND OBJECT_TYPE_ID = '" + objectTypeId + "' AND USER_ID = " + userId;
        // For each object an inferred row is kept only when no declared row exists. For example,
        // object 5 with both types yields only its declared row, and object 6 with only an
        // inferred row yields that row. `UNION` also drops exactly identical rows.
        query += " UNION SELECT * FROM USER_WINE_PREFERENCE WHERE TYPE_OF = 'INFERRED' AND OBJECT_TYPE_ID = '" + objectTypeId + "' AND USER_ID = " + userId + " AND object_id NOT IN (SELECT object_id FROM USER_WINE_PREFERENCE WHERE TYPE_OF = 'DECLARED' AND OBJECT_TYPE_ID = '" + objectTypeId + "' AND USER_ID = " + userId + ")";


        Cursor cursor = DatabaseHelper.rawQuery(query);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row is read as a full `UserWinePreference` entity starting at column 0,
                // which works because both halves of the union select `*` from the same table.
                preferences.add(DatabaseHelper.getUserWinePreferenceDao2().readEntity(cursor, 0));
            }
            cursor.close();
        }
        return preferences;
    }
}
