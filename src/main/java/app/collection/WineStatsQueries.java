/*
 * Builds and runs raw SQLite queries that tally the current user's collected wines by country,
 * food pairing, grape, place, wine type and style. Each result row becomes a FilterItem carrying a
 * label, a count and, where the query supplies one, an id. Every query is scoped to
 * CoreApplication.getUserId(). When the mode is RATED_WINES, every query is also narrowed to
 * entries with a review whose rating is not 0.0. In getCountries, getPlaces and getWineTypes,
 * reviewColumnClause adds the review column inside the subquery so that the outer rated filter can
 * test it. Results are sorted by count, largest first, and an empty list comes back when the
 * cursor is null or has no rows.
 */
package app.collection;

import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;


import app.wine.filter.WineListType;

import com.soltator.CoreApplication;
import com.soltator.database.R;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.FoodToWineDao;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.PriceDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;

import converters.WineTypeConverter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;


import app.wine.list.FilterItem;

import soltator.database.DatabaseHelper;

/**
 * Holds only the list mode, the resources and a type converter; no results are cached, so each
 * getter runs its query against the database again.
 */
public class WineStatsQueries {
    /* Restricts the grape join to wines that have exactly one grape. */
    public static final String grapeWinnerJoin = " INNER JOIN (SELECT " + GrapeToWineDao.Properties.WineId.columnName + " FROM " + "GRAPE_TO_WINE" + " as " + "GTWINNERJOINPARENTHESIS" + " GROUP BY " + GrapeToWineDao.Properties.WineId.columnName + " HAVING COUNT(" + GrapeToWineDao.Properties.WineId.columnName + ") = 1) as GTWINNERJOIN on GTW." + GrapeToWineDao.Properties.WineId.columnName + " = GTWINNERJOIN." + GrapeToWineDao.Properties.WineId.columnName;
    /**
     * Fixed at construction. RATED_WINES switches on the review column and the rating filters in
     * every query, and any other value leaves them out, so one instance always produces one kind
     * of tally.
     */
    public final WineListType mode;
    /**
     * Read only by getWineTypes to look up localized type labels, so it must be non-null before
     * that method is called.
     */
    public Resources resources;
    /**
     * Turns the integer TYPE_ID read in getWineTypes into a WineType for the label switch.
     */
    public WineTypeConverter wineTypeConverter = new WineTypeConverter();

    /**
     * Stores both arguments without checking them; a null resources only surfaces later, in
     * getWineTypes.
     */
    public WineStatsQueries(WineListType wineListType, Resources resources) {
        this.mode = wineListType;
        this.resources = resources;
    }

    /**
     * Returns ", UV." plus the review id column for RATED_WINES, and an empty string otherwise.
     * The leading comma means it must follow at least one selected column. It must be added to
     * every branch of a UNION alike, so that the branches keep the same number of columns.
     */
    public String reviewColumnClause(WineListType wineListType) {
        String clause;
        if (wineListType == WineListType.RATED_WINES) {
            StringBuilder builder = new StringBuilder(", UV.");
            builder.append(UserVintageDao.Properties.Review_id.columnName);
            clause = builder.toString();
        } else {
            clause = "";
        }
        return clause;
    }

    /**
     * Opens a fresh WHERE clause, so it fits outer queries with no condition yet, such as those in
     * getPlaces and getWineTypes. A row passes when its review id is set and is not the local id
     * of any REVIEW row rated exactly 0.0. No review drops the row, a review rated 0.0 drops it,
     * and a review rated 3.5 keeps it. The column is unqualified, so it resolves to the review
     * column that reviewColumnClause put in the subquery. Outside RATED_WINES a single space comes
     * back and the query is unchanged.
     */
    public String ratedWineFilter() {
        if (this.mode == WineListType.RATED_WINES) {
            StringBuilder builder = new StringBuilder(" WHERE ");
            builder.append(UserVintageDao.Properties.Review_id.columnName);
            builder.append(" IS NOT NULL  AND ");
            builder.append(UserVintageDao.Properties.Review_id.columnName);
            builder.append(" NOT IN ( SELECT ");
            builder.append(ReviewDao.Properties.Local_id.columnName);
            builder.append(" FROM ");
            builder.append("REVIEW");
            builder.append(" WHERE ");
            return builder.append(ReviewDao.Properties.Rating.columnName).append(" = 0.0 )").toString();
        }
        return " ";
    }

