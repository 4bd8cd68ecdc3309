/*
 * Reads the signed-in user's vintage records from the local SQLite database, using the table and
 * column names that greenDAO generates. The count methods and the two list methods run at once
 * against the user id from CoreApplication. buildUserVintageQuery runs nothing: it returns SQL for
 * a caller-supplied user id. That SQL joins the vintage, wine, winery, region, correction,
 * statistics, price, review, place, label-scan, drinking-window and activity tables to each user
 * vintage row, and adds merged display columns and a SECTION column that depends on the sort
 * order. The methods keep no state between calls.
 */
package com.soltator;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import soltator.database.DatabaseHelper;
import explorer.GarvoDexSearchUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import app.wine.filter.WineSortOrder;

import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatisticsDao;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.DrinkingWindowDao;
import com.soltator.databasemanager.vivinomodels.FoodToWineDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.MarketPriceDao;
import com.soltator.databasemanager.vivinomodels.MedianDao;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.PriceDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatisticsDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStatisticsDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.restmanager.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserVintageQueries {
    public static Set<UserVintageUnified.CustomColumns> customColumnSet = new HashSet<>();
    /**
     * Wraps one SQL expression as a select-list item with a leading space and a trailing comma, so
     * the items can be appended back to back. For example, expression X with alias SECTION gives "
     * X AS SECTION,". Because of the trailing comma, the list must end with an item that carries
     * no comma, which is why " UV.*" is appended last in buildUserVintageQuery.
     */
    public static String aliasColumn(String columnString, UserVintageUnified.CustomColumns alias){
        return String.format(CoreApplication.locale," %s AS %s,", columnString, alias);
    }

    /**
     * Returns {number of distinct vintages in the cellar, total bottles}, in that order. The inner
     * query keeps the current user's rows with a positive cellar count and groups them by vintage
     * id, so each vintage contributes one row. The outer query counts those groups and sums their
     * counts. When several rows share a vintage, SQLite takes the bare cellar column from one row
     * of the group, so the counts are not added together. Example: vintage A in two rows with 3
     * each and vintage B with 2 gives {2, 5}.
     */
    public static int[] getCellarAndCountStats() {
        StringBuilder query = new StringBuilder().append("SELECT SUM(").append(UserVintageDao.Properties.Cellar_count.columnName)
                .append(") as cellar,COUNT() as count FROM (SELECT T.")
                .append(UserVintageDao.Properties.Cellar_count.columnName)
                .append(" FROM ")
                .append(UserVintageDao.TABLENAME)
                .append(" T WHERE T.")
                .append(UserVintageDao.Properties.Cellar_count.columnName)
                .append(" > 0 ")
                .append(" AND T.").append(UserVintageDao.Properties.User_id.columnName).append(" = ").append(CoreApplication.getUserId())
                .append(" GROUP BY ")
                .append(UserVintageDao.Properties.Vintage_id.columnName).append(")");

        // An aggregate query without GROUP BY in the outer select yields exactly one row, so
        // moveToFirst succeeds even when the user has nothing cellared. In that case COUNT() is 0
        // and SUM is NULL.
        Cursor c = DatabaseHelper.getUserVintageDao2().getDatabase().rawQuery(query.toString(), null);
        int cellarCount = 0, count = 0;
        if (c != null && c.moveToFirst()) {
            count = c.getInt(c.getColumnIndex("count"));
            cellarCount = c.getInt(c.getColumnIndexOrThrow("cellar"));
            c.close();
        }
        // Callers must read index 0 as the vintage count and index 1 as the bottle total. This
        // order is the reverse of the column order in the SQL.
        return new int[]{count, cellarCount};
    }

    /**
     * Counts the joined review and user vintage pairs for the current user. A user vintage whose
     * review_id matches no REVIEW row drops out of the inner join. Each matching pair counts once.
     */
    public static int countReviewedUserVintages() {
        return (int) DatabaseUtils
                .longForQuery(DatabaseHelper.getInstance().db, new StringBuilder().append(
                        "SELECT count(*) FROM REVIEW r JOIN USER_VINTAGE uv ON uv.review_id=r.local_id WHERE uv.user_id = ").append(CoreApplication.getUserId())
                        .toString(), null);
    }

    /**
     * COUNT(distinct vintage_id) makes a vintage that was wishlisted in several user vintage rows
     * count once. The userId is concatenated into the SQL rather than bound as an argument.
     */
    public static int countWishlistedVintages() {
        final String query = new StringBuilder().append("SELECT COUNT(distinct ")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(") as count FROM ")
                .append(UserVintageDao.TABLENAME)
                .append(" WHERE ")
                .append(UserVintageDao.Properties.Wishlisted_at.columnName)
                .append(" IS NOT NULL")
                .append(" AND ").append(UserVintageDao.Properties.User_id.columnName).append(" = ").append(CoreApplication.getUserId())
                .toString();

        return (int) DatabaseUtils.longForQuery(DatabaseHelper.getInstance().db, query, null);
    }
    /**
     * Returns SQL that selects every user vintage row of userId with its joined data. The string
     * carries no ORDER BY, so sortOrder only decides how SECTION is computed. filter goes into
     * both the LATEST subquery and the outer WHERE. fromTypeClause goes only into the outer WHERE.
     * Both are pasted in verbatim and must use the table aliases defined in joinPart (UV, V, W,
     * W2, R, C, and the rest).
     */
    public static String buildUserVintageQuery(Resources resources, WineSortOrder sortOrder, String filter, String fromTypeClause, long userId, boolean includeBlends) {
        // Merges the two clauses, adding " AND " only when both are non-empty. "A" and "B" give "A
        // AND B", "" and "B" give "B", and "A" and "" give "A". The outer WHERE later appends this
        // merged clause.
        fromTypeClause = new StringBuilder().append(fromTypeClause).append(!TextUtils.isEmpty(fromTypeClause) && !TextUtils.isEmpty(filter) ? " AND " : "").append(filter).toString();
        // When includeBlends is false, this inner join keeps only the GTW rows whose wine id
        // appears exactly once in the grape-to-wine table. When it is true, no extra join is added
        // and GTW stays a plain left join.
        String leftJoinGrapeToWine = includeBlends
                ? ""
                : new StringBuilder()
                .append(" INNER JOIN (SELECT ")
                .append(GrapeToWineDao.Properties.WineId.columnName)
                .append(" FROM ").append(GrapeToWineDao.TABLENAME).append(" as GTWINNERJOINPARENTHESIS GROUP BY ")
                .append(GrapeToWineDao.Properties.WineId.columnName)
                .append(" HAVING COUNT(")
                .append(GrapeToWineDao.Properties.WineId.columnName).append(") = 1) as GTWINNERJOIN on GTW.")
                .append(GrapeToWineDao.Properties.WineId.columnName)
                .append(" = GTWINNERJOIN.").append(GrapeToWineDao.Properties.WineId.columnName)
                .toString();

        // Every join is a LEFT JOIN, so a user vintage with no vintage, price, review or drinking
        // window still appears, with NULLs in those columns. The only exception is the optional
        // inner join. Food, grape and activity rows can match several times per user vintage,
        // which multiplies rows; the final GROUP BY on the local id folds them back. The same
        // string is reused inside the LATEST subquery, so both scopes share the aliases.
        String joinPart = new StringBuilder()
                .append(new StringBuilder()
                        .append(" LEFT JOIN VINTAGE V ON V.")
                        .append(VintageDao.Properties.Id.columnName).append(" = UV.")
                        .append(UserVintageDao.Properties.Vintage_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(WineDao.TABLENAME).append(" W ON W.")
                        .append(WineDao.Properties.Id.columnName).append(" = V.")
                        .append(VintageDao.Properties.Wine_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(WineryDao.TABLENAME).append(" W2 ON W2.")
                        .append(WineryDao.Properties.Id.columnName).append(" = W.")
                        .append(WineDao.Properties.Winery_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(RegionDao.TABLENAME).append(" R ON R.")
                        .append(RegionDao.Properties.Id.columnName).append(" = W.")
                        .append(WineDao.Properties.Region_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(CorrectionsDao.TABLENAME).append(" C ON C.")
                        .append(CorrectionsDao.Properties.UserVintageId.columnName).append(" = UV.")
                        .append(UserVintageDao.Properties.Local_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(GrapeToCorrectionsDao.TABLENAME).append(" GTC ON GTC.")
                        .append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName).append(" = C.")
                        .append(CorrectionsDao.Properties.UserVintageId.columnName)

                        .append(" LEFT JOIN ")
                        .append(VintageStatisticsDao.TABLENAME).append(" VS ON VS.")
                        .append(VintageStatisticsDao.Properties.Id.columnName).append(" = V.")
                        .append(VintageDao.Properties.Id.columnName)

                        .append(" LEFT JOIN ")
                        .append(WineStatisticsDao.TABLENAME).append(" WS ON WS.")
                        .append(WineStatisticsDao.Properties.Id.columnName).append(" = W.")
                        .append(WineDao.Properties.Id.columnName)

                        .append(" LEFT JOIN ")
                        .append(PriceAvailabilityDao.TABLENAME).append(" PA ON PA.")
                        .append(PriceAvailabilityDao.Properties.VintageId.columnName).append(" = V.")
                        .append(VintageDao.Properties.Id.columnName)

                        .append(" LEFT JOIN ")
                        .append(MarketPriceDao.TABLENAME).append(" MP ON MP.")
                        .append(MarketPriceDao.Properties.Id.columnName).append(" = PA.")
                        .append(PriceAvailabilityDao.Properties.Market_price_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(MedianDao.TABLENAME).append(" M ON M.")
                        .append(MedianDao.Properties.Id.columnName).append(" = PA.")
                        .append(PriceAvailabilityDao.Properties.Median_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(ReviewDao.TABLENAME).append(" R2 ON R2.")
                        .append(ReviewDao.Properties.Local_id.columnName).append(" = UV.")
                        .append(UserVintageDao.Properties.Review_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(UserDao.TABLENAME).append(" U ON U.")
                        .append(UserDao.Properties.Id.columnName)
                        .append(" = R2.").append(ReviewDao.Properties.UserId.columnName)

                        .append(" LEFT JOIN ")
                        .append(FoodToWineDao.TABLENAME).append(" FTW ON W.")
                        .append(WineDao.Properties.Id.columnName)
                        .append(" = FTW.").append(FoodToWineDao.Properties.WineId.columnName)

                        .append(" LEFT JOIN ")
                        .append(GrapeToWineDao.TABLENAME).append(" GTW ON W.")
                        .append(WineDao.Properties.Id.columnName)
                        .append(" = GTW.").append(GrapeToWineDao.Properties.WineId.columnName)

                        .append(leftJoinGrapeToWine)

                        .append(" LEFT JOIN ")
                        .append(PriceDao.TABLENAME).append(" P ON UV.")
                        .append(UserVintageDao.Properties.Price_id.columnName).append(" = P.")
                        .append(PriceDao.Properties.Id.columnName)

                        .append(" LEFT JOIN ")
                        .append(PlaceDao.TABLENAME).append(" P2 ON P2.")
                        .append(PlaceDao.Properties.Local_id.columnName).append(" = P.")
                        .append(PriceDao.Properties.LocationId.columnName)

                        .append(" LEFT JOIN ")
                        .append(LabelScanDao.TABLENAME).append(" LS ON LS.")
                        .append(LabelScanDao.Properties.Local_id.columnName).append(" = UV.")
                        .append(UserVintageDao.Properties.Local_label_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(PlaceDao.TABLENAME).append(" PL ON PL.")
                        .append(PlaceDao.Properties.Local_id.columnName).append(" = UV.")
                        .append(UserVintageDao.Properties.Scan_location_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(DrinkingWindowDao.TABLENAME).append(" D ON D.")
                        .append(DrinkingWindowDao.Properties.Id.columnName).append(" = UV.")
                        .append(UserVintageDao.Properties.Drinking_window_id.columnName)

                        .append(" LEFT JOIN ")
                        .append(LightWineryDao.TABLENAME).append(" LW ON LW.")
                        .append(LightWineryDao.Properties.Id.columnName).append(" = W.")
                        .append(WineDao.Properties.Id.columnName)

                        .append(" LEFT JOIN ")
                        .append(ActivityDao.TABLENAME).append(" A ON A.")
                        .append(ActivityDao.Properties.Object_id.columnName).append(" = UV.")
                        .append(UserVintageDao.Properties.Id.columnName)

                        .append(" LEFT JOIN ")
                        .append(ActivityStatisticsDao.TABLENAME).append(" ACS ON ACS.")
                        .append(ActivityStatisticsDao.Properties.Id.columnName).append(" = A.")
                        .append(ActivityDao.Properties.Id.columnName)

                        .toString())
                .toString();

        // Collects the select list once. It is emitted twice: in the outer select and inside the
        // LATEST subquery.
        StringBuilder columnStr = new StringBuilder();

        // The local id is aliased first, ahead of SECTION and the merged columns.
        columnStr.append(aliasColumn(new StringBuilder().append("UV.")
                .append(UserVintageDao.Properties.Local_id.columnName)
                .toString(), UserVintageUnified.CustomColumns._id));

        // When the sort order needs no section, the switch still assigns this value, so the
        // SECTION alias is always present in the select list.
        String sectionColumn;
        // the section header expression depends on the position of the sort order in its enum
        switch (sortOrder.ordinal()) {
            // Ordinal 0 gets no grouping: every row's section is NULL.
            case 0:
                sectionColumn = "NULL";
                break;
            // Ordinals 1 and 2 share price buckets. Three thresholds come from the default price
            // range when available and otherwise stay at 100, 500 and 1000.
            case 1:
            case 2:
                PriceRange priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
                int extraLowVal = 100;
                int lowVal = 500;
                int highVal = 1000;
                // A null field inside priceRange throws inside the try. Assignments made before
                // the throw stay. For example, if the defaults have been read but price_range is
                // null, extraLowVal and lowVal come from the defaults and highVal stays 1000.
                if (priceRange != null) {
                    try {
                        Range defaults = priceRange.defaults;
                        extraLowVal = (int) defaults.minimum;
                        lowVal = (int) defaults.maximum;
                        highVal = (int) priceRange.price_range.maximum;
                    } catch (Exception e) {
                        // values not read yet keep their fallbacks
                    }
                }
                // The user's own per-bottle price is tested first. When there is no price row,
                // P.AMOUNT is NULL, every P comparison is unknown, and evaluation falls through to
                // the median M.AMOUNT. Only when both are missing does the row get the escaped
                // "without verified price" label. Example with fallback thresholds: amount 1200
                // for 3 bottles gives 400, which fails < 100 and passes < 500, so the section is
                // '< 500'.
                sectionColumn = "CASE WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + extraLowVal + " " +
                        "THEN '< " + extraLowVal + "' " +
                        "WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + lowVal + " " +
                        "THEN '< " + lowVal + "' " +
                        "WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + highVal + " " +
                        "THEN '< " + highVal + "' " +
                        "WHEN P.AMOUNT / P.BOTTLE_QUANTITY >= " + highVal + " " +
                        "THEN '>= " + highVal + "' " +
                        "WHEN M.AMOUNT < " + extraLowVal + " " +
                        "THEN '< " + extraLowVal + "' " +

                        " WHEN M.AMOUNT < " + lowVal + " " +
                        "THEN '< " + lowVal + "' " +

                        " WHEN M.AMOUNT < " + highVal + " " +
                        "THEN '< " + highVal + "' " +

                        " WHEN M.AMOUNT >= " + highVal + " " +
                        "THEN '>= " + highVal + "' " +

                        " ELSE " + DatabaseUtils.sqlEscapeString(resources.getString(R.string.without_verified_price_section)) +
                        " END";
                break;
            // Sections by community average rating. NULL and 0 share one escaped label, and other
            // values are truncated by the integer cast: 3.8 becomes section 3. sqlEscapeString
            // quotes the translated string and doubles any single quote inside it, so the
            // translation cannot end the SQL literal early.
            case 3:
                sectionColumn = new StringBuilder().append("CASE WHEN VS.")
                        .append(VintageStatisticsDao.Properties.Ratings_average.columnName)
                        .append(" IS NULL OR VS.")
                        .append(VintageStatisticsDao.Properties.Ratings_average.columnName)
                        .append(" IS 0 THEN ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.without_average_rating)))
                        .append(" ELSE cast(VS.").append(VintageStatisticsDao.Properties.Ratings_average.columnName).append(" AS int)")
                        .append(" END").toString();
                break;
            // Same scheme as the average rating, applied to the user's own review rating from R2.
            // An unrated entry, with no review or rating 0, gets the "without rating" label.
            case 4:
                sectionColumn = new StringBuilder().append("CASE WHEN R2.")
                        .append(ReviewDao.Properties.Rating.columnName)
                        .append(" IS NULL OR R2.")
                        .append(ReviewDao.Properties.Rating.columnName)
                        .append(" IS 0 THEN ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.without_rating)))
                        .append(" ELSE cast(R2.").append(ReviewDao.Properties.Rating.columnName).append(" AS int)")
                        .append(" END").toString();
                break;
            // Sections by first letter. The name is the first non-null, non-empty value of
            // corrected winery, light winery and winery, with the wine name as the last resort.
            // For example, a winery named "Ridge" with no correction gives "R". Unlike the
            // WINERY_NAME_UNI column, this test also skips empty strings.
            case 5:
                sectionColumn = "SUBSTR( CASE WHEN C.WINERY_NAME IS NOT NULL AND C.WINERY_NAME IS NOT '' THEN C.WINERY_NAME" +
                        " WHEN LW.NAME IS NOT NULL AND LW.NAME IS NOT '' THEN LW.NAME" +
                        " WHEN W2.NAME IS NOT NULL AND W2.NAME IS NOT '' THEN W2.NAME" +
                        " ELSE W." + WineDao.Properties.Name.columnName + " END, 1, 1)";
                break;
            // Sections by year, with the user's correction taking priority over the vintage. A
            // non-empty corrected year is used directly. An empty corrected year gives '' when the
            // wine's vintage type is NULL and the "unspecified" label when it is 0; for any other
            // type, evaluation moves on to V.YEAR, which follows the same non-empty, NULL-type and
            // 0-type tests. Anything left over falls to the ELSE and yields V.YEAR as stored.
            case 7:
                sectionColumn = new StringBuilder().append("CASE  WHEN (C.")
                        .append(CorrectionsDao.Properties.Vintage_year.columnName)
                        .append(" IS NOT NULL AND C.")
                        .append(CorrectionsDao.Properties.Vintage_year.columnName)
                        .append(" IS NOT '')")
                        .append(" THEN C.")
                        .append(CorrectionsDao.Properties.Vintage_year.columnName)
                        .append(" WHEN ((C.")
                        .append(CorrectionsDao.Properties.Vintage_year.columnName)
                        .append(" IS NOT NULL AND C.")
                        .append(CorrectionsDao.Properties.Vintage_year.columnName)
                        .append(" IS ''")
                        .append(") AND (W.")
                        .append(WineDao.Properties.Vintage_type.columnName)
                        .append(" IS NULL))")
                        .append(" THEN ''")
                        .append(" WHEN ((C.")
                        .append(CorrectionsDao.Properties.Vintage_year.columnName)
                        .append(" IS NOT NULL AND C.")
                        .append(CorrectionsDao.Properties.Vintage_year.columnName)
                        .append(" IS ''")
                        .append(") AND (W.")
                        .append(WineDao.Properties.Vintage_type.columnName)
                        .append(" = 0))")
                        .append(" THEN ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.unspecified)))
                        .append(" WHEN (V." )
                        .append(VintageDao.Properties.Year.columnName)
                        .append(" IS NOT NULL AND V.")
                        .append(VintageDao.Properties.Year.columnName).append(" IS NOT '')")
                        .append(" THEN V.").append(VintageDao.Properties.Year.columnName)
                        .append(" WHEN ((V.").append(VintageDao.Properties.Year.columnName).append(" IS NULL OR V.").append(VintageDao.Properties.Year.columnName)
                        .append(" IS '')")
                        .append(" AND (W.").append(WineDao.Properties.Vintage_type.columnName)
                        .append(" IS NULL))")
                        .append(" THEN ''")
                        .append(" WHEN ((V.").append(VintageDao.Properties.Year.columnName).append(" IS NULL OR V.").append(VintageDao.Properties.Year.columnName)
                        .append(" IS '')")
                        .append(" AND (W.").append(WineDao.Properties.Vintage_type.columnName)
                        .append(" = 0)")
                        .append(")")
                        .append(" THEN ").append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.unspecified)))
                        .append(" ELSE V.").append(VintageDao.Properties.Year.columnName)
                        .append(" END").toString();
                break;
            // Ordinal 6 and any ordinal above 7 also land here, because this switch has no case
            // for them.
            default:
                // groups by where the current year falls in the drinking window
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // With Y as the current year, a window that started before Y and ends in Y or Y + 1
                // counts as "drink now". That test runs before the "within window" test, so a
                // window ending next year never reaches the "within window" section. Later windows
                // are "too early", ended windows are "too late", and rows without a drinking
                // window get the "unknown" label.
                sectionColumn = new StringBuilder().append("CASE WHEN D.")
                        .append(DrinkingWindowDao.Properties.Start_year.columnName).append(" < ").append(currentYear)
                        .append(" AND D.")
                        .append(DrinkingWindowDao.Properties.End_year.columnName).append(" <= ").append(currentYear + 1)
                        .append(" AND D.")
                        .append(DrinkingWindowDao.Properties.End_year.columnName).append(" >= ").append(currentYear)
                        .append(" THEN ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.drink_now_section)))
                        .append(" WHEN D.")
                        .append(DrinkingWindowDao.Properties.Start_year.columnName).append(" <= ").append(currentYear)
                        .append(" AND D.")
                        .append(DrinkingWindowDao.Properties.End_year.columnName).append(" >= ").append(currentYear)
                        .append(" THEN ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.within_drinking_window_section)))
                        .append(" WHEN D.")
                        .append(DrinkingWindowDao.Properties.Start_year.columnName).append(" > ").append(currentYear)
                        .append(" THEN ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.too_early_section)))
                        .append(" WHEN D.")
                        .append(DrinkingWindowDao.Properties.End_year.columnName).append(" < ").append(currentYear)
                        .append(" THEN ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.too_late_section)))
                        .append(" ELSE ")
                        .append(DatabaseUtils.sqlEscapeString(resources.getString(R.string.unknown_section)))
                        .append(" END").toString();
                break;
        }

        // SECTION always follows the id alias, whichever branch produced it.
        columnStr.append(aliasColumn(sectionColumn, UserVintageUnified.CustomColumns.SECTION));

        // Uses the corrected year whenever it is not NULL, so an empty corrected year wins here.
        // The section logic above treats an empty corrected year differently.
        columnStr.append(aliasColumn(new StringBuilder().append("CASE  WHEN C.")
                .append(CorrectionsDao.Properties.Vintage_year.columnName)
                .append(" IS NOT NULL THEN ")
                .append("C.").append(CorrectionsDao.Properties.Vintage_year.columnName).append(" ELSE ")
                .append("V.").append(VintageDao.Properties.Year.columnName).append(" END").toString(), UserVintageUnified.CustomColumns.VINTAGE_YEAR_UNI));

        // The user's corrected wine name overrides the catalogue name whenever the correction row
        // has one that is not NULL.
        columnStr.append(aliasColumn(new StringBuilder().append("CASE  WHEN C.")
                .append(CorrectionsDao.Properties.Wine_name.columnName)
                .append(" IS NOT NULL THEN ")
                .append("C.").append(CorrectionsDao.Properties.Wine_name.columnName).append(" ELSE ")
                .append("W.").append(WineDao.Properties.Name.columnName).append(" END").toString(), UserVintageUnified.CustomColumns.WINE_NAME_UNI));

        // Winery name priority: correction, then light winery, then the winery table. Only NULL is
        // tested, so an empty corrected name is returned as is.
        columnStr.append(aliasColumn(new StringBuilder().append("CASE  WHEN C.")
                .append(CorrectionsDao.Properties.Winery_name.columnName)
                .append(" IS NOT NULL THEN ")
                .append("C.").append(CorrectionsDao.Properties.Winery_name.columnName).append(
                        " WHEN LW." + LightWineryDao.Properties.Name.columnName + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Name.columnName +
                                " ELSE ")
                .append("W2.").append(WineryDao.Properties.Name.columnName).append(" END").toString(), UserVintageUnified.CustomColumns.WINERY_NAME_UNI));

        // Region name uses the same priority as the winery name: correction, then light winery
        // region, then the region table's name.
        columnStr.append(aliasColumn(new StringBuilder().append("CASE  WHEN C.")
                .append(CorrectionsDao.Properties.Region_name.columnName)
                .append(" IS NOT NULL THEN ")
                .append("C.").append(CorrectionsDao.Properties.Region_name.columnName).append(
                        " WHEN LW." + LightWineryDao.Properties.Region.columnName + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Region.columnName +
                                " ELSE ")
                .append("R.").append(RegionDao.Properties.Name.columnName).append(" END").toString(), UserVintageUnified.CustomColumns.REGION_NAME_UNI));

        // Country follows the same priority, with the region's country as the final fallback. It
        // is exposed as COUNTRY_CODE.
        columnStr.append(aliasColumn(new StringBuilder().append("CASE  WHEN C.")
                .append(CorrectionsDao.Properties.Country.columnName)
                .append(" IS NOT NULL THEN ")
                .append("C.").append(CorrectionsDao.Properties.Country.columnName).append(
                        " WHEN LW." + LightWineryDao.Properties.Country.columnName + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Country.columnName +
                                " ELSE ")
                .append("R.").append(RegionDao.Properties.Country.columnName).append(" END").toString(), UserVintageUnified.CustomColumns.COUNTRY_CODE));

        // The raw vintage-level average, kept separately from the merged average below so callers
        // can tell which one applied.
        columnStr.append(aliasColumn(new StringBuilder().append("VS.")
                .append(VintageStatisticsDao.Properties.Ratings_average.columnName)
                .toString(), UserVintageUnified.CustomColumns.VINTAGE_STATISTICS_AVG_RATING));

        // When the vintage statistics status equals the string form of BELOW_THRESHOLD, the
        // wine-level average is used instead. Any other status, including NULL, keeps the vintage
        // average. The enum value is put between single quotes as an SQL literal.
        columnStr.append(aliasColumn(new StringBuilder().append("CASE  WHEN VS.")
                .append(VintageStatisticsDao.Properties.Status.columnName)
                .append(" = '")
                .append(StatisticsStatus.BELOW_THRESHOLD).append("' THEN ")
                .append("WS.").append(WineStatisticsDao.Properties.Ratings_average.columnName)
                .append(" ELSE VS.")
                .append(VintageStatisticsDao.Properties.Ratings_average.columnName)
                .append(" END").toString(), UserVintageUnified.CustomColumns.STATISTICS_RATINGS_AVERAGE_UNI));

        // The median and market price columns come from the price-availability row of the vintage.
        // They are NULL when the vintage has none.
        columnStr.append(aliasColumn(new StringBuilder().append("M.")
                .append(MedianDao.Properties.Amount.columnName)
                .toString(), UserVintageUnified.CustomColumns.MEDIAN_AMOUNT));

        columnStr.append(aliasColumn(new StringBuilder().append("M.")
                .append(MedianDao.Properties.Type.columnName)
                .toString(), UserVintageUnified.CustomColumns.MEDIAN_TYPE));

        columnStr.append(aliasColumn(new StringBuilder().append("MP.")
                .append(MarketPriceDao.Properties.Id.columnName)
                .toString(), UserVintageUnified.CustomColumns.MARKET_PRICE_ID));

        columnStr.append(aliasColumn(new StringBuilder().append("MP.")
                .append(MarketPriceDao.Properties.Amount.columnName)
                .toString(), UserVintageUnified.CustomColumns.MARKET_PRICE_AMOUNT));

        columnStr.append(aliasColumn(new StringBuilder().append("MP.")
                .append(MarketPriceDao.Properties.Type.columnName)
                .toString(), UserVintageUnified.CustomColumns.MARKET_PRICE_TYPE));

        columnStr.append(aliasColumn(new StringBuilder().append("PA.")
                .append(PriceAvailabilityDao.Properties.Currency.columnName)
                .toString(), UserVintageUnified.CustomColumns.CURRENCY));

        // Both the review's id and its local id are exposed, because the joins match reviews on
        // the local id.
        columnStr.append(aliasColumn(new StringBuilder().append("R2.")
                .append(ReviewDao.Properties.Id.columnName)
                .toString(), UserVintageUnified.CustomColumns._REVIEW_ID));

        columnStr.append(aliasColumn(new StringBuilder().append("R2.")
                .append(ReviewDao.Properties.Local_id.columnName)
                .toString(), UserVintageUnified.CustomColumns.LOCAL_REVIEW_ID));

        columnStr.append(aliasColumn(new StringBuilder().append("R2.")
                .append(ReviewDao.Properties.Note.columnName)
                .toString(), UserVintageUnified.CustomColumns.REVIEW_NOTE));

        columnStr.append(aliasColumn(new StringBuilder().append("R2.")
                .append(ReviewDao.Properties.Created_at.columnName)
                .toString(), UserVintageUnified.CustomColumns.REVIEW_DATE));

        columnStr.append(aliasColumn(new StringBuilder().append("R2.")
                .append(ReviewDao.Properties.Rating.columnName)
                .toString(), UserVintageUnified.CustomColumns.REVIEW_RATING));

        columnStr.append(aliasColumn(new StringBuilder().append("R2.")
                .append(ReviewDao.Properties.ActivityId.columnName)
                .toString(), UserVintageUnified.CustomColumns.REVIEW_ACTIVITY_ID));

        // Comment and like counts come from the statistics of the activity whose object id equals
        // the user vintage id.
        columnStr.append(aliasColumn(new StringBuilder().append("ACS.")
                .append(ActivityStatisticsDao.Properties.Comments_count.columnName)
                .toString(), UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_COMMENTS_COUNT));

        columnStr.append(aliasColumn(new StringBuilder().append("ACS.")
                .append(ActivityStatisticsDao.Properties.Likes_count.columnName)
                .toString(), UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_LIKES_COUNT));

        // U is the author of the joined review, not necessarily userId, because it is joined
        // through R2's user id.
        columnStr.append(aliasColumn(new StringBuilder().append("U.")
                .append(UserDao.Properties.Image_id.columnName)
                .toString(), UserVintageUnified.CustomColumns.USER_IMAGE));

        columnStr.append(aliasColumn(new StringBuilder().append("U.")
                .append(UserDao.Properties.Is_featured.columnName)
                .toString(), UserVintageUnified.CustomColumns.FEATURED));

        // PL is the place where the label was scanned, and P2 further down is the place tied to
        // the price. Both come from the same place table under different aliases.
        columnStr.append(aliasColumn(new StringBuilder().append("PL.")
                .append(PlaceDao.Properties.Name.columnName)
                .toString(), UserVintageUnified.CustomColumns.PLACE_NAME));

        columnStr.append(aliasColumn(new StringBuilder().append("P.")
                .append(PriceDao.Properties.Amount.columnName)
                .toString(), UserVintageUnified.CustomColumns.PRICE_AMOUNT));

        columnStr.append(aliasColumn(new StringBuilder().append("P.")
                .append(PriceDao.Properties.Bottle_quantity.columnName)
                .toString(), UserVintageUnified.CustomColumns.PRICE_BOTTLE_QUANTITY));

        columnStr.append(aliasColumn(new StringBuilder().append("P.")
                .append(PriceDao.Properties.Currency.columnName)
                .toString(), UserVintageUnified.CustomColumns.PRICE_CURRENCY));

        columnStr.append(aliasColumn(new StringBuilder().append("P2.")
                .append(PlaceDao.Properties.Name.columnName)
                .toString(), UserVintageUnified.CustomColumns.PRICE_PLACE_NAME));


        // Labels the action that created the entry. Each timestamp is checked in turn, subtracting
        // the creation time and testing for <= 60000: scan, then review, then wishlist, then
        // cellar, and otherwise "added". A NULL timestamp makes the difference NULL, so that test
        // is skipped. A timestamp earlier than creation gives a negative difference, which also
        // passes. Example: no scan and a review 30000 after creation gives WAS_RATED.
        columnStr.append(aliasColumn(new StringBuilder()
                        .append("CASE  WHEN (UV.").append(UserVintageDao.Properties.Scanned_at.columnName).append(" - UV.").append(UserVintageDao.Properties.Created_at.columnName).append(") <= 60000 THEN '")
                        .append(UserVintageUnified.ActionType.WAS_SCANNED)
                        .append("' WHEN (R2.").append(ReviewDao.Properties.Created_at.columnName).append(" - UV.").append(UserVintageDao.Properties.Created_at.columnName).append(") <= 60000 THEN '")
                        .append(UserVintageUnified.ActionType.WAS_RATED)
                        .append("' WHEN (UV.").append(UserVintageDao.Properties.Wishlisted_at.columnName).append(" - UV.").append(UserVintageDao.Properties.Created_at.columnName).append(") <= 60000 THEN '")
                        .append(UserVintageUnified.ActionType.WAS_WISHLISTED)
                        .append("' WHEN (UV.").append(UserVintageDao.Properties.Cellared_at.columnName).append(" - UV.").append(UserVintageDao.Properties.Created_at.columnName).append(") <= 60000 THEN '")
                        .append(UserVintageUnified.ActionType.WAS_ADDED_CELLAR)
                        .append("' ELSE '")
                        .append(UserVintageUnified.ActionType.WAS_ADDED)
                        .append("' END")
                        .toString()
                , UserVintageUnified.CustomColumns.ACTION));

        // The user's own label scan image takes priority over the catalogue vintage image.
        columnStr.append(aliasColumn(new StringBuilder().append("CASE  WHEN LS.")
                .append(LabelScanDao.Properties.Image_id.columnName)
                .append(" IS NOT NULL THEN ")
                .append("LS.").append(LabelScanDao.Properties.Image_id.columnName).append(" ELSE ")
                .append("V.").append(VintageDao.Properties.Image_id.columnName).append(" END").toString(), UserVintageUnified.CustomColumns.IMAGE));

        columnStr.append(aliasColumn(new StringBuilder()
                        .append("D.").append(DrinkingWindowDao.Properties.Start_year.columnName)
                        .toString()
                , UserVintageUnified.CustomColumns.DRINKING_WINDOW_START_YEAR));

        columnStr.append(aliasColumn(new StringBuilder()
                        .append("D.").append(DrinkingWindowDao.Properties.End_year.columnName)
                        .toString()
                , UserVintageUnified.CustomColumns.DRINKING_WINDOW_END_YEAR));

        // Match and upload status are NULL when the entry has no label scan.
        columnStr.append(aliasColumn(new StringBuilder()
                        .append("LS.").append(LabelScanDao.Properties.Match_status.columnName)
                        .toString()
                , UserVintageUnified.CustomColumns.MATCH_STATUS));

        columnStr.append(aliasColumn(new StringBuilder()
                        .append("LS.").append(LabelScanDao.Properties.Upload_status.columnName)
                        .toString()
                , UserVintageUnified.CustomColumns.UPLOAD_STATUS));

        // Merged unit price: the user's price divided by its bottle quantity, otherwise the
        // median. Example: amount 3000 for 2 bottles gives 1500. A missing price row falls back to
        // M.AMOUNT.
        columnStr.append(aliasColumn(new StringBuilder()
                .append("CASE  WHEN P.").append(PriceDao.Properties.Amount.columnName).append(" IS NOT NULL THEN ")
                .append("P.").append(PriceDao.Properties.Amount.columnName).append(" / P.")
                .append(PriceDao.Properties.Bottle_quantity.columnName).append(" ELSE ")
                .append("M.").append(MedianDao.Properties.Amount.columnName).append(" END").toString(), UserVintageUnified.CustomColumns.PRICE_AMOUNT_UNI));

        columnStr.append(aliasColumn(new StringBuilder()
                .append("W.").append(WineDao.Properties.Vintage_type.columnName)
                .toString(), UserVintageUnified.CustomColumns.VINTAGE_TYPE));

        // Added last and without a comma, so it closes the list that every aliasColumn call left
        // open. The merged aliases therefore come before the raw user vintage columns.
        columnStr.append(" UV.*");


        // The LATEST subquery groups this user's filtered rows by vintage and exposes, per
        // vintage, the highest review id and highest user vintage id as latest_review_id and
        // latest_user_vintage. It also recomputes the whole select list. The outer query does not
        // select these columns, but fromTypeClause can refer to LATEST.latest_review_id or
        // LATEST.latest_user_vintage because the join is in scope. The final GROUP BY on the local
        // id returns one row per user vintage despite the one-to-many joins.
        String queryString = "SELECT" + columnStr.toString() + " FROM " + UserVintageDao.TABLENAME + " UV" + new StringBuilder()
                .append(joinPart)
                .append(" LEFT JOIN (SELECT UV.").
                        append(UserVintageDao.Properties.Vintage_id.columnName).
                        append(" AS VINTAGE_ID, MAX(UV.")
                .append(UserVintageDao.Properties.Review_id.columnName)
                .append(") as latest_review_id, MAX(UV.")
                .append(UserVintageDao.Properties.Id.columnName)
                .append(") as latest_user_vintage, ")
                .append(columnStr.toString())
                .append(" FROM  ")
                .append(UserVintageDao.TABLENAME).append(" AS UV")
                .append(joinPart)
                .append(" WHERE UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(userId)
                .append(TextUtils.isEmpty(filter) ? "" : (" AND " + filter)).
                        append(" GROUP BY UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(") as LATEST on UV.")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(" = LATEST.VINTAGE_ID WHERE UV.")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(userId)
                .append(TextUtils.isEmpty(fromTypeClause) ? "" : " AND ").append(fromTypeClause).append(" GROUP BY UV.")
                .append(UserVintageDao.Properties.Local_id.columnName).toString();

        return queryString;
    }

    /**
     * Returns up to 50 of the current user's scanned entries, newest first by creation time. The
     * two where conditions are combined with AND.
     */
    public static List<UserVintage> getRecentUserVintages(){
        QueryBuilder<UserVintage> qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
        qb.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Scanned_at.isNotNull());
        qb.orderDesc(UserVintageDao.Properties.Created_at);
        qb.limit(50);
        return qb.list();

    }

    /**
     * greenDAO's queryRaw appends this text after its own select of the user vintage table, which
     * it aliases T. That is why the text starts with a join and refers to T. Because the WHERE
     * tests R.rating >= 4, rows with no joined review are excluded, even though the join is a LEFT
     * JOIN. Results are ordered by review creation time, newest first.
     */
    public static List<UserVintage> getTopRatedUserVintages(){
        final String customWhere = new StringBuilder()
                .append(" LEFT JOIN REVIEW R ON R.").append(ReviewDao.Properties.Local_id.columnName)
                .append(" = T.").append(UserVintageDao.Properties.Review_id.columnName)
                .append(" WHERE R.").append(ReviewDao.Properties.Rating.columnName).append(" >= 4")
                .append(" AND T.").append(UserVintageDao.Properties.Vintage_id.columnName).append(" IS NOT NULL ")
                .append(" AND T." + UserVintageDao.Properties.User_id.columnName + " = ")
                .append(CoreApplication.getUserId()).append(" ORDER BY ")
                .append("R.").append(ReviewDao.Properties.Created_at.columnName)
                .append(" DESC ").toString();
        return DatabaseHelper.getUserVintageDao2().queryRaw(customWhere);
    }
}