    /**
     * Same test as ratedWineFilter, but joined with AND. It suits queries that already end in a
     * condition: the user-id test in getFoods and getWineStyles, or COUNTRY IS NOT NULL in
     * getCountries.
     */
    public String andRatedWineFilter() {
        if (this.mode == WineListType.RATED_WINES) {
            StringBuilder builder = new StringBuilder(" AND ");
            builder.append(UserVintageDao.Properties.Review_id.columnName);
            builder.append(" IS NOT NULL AND ");
            builder.append(UserVintageDao.Properties.Review_id.columnName);
            builder.append(" NOT IN ( SELECT ");
            builder.append(ReviewDao.Properties.Local_id.columnName);
            builder.append(" FROM ");
            builder.append("REVIEW");
            builder.append(" WHERE ");
            return builder.append(ReviewDao.Properties.Rating.columnName).append(" = 0.0 )").toString();
        }
        return " ";
    }

    /**
     * Counts the user's vintages per country code and returns the counts with English country
     * names, dropping rows whose country is null or empty.
     */
    public ArrayList<FilterItem> getCountries() {
        ArrayList<FilterItem> countries = new ArrayList<>();
        // The derived table unions three ways a user vintage can get a country. UNION, not UNION
        // ALL, merges rows that repeat the same local id, country and review column.
        StringBuilder builder = new StringBuilder(" ( SELECT UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        // A correction's country wins over the country of the wine's region. IFNULL takes the
        // correction only when the left join matched one.
        builder.append(", IFNULL( C.");
        builder.append(CorrectionsDao.Properties.Country.columnName);
        builder.append(", R.");
        builder.append(RegionDao.Properties.Country.columnName);
        builder.append(") AS COUNTRY ");
        builder.append(reviewColumnClause(this.mode));
        builder.append(" FROM ");
        builder.append("USER_VINTAGE");
        builder.append(" UV  JOIN ").append("VINTAGE").append(" V  ON V.");
        builder.append(VintageDao.Properties.Id.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(" JOIN ");
        builder.append("WINE");
        builder.append(" W  ON W.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" = V.");
        builder.append(VintageDao.Properties.Wine_id.columnName);
        // A LEFT JOIN keeps vintages whose wine has no region. Their country is null unless a
        // correction supplies one, and the outer filter later drops such nulls.
        builder.append(" LEFT JOIN ");
        builder.append("REGION");
        builder.append(" R  ON R.");
        builder.append(RegionDao.Properties.Id.columnName);
        builder.append(" = W.");
        builder.append(WineDao.Properties.Region_id.columnName);
        builder.append(" LEFT JOIN ");
        builder.append("CORRECTIONS");
        builder.append(" C  ON C.");
        builder.append(CorrectionsDao.Properties.UserVintageId.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        builder.append(" AND C.");
        builder.append(CorrectionsDao.Properties.Country.columnName);
        // Corrections with an empty country fail the join condition itself. IFNULL then falls back
        // to the region's country instead of yielding an empty string.
        builder.append(" != ''  WHERE UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        // The second branch takes the country of the winery's region for wines whose own region id
        // is the empty string while the winery's region id is set.
        builder.append(" UNION  SELECT UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        builder.append(", R.");
        builder.append(RegionDao.Properties.Country.columnName);
        builder.append(reviewColumnClause(this.mode));
        builder.append(" FROM ");
        builder.append("USER_VINTAGE");
        builder.append(" UV  JOIN ").append("VINTAGE").append(" V  ON V.");
        builder.append(VintageDao.Properties.Id.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(" JOIN ");
        builder.append("WINE");
        builder.append(" W  ON W.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" = V.");
        builder.append(VintageDao.Properties.Wine_id.columnName);
        builder.append(" JOIN ");
        builder.append("WINERY");
        builder.append(" WR  ON WR.");
        builder.append(WineryDao.Properties.Id.columnName);
        builder.append(" = W.");
        builder.append(WineDao.Properties.Winery_id.columnName);
        builder.append(" LEFT JOIN ");
        builder.append("REGION");
        builder.append(" R  ON R.");
        builder.append(RegionDao.Properties.Id.columnName);
        builder.append(" = WR.");
        builder.append(WineryDao.Properties.Region_id.columnName);
        builder.append(" WHERE W.");
        builder.append(WineDao.Properties.Region_id.columnName);
        builder.append(" == ''  AND WR.");
        builder.append(WineryDao.Properties.Region_id.columnName);
        builder.append(" != ''  AND UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        // The third branch matches LIGHT_WINERY rows on the vintage's wine id and takes the light
        // winery's country.
        builder.append(" UNION  SELECT UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        builder.append(", LW.");
        builder.append(LightWineryDao.Properties.Country.columnName);
        builder.append(reviewColumnClause(this.mode));
        builder.append(" FROM ");
        builder.append("USER_VINTAGE");
        builder.append(" UV  JOIN ").append("VINTAGE").append(" V  ON V.");
        builder.append(VintageDao.Properties.Id.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(" JOIN ");
        builder.append("LIGHT_WINERY");
        builder.append(" LW  ON LW.");
        builder.append(LightWineryDao.Properties.Id.columnName);
        builder.append(" = V.");
        builder.append(VintageDao.Properties.Wine_id.columnName);
        builder.append(" WHERE UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        builder.append(" ) ");
        // Counts local ids without DISTINCT. A vintage that two branches give the same country
        // collapses in the UNION, but with two different countries it counts once under each.
        StringBuilder query = new StringBuilder("SELECT COUNTRY ");
        query.append(", count( ");
        query.append(" LOCAL_ID) AS count FROM ");
        query.append(builder.toString());
        // Removes null countries in SQL; empty strings are removed in the read loop below.
        query.append(" WHERE COUNTRY IS NOT NULL");
        query.append(andRatedWineFilter());
        query.append(" GROUP BY COUNTRY  ORDER BY count DESC");
        // No bind arguments are passed; the user id and all filters are already inlined in the SQL
        // text.
        Cursor cursor = DatabaseHelper.getInstance().db.rawQuery(query.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FilterItem filterItem = new FilterItem();
                // Reads the COUNTRY alias through the region country column name, so this works
                // only while that name is COUNTRY. Rows with an empty code add no item.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName)))) {
                    // Uses the stored value as a region code for Locale. For example, a stored FR
                    // gives the name France, the English display name.
                    String displayCountry = new Locale("", cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName))).getDisplayCountry(Locale.ENGLISH);
                    Objects.requireNonNull(displayCountry, "<set-?>");
                    filterItem.countryName = displayCountry;
                    filterItem.countryCount = cursor.getInt(cursor.getColumnIndex("count"));
                    String countryCode = cursor.getString(cursor.getColumnIndex(RegionDao.Properties.Country.columnName));
                    Objects.requireNonNull(countryCode, "<set-?>");
                    filterItem.countryCode = countryCode;
                    countries.add(filterItem);
                }
            }
            cursor.close();
        }
        return countries;
    }

    /**
     * Counts the user's vintages per paired food by following vintage, wine, FOOD_TO_WINE and FOOD
     * with inner joins, so wines without any food pairing never appear.
     */
    public ArrayList<FilterItem> getFoods() {
        ArrayList<FilterItem> foods = new ArrayList<>();
        // The FROM clause ends with the user-id condition. That is why the rated filter later uses
        // the AND form.
        StringBuilder builder = new StringBuilder(" from USER_VINTAGE UV JOIN VINTAGE b ON UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(" = b.");
        builder.append(VintageDao.Properties.Id.columnName);
        builder.append(" JOIN ");
        builder.append("WINE");
        builder.append(" c ON b.");
        builder.append(VintageDao.Properties.Wine_id.columnName);
        builder.append(" = c.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" JOIN ");
        builder.append("FOOD_TO_WINE");
        builder.append(" d ON c.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" = d.");
        builder.append(FoodToWineDao.Properties.WineId.columnName);
        builder.append(" JOIN ");
        builder.append("FOOD");
        builder.append(" e ON d.");
        builder.append(FoodToWineDao.Properties.FoodId.columnName);
        builder.append(" = e.");
        builder.append(FoodDao.Properties.Id.columnName);
        builder.append(" WHERE UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        String fromClause = builder.toString();
        // The count is not distinct. Two user vintage rows whose wine pairs with the same food
        // give that food a count of 2.
        StringBuilder query = new StringBuilder("select e. ");
        query.append(FoodDao.Properties.Id.columnName);
        query.append(", e.");
        query.append(FoodDao.Properties.Name.columnName);
        query.append(", count( ");
        query.append("UV.");
        query.append(UserVintageDao.Properties.Vintage_id.columnName);
        query.append(") as count");
        query.append(fromClause);
        query.append(andRatedWineFilter());
        // Groups by food name, not id. Two food rows with the same name merge into one item, and
        // its id comes from one of them.
        query.append(" GROUP BY e.");
        query.append(FoodDao.Properties.Name.columnName).append(" ORDER BY count DESC");
        Cursor cursor = DatabaseHelper.getInstance().db.rawQuery(query.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FilterItem filterItem = new FilterItem();
                String foodName = cursor.getString(cursor.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName));
                // A null food name throws NullPointerException here and ends the whole call
                // without a result.
                Objects.requireNonNull(foodName, "<set-?>");
                filterItem.foodName = foodName;
                filterItem.foodCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                filterItem.foodId = cursor.getInt(cursor.getColumnIndex(FoodDao.Properties.Id.columnName));
                foods.add(filterItem);
            }
            cursor.close();
        }
        return foods;
    }

    /**
     * Counts grapes with blends included, exactly as getGrapes(true).
     */
    public ArrayList<FilterItem> getGrapes() {
        return getGrapes(true);
    }

    /**
     * Counts the user's vintages per grape. Grapes the user set in a correction take the place of
     * the wine's own grapes, and includeBlends decides whether wines that list several grapes are
     * counted.
     */
    public ArrayList<FilterItem> getGrapes(boolean includeBlends) {
        ArrayList<FilterItem> grapes = new ArrayList<>();
        // With includeBlends false, grapeWinnerJoin is spliced right after the GRAPE_TO_WINE join,
        // because it refers to the GTW alias defined there. A Merlot-Cabernet blend has two rows
        // and drops out, while a pure Merlot has one and stays. A wine with no grape row drops out
        // too, because GTW's wine id is null and the equality fails.
        String blendFilterJoin = includeBlends ? "" : grapeWinnerJoin;
        StringBuilder builder = new StringBuilder("(SELECT UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        // Each row takes its grape from GC when a GRAPE_TO_CORRECTIONS row matched, and from the
        // wine's own grape otherwise. Name and id use the same test, so both always come from the
        // same grape.
        builder.append(", CASE WHEN GTC.");
        builder.append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName);
        builder.append(" IS NOT NULL THEN GC.");
        builder.append(GrapeDao.Properties.Name.columnName);
        builder.append(" ELSE G.");
        builder.append(GrapeDao.Properties.Name.columnName);
        builder.append(" END AS NAME, CASE WHEN GTC.");
        builder.append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName);
        builder.append(" IS NOT NULL THEN GC.");
        builder.append(GrapeDao.Properties.Id.columnName);
        builder.append(" ELSE G.");
        builder.append(GrapeDao.Properties.Id.columnName);
        builder.append(" END AS ID FROM ");
        builder.append("USER_VINTAGE");
        builder.append(" UV JOIN ");
        builder.append("VINTAGE");
        builder.append(" V ON UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(" = V.");
        builder.append(VintageDao.Properties.Id.columnName);
        // In RATED_WINES the rating test is an inner join to REVIEW rather than one of the string
        // helpers. Vintages with no review, or with a 0.0 rating, never reach the grape joins.
        builder.append(this.mode == WineListType.RATED_WINES ? new StringBuilder(" JOIN REVIEW REV ON UV.").append(UserVintageDao.Properties.Review_id.columnName).append(" = REV.").append(ReviewDao.Properties.Local_id.columnName).append(" AND REV.").append(ReviewDao.Properties.Rating.columnName).append(" != 0.0").toString() : "");
        builder.append(" JOIN ");
        builder.append("WINE");
        builder.append(" W ON V.");
        builder.append(VintageDao.Properties.Wine_id.columnName);
        builder.append(" = W.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" LEFT JOIN ");
        builder.append("GRAPE_TO_WINE");
        builder.append(" GTW ON W.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" = GTW.");
        builder.append(GrapeToWineDao.Properties.WineId.columnName);
        builder.append(blendFilterJoin);
        builder.append(" LEFT JOIN ");
        builder.append("GRAPE");
        builder.append(" G ON G.");
        builder.append(GrapeDao.Properties.Id.columnName);
        builder.append(" = GTW.");
        builder.append(GrapeToWineDao.Properties.GrapeId.columnName);
        // Grape corrections are matched by comparing their CorrectionsId with the user vintage's
        // local id.
        builder.append(" LEFT JOIN ");
        builder.append("GRAPE_TO_CORRECTIONS");
        builder.append(" GTC ON GTC.");
        builder.append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        builder.append(" LEFT JOIN ");
        builder.append("GRAPE");
        builder.append(" GC ON GC.");
        builder.append(GrapeDao.Properties.Id.columnName);
        builder.append(" = GTC.");
        builder.append(GrapeToCorrectionsDao.Properties.GrapeId.columnName);
        builder.append(" WHERE UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        // This WHERE belongs to the outer query, after the derived table closes. It drops rows
        // where neither source gave a grape, before grouping.
        builder.append(" ) WHERE ");
        builder.append(GrapeDao.Properties.Id.columnName).append(" IS NOT NULL");
        // The outer query names the subquery's NAME and ID aliases through the grape column names,
        // so those names must stay NAME and ID.
        StringBuilder query = new StringBuilder("SELECT ");
        query.append(GrapeDao.Properties.Name.columnName);
        query.append(", ");
        query.append(GrapeDao.Properties.Id.columnName);
        query.append(", count( ");
        // DISTINCT matters because the two grape joins multiply rows. A two-grape wine with a
        // two-grape correction gives four rows, each showing one corrected grape twice; counting
        // distinct local ids keeps each user vintage at one per grape.
        query.append("DISTINCT LOCAL_ID) AS count FROM ");
        query.append(builder.toString());
        query.append(" GROUP BY ");
        query.append(GrapeDao.Properties.Id.columnName).append(" ORDER BY count DESC");
        Cursor cursor = DatabaseHelper.getInstance().db.rawQuery(query.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FilterItem filterItem = new FilterItem();
                // Reads the NAME column through the food name column name, which must equal NAME
                // as well. A null name throws NullPointerException.
                String grapeName = cursor.getString(cursor.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName));
                Objects.requireNonNull(grapeName, "<set-?>");
                filterItem.grapeName = grapeName;
                filterItem.grapeCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                filterItem.grapeId = cursor.getInt(cursor.getColumnIndex(GrapeDao.Properties.Id.columnName));
                grapes.add(filterItem);
            }
            cursor.close();
        }
        return grapes;
    }

    /**
     * Counts the user's vintages per place, where a vintage is linked to a place either by its
     * scan location or by the location of its price entry.
     */
    public ArrayList<FilterItem> getPlaces() {
        ArrayList<FilterItem> places = new ArrayList<>();
        // The first branch takes the place where the vintage was scanned, skipping vintages with
        // no scan location.
        StringBuilder builder = new StringBuilder("( SELECT L.");
        builder.append(PlaceDao.Properties.Id.columnName);
        builder.append(", L.");
        builder.append(PlaceDao.Properties.Name.columnName);
        builder.append(", L.");
        builder.append(PlaceDao.Properties.Local_id.columnName);
        builder.append(" PLACE_LOCAL_ID, UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        builder.append(reviewColumnClause(this.mode));
        builder.append(" FROM ");
        builder.append("USER_VINTAGE");
        builder.append(" UV  JOIN ");
        builder.append("PLACE");
        builder.append(" L  ON L.");
        builder.append(PlaceDao.Properties.Local_id.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Scan_location_id.columnName);
        builder.append(" WHERE UV.");
        builder.append(UserVintageDao.Properties.Scan_location_id.columnName);
        builder.append(" IS NOT NULL AND UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        // The second branch takes the place stored on the vintage's price entry. A vintage scanned
        // and priced at the same place yields identical rows, which UNION merges.
        builder.append(" UNION ");
        builder.append(" SELECT L.");
        builder.append(PlaceDao.Properties.Id.columnName);
        builder.append(", L.");
        builder.append(PlaceDao.Properties.Name.columnName);
        builder.append(", L.");
        builder.append(PlaceDao.Properties.Local_id.columnName);
        builder.append(" PLACE_LOCAL_ID, UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        builder.append(reviewColumnClause(this.mode));
        builder.append(" FROM ");
        builder.append("USER_VINTAGE");
        builder.append(" UV  JOIN ").append("PRICE").append(" P  ON P.");
        builder.append(PriceDao.Properties.Id.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Price_id.columnName);
        builder.append(" JOIN ");
        builder.append("PLACE");
        builder.append(" L  ON L.");
        builder.append(PlaceDao.Properties.Local_id.columnName);
        builder.append(" = P.");
        builder.append(PriceDao.Properties.LocationId.columnName);
        builder.append(" WHERE P.");
        builder.append(PriceDao.Properties.LocationId.columnName);
        builder.append(" IS NOT NULL ");
        builder.append("AND UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        builder.append(" )");
        // COUNT(DISTINCT LOCAL_ID) counts a vintage once per group even when both branches link it
        // there with different place rows. Grouping by NAME merges places that share a name, and
        // ID and PLACE_LOCAL_ID then come from one of their rows.
        StringBuilder query = new StringBuilder("SELECT ID, NAME,  PLACE_LOCAL_ID, COUNT(DISTINCT  LOCAL_ID) AS count FROM ");
        query.append(builder.toString());
        // Adds a WHERE after the subquery closes. It can test the review id only because both
        // branches added it through reviewColumnClause.
        query.append(ratedWineFilter());
        query.append(" GROUP BY ");
        query.append("NAME");
        query.append("  ORDER BY ");
        query.append("count DESC");
        Cursor cursor = DatabaseHelper.getInstance().db.rawQuery(query.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FilterItem filterItem = new FilterItem();
                String placeName = cursor.getString(cursor.getColumnIndexOrThrow(PlaceDao.Properties.Name.columnName));
                Objects.requireNonNull(placeName, "<set-?>");
                filterItem.placeName = placeName;
                filterItem.placeLocalId = cursor.getLong(cursor.getColumnIndexOrThrow("PLACE_LOCAL_ID"));
                filterItem.placeCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                // Every item built here gets the literal source offline; this query sets no other
                // source value.
                filterItem.source = "offline";
                places.add(filterItem);
            }
            cursor.close();
        }
        return places;
    }

    /**
     * Counts the user's vintages per wine type, preferring a type from the user's correction, and
     * maps each type to a localized label.
     */
    public ArrayList<FilterItem> getWineTypes() {
        ArrayList<FilterItem> wineTypes = new ArrayList<>();
        StringBuilder builder = new StringBuilder("( SELECT ");
        // IFNULL takes the correction's type when the left join matched one. Corrections with an
        // empty type fail the join condition, so the wine's own type is used for them.
        builder.append("IFNULL (C.");
        builder.append(CorrectionsDao.Properties.Wine_type_id.columnName);
        builder.append(", W.");
        builder.append(WineDao.Properties.Type_id.columnName);
        builder.append(" ) AS TYPE_ID, UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(reviewColumnClause(this.mode));
        builder.append(" FROM ");
        builder.append("USER_VINTAGE").append(" UV ").append(" JOIN ");
        builder.append("VINTAGE");
        builder.append(" V");
        builder.append("  ON ");
        builder.append("V");
        builder.append(".");
        builder.append(VintageDao.Properties.Id.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(" JOIN ");
        builder.append("WINE");
        builder.append(" W  ON W.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" = V.");
        builder.append(VintageDao.Properties.Wine_id.columnName);
        builder.append(" LEFT JOIN ");
        builder.append("CORRECTIONS");
        builder.append(" C  ON C.");
        builder.append(CorrectionsDao.Properties.UserVintageId.columnName);
        builder.append(" = UV.");
        builder.append(UserVintageDao.Properties.Local_id.columnName);
        builder.append(" AND C.");
        builder.append(CorrectionsDao.Properties.Wine_type_id.columnName);
        builder.append(" != ''");
        builder.append(" WHERE UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        builder.append(")");
        // Counts VINTAGE_ID without DISTINCT, which relies on the user vintage's vintage-id column
        // being named VINTAGE_ID. Two user entries of one vintage count twice.
        StringBuilder query = new StringBuilder("SELECT TYPE_ID");
        query.append(" , count(  VINTAGE_ID) AS count FROM ");
        query.append(builder.toString());
        // The rated filter opens the outer WHERE and tests the review column exposed by
        // reviewColumnClause inside the subquery.
        query.append(ratedWineFilter());
        query.append(" GROUP BY ");
        query.append("TYPE_ID");
        query.append(" ORDER BY ");
        query.append("count DESC");
        Cursor cursor = DatabaseHelper.getInstance().db.rawQuery(query.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FilterItem filterItem = new FilterItem();
                // Reads the TYPE_ID alias through the wine type column name, which must stay
                // TYPE_ID, and converts the integer with fromNumber.
                WineType wineType = this.wineTypeConverter.fromNumber(cursor.getInt(cursor.getColumnIndex(WineDao.Properties.Type_id.columnName)));
                String typeName;
                // Six known types get their own localized label. Every other WineType value gets
                // the unknown label, while wineType still keeps the enum value.
                switch (wineType) {
                    case RED:
                        typeName = this.resources.getString(R.string.localized_red_wine);
                        break;
                    case WHITE:
                        typeName = this.resources.getString(R.string.localized_white_wine);
                        break;
                    case SPARKLING:
                        typeName = this.resources.getString(R.string.localized_sparkling);
                        break;
                    case ROSE:
                        typeName = this.resources.getString(R.string.localized_rose_wine);
                        break;
                    case FORTIFIED:
                        typeName = this.resources.getString(R.string.localized_fortified_wine);
                        break;
                    case DESSERT:
                        typeName = this.resources.getString(R.string.localized_dessert_wine);
                        break;
                    default:
                        typeName = this.resources.getString(R.string.localized_unknown);
                        break;
                }
                filterItem.wineType = wineType;
                Objects.requireNonNull(typeName, "<set-?>");
                filterItem.wineTypeName = typeName;
                filterItem.wineTypeCount = cursor.getInt(cursor.getColumnIndex("count"));
                // Stores the raw integer as a decimal string; a TYPE_ID of 3 becomes "3".
                String typeId = String.valueOf(cursor.getInt(cursor.getColumnIndex(WineDao.Properties.Type_id.columnName)));
                Objects.requireNonNull(typeId, "<set-?>");
                filterItem.wineTypeId = typeId;
                wineTypes.add(filterItem);
            }
            cursor.close();
        }
        return wineTypes;
    }

    /**
     * Counts the user's vintages per wine style through inner joins, so wines with no style, or a
     * style missing from WINE_STYLE, never appear.
     */
    public ArrayList<FilterItem> getWineStyles() {
        ArrayList<FilterItem> wineStyles = new ArrayList<>();
        StringBuilder builder = new StringBuilder(" from USER_VINTAGE UV JOIN VINTAGE b ON UV.");
        builder.append(UserVintageDao.Properties.Vintage_id.columnName);
        builder.append(" = b.");
        builder.append(VintageDao.Properties.Id.columnName);
        builder.append(" JOIN ");
        builder.append("WINE");
        builder.append(" c ON b.");
        builder.append(VintageDao.Properties.Wine_id.columnName);
        builder.append(" = c.");
        builder.append(WineDao.Properties.Id.columnName);
        builder.append(" JOIN ");
        builder.append("WINE_STYLE");
        builder.append(" d ON c.");
        builder.append(WineDao.Properties.Style_id.columnName);
        builder.append(" = d.");
        builder.append(WineStyleDao.Properties.Id.columnName);
        builder.append(" WHERE UV.");
        builder.append(UserVintageDao.Properties.User_id.columnName);
        builder.append(" = ");
        builder.append(CoreApplication.getUserId());
        String fromClause = builder.toString();
        StringBuilder query = new StringBuilder("select d.");
        query.append(WineStyleDao.Properties.Id.columnName);
        query.append(", d.");
        query.append(WineStyleDao.Properties.Name.columnName);
        // Aliasing the style name as name gives the read loop a fixed column to look up.
        query.append(" as name");
        query.append(", count( ");
        query.append(" UV.");
        query.append(UserVintageDao.Properties.Vintage_id.columnName);
        query.append(") as count");
        query.append(fromClause);
        // The FROM clause already ends in the user-id condition, so the AND form of the rated
        // filter is used.
        query.append(andRatedWineFilter());
        // Groups by style id, unlike getFoods, which groups by name. Two styles that share a name
        // stay separate items.
        query.append(" GROUP BY d.");
        query.append(WineStyleDao.Properties.Id.columnName).append(" ORDER BY count DESC");
        Cursor cursor = DatabaseHelper.getInstance().db.rawQuery(query.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FilterItem filterItem = new FilterItem();
                String styleName = cursor.getString(cursor.getColumnIndex("name"));
                // A null style name throws NullPointerException here and aborts the call.
                Objects.requireNonNull(styleName, "<set-?>");
                filterItem.styleName = styleName;
                filterItem.styleCount = cursor.getInt(cursor.getColumnIndex("count"));
                filterItem.styleId = cursor.getInt(cursor.getColumnIndex(WineStyleDao.Properties.Id.columnName));
                wineStyles.add(filterItem);
            }
            cursor.close();
        }
        return wineStyles;
    }
}
