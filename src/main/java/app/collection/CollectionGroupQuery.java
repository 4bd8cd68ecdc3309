/*
 * Builds the filter lists for a user's own wines: countries, foods, grapes, places, wine types and
 * wine styles, each with a count, read from the local SQLite database as FilterItem lists. Each
 * facet method builds a derived table of distinct (vintage, facet) rows for the user returned by
 * CoreApplication.getUserId(). reviewColumnClause adds the mode's user-vintage column to that
 * table. An outer query then filters it with ratedWineFilter or andRatedWineFilter and counts
 * distinct vintages per facet value, with the largest count first. In MYCOLLECTION_WINES mode a
 * second query over the same derived table first sums cellar counts into a map, and each item then
 * takes its cellar count from that map. The mode and resources fields come from WineStatsQueries.
 */
package app.collection;

import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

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
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;

import converters.WineTypeConverter;

import soltator.database.DatabaseHelper;

import app.wine.filter.WineListType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.wine.list.FilterItem;

/**
 * Only MYCOLLECTION_WINES and WISHLISTED_WINES are supported. Every facet method builds its SQL
 * through reviewColumnClause(mode), so any other mode throws IllegalArgumentException before a
 * query runs.
 */
public class CollectionGroupQuery extends WineStatsQueries {

    /**
     * Turns the numeric type id read in getWineTypes into a WineType, which picks the localized
     * label.
     */
    public WineTypeConverter wineTypeMapper = new WineTypeConverter();

    /**
     * The mode chosen here fixes which user-vintage column each query exposes and filters on. The
     * resources are used only to localize wine type names.
     */
    public CollectionGroupQuery(WineListType mode, Resources resources) {
        super(mode,resources);
    }

    /**
     * Returns a select-list fragment with a leading comma, so it can be appended straight after
     * the last selected column of a derived table. The extra column lets the outer WHERE test it
     * and lets the cellar query SUM it. Every caller here passes the mode field, and unsupported
     * types throw.
     */
    @Override
    public String reviewColumnClause(WineListType type) {
        if (type == WineListType.MYCOLLECTION_WINES){
            return ", UV." + UserVintageDao.Properties.Cellar_count.columnName;
        } else if (type == WineListType.WISHLISTED_WINES){
            return ", UV." + UserVintageDao.Properties.Wishlisted_at.columnName;
        } else {
            throw new IllegalArgumentException("Type must be MY_COLLECTION");
        }
    }

    /**
     * WHERE clause applied to a derived table that has no WHERE of its own. In collection mode a
     * vintage row with cellar count 0 is dropped. In wishlist mode a row with a null wishlist time
     * is dropped. The column is unqualified because it is read from the derived table's output,
     * which reviewColumnClause exposed.
     */
    @Override
    public String ratedWineFilter() {
        if (mode == WineListType.MYCOLLECTION_WINES){
            return " WHERE " + UserVintageDao.Properties.Cellar_count.columnName + " <> 0";
        } else if (mode == WineListType.WISHLISTED_WINES){
            return " WHERE " + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL";
        } else {
            throw new IllegalArgumentException("Type must be MY_COLLECTION");
        }
    }

    /**
     * Same test as ratedWineFilter but starting with AND. It is for outer queries that already
     * have a WHERE, as getCountries does with its COUNTRY IS NOT NULL check.
     */
    @Override
    public String andRatedWineFilter() {
        if (mode == WineListType.MYCOLLECTION_WINES){
            return " AND " + UserVintageDao.Properties.Cellar_count.columnName + " <> 0";
        } else if (mode == WineListType.WISHLISTED_WINES){
            return " AND " + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL";
        } else {
            throw new IllegalArgumentException("Type must be MY_COLLECTION");
        }
    }

    /**
     * Counts distinct vintages per country code and also fills the English country name and, in
     * collection mode, the cellar total. The country comes from up to three sources joined by
     * UNION, so a vintage with the same country in two branches yields one row.
     */
    @Override
    public ArrayList<FilterItem> getCountries() {
        ArrayList<FilterItem> countries = new ArrayList<>();
        Map<String, Integer> countryCellarCountMap = new HashMap<>();
        // First branch: IFNULL takes the correction's country when a correction row with a
        // non-empty country exists, because the != '' test is in the LEFT JOIN condition.
        // Otherwise it falls back to the wine region's country. Second branch: wines whose own
        // region id is empty take the country from the winery's region. Third branch: a light
        // winery row matched on the vintage's wine id supplies the country.
        String table = " ("
                + " SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ","
                + " IFNULL( C." + CorrectionsDao.Properties.Country.columnName + ", R." + RegionDao.Properties.Country.columnName + ") AS COUNTRY " + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + VintageDao.TABLENAME + " V  ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName
                + " JOIN " + WineDao.TABLENAME + " W  ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName
                + " LEFT JOIN " + RegionDao.TABLENAME + " R  ON R." + RegionDao.Properties.Id.columnName + " = W." + WineDao.Properties.Region_id.columnName

                + " LEFT JOIN " + CorrectionsDao.TABLENAME + " C  ON C." + CorrectionsDao.Properties.UserVintageId.columnName + " = UV." + UserVintageDao.Properties.Local_id.columnName
                + " AND C." + CorrectionsDao.Properties.Country.columnName + " != '' "

                + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()

                + " UNION "

                // User vintage based on the winery region id
                + " SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ","
                + " R." + RegionDao.Properties.Country.columnName + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + VintageDao.TABLENAME + " V  ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName
                + " JOIN " + WineDao.TABLENAME + " W  ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName
                + " JOIN " + WineryDao.TABLENAME + " WR  ON WR." + WineryDao.Properties.Id.columnName + " = W." + WineDao.Properties.Winery_id.columnName
                + " LEFT JOIN " + RegionDao.TABLENAME + " R  ON R." + RegionDao.Properties.Id.columnName + " = WR." + WineryDao.Properties.Region_id.columnName

                + " WHERE W." + WineDao.Properties.Region_id.columnName + " == '' " + " AND WR." + WineryDao.Properties.Region_id.columnName + " != '' "
                + " AND UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()

                // User vintage based on the LIGHT_WINERY id
                + " UNION "
                + " SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ","
                + " LW." + LightWineryDao.Properties.Country.columnName + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + VintageDao.TABLENAME + " V  ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName
                + " JOIN " + LightWineryDao.TABLENAME + " LW  ON LW." + LightWineryDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName
                + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()
                + " ) ";

        // Groups on the COUNTRY alias that every branch feeds. ORDER BY uses the count alias from
        // the outer select, so the most frequent countries come first.
        String orderBy = " GROUP BY COUNTRY "
                + " ORDER BY count DESC";

        // COUNT(DISTINCT VINTAGE_ID) keeps a vintage from being counted twice. For example, two
        // user-vintage rows for vintage 7 with cellar counts 2 and 3 make two derived rows for one
        // country but add 1 to its count. The null check keeps rows that got no country from any
        // branch out of the groups.
        String query = "SELECT COUNTRY , COUNT(distinct  VINTAGE_ID) AS count FROM " + table +
                " WHERE COUNTRY IS NOT NULL" + andRatedWineFilter() +
                orderBy;

        // Only the collection has cellar quantities. In wishlist mode the map stays empty and no
        // item gets setCellarCount called.
        if (mode == WineListType.MYCOLLECTION_WINES) {
            // Sums cellar counts per country over the same derived table, so for the rows above
            // the country's cellar total is 2 + 3 = 5. Because the derived table is DISTINCT, two
            // rows with the same vintage, country and cellar count collapse into one before
            // summing. ratedWineFilter is used here because this query has no other WHERE.
            String cellarCountQuery = "SELECT " + RegionDao.Properties.Country.columnName + ", SUM( " + UserVintageDao.Properties.Cellar_count.columnName + ") AS count FROM "
                    + table + ratedWineFilter() + " GROUP BY " + RegionDao.Properties.Country.columnName;

            // Null selection arguments are enough because the user id is written directly into the
            // SQL text.
            Cursor c = DatabaseHelper.getInstance().db.rawQuery(cellarCountQuery, null);
            if (c != null) {
                while (c.moveToNext()) {
                    // Keyed by the raw country code string, which is the same value looked up for
                    // each item further down.
                    countryCellarCountMap.put(
                            c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName)),
                            c.getInt(c.getColumnIndex("count")));
                }
                // The cellar cursor is closed before the main query opens its own cursor.
                c.close();
            }
        } else if (!(mode == WineListType.MYCOLLECTION_WINES
        || mode == WineListType.WISHLISTED_WINES)) {
            throw new IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED");
        }

        // The main query's rows arrive already grouped and sorted, and items are added in that
        // order.
        Cursor c = DatabaseHelper.getInstance().db.rawQuery(query, null);
        if (c != null) {
            while (c.moveToNext()) {
                FilterItem item = new FilterItem();
                // Rows whose country is an empty string get no item. Nulls were already excluded
                // in SQL, but an empty string can still pass that check.
                if (!TextUtils.isEmpty(c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName)))) {
                    // An empty language with the code as region gives the country's English
                    // display name, for example "FR" becomes "France".
                    item.setCountryName(
                            new Locale("", c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName)))
                                    .getDisplayCountry(Locale.ENGLISH));
                    item.setCount(c.getInt(c.getColumnIndex("count")));
                    // The raw code is kept next to the display name, so the item can still be
                    // matched against stored country codes.
                    item.setCountryCode(c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName)));
                    String countryName = c.getString(c.getColumnIndex(RegionDao.Properties.Country.columnName));
                    // Country codes not in the map, and every code in wishlist mode, keep
                    // FilterItem's own cellar count.
                    if (countryCellarCountMap.containsKey(countryName)) {
                        item.setCellarCount(countryCellarCountMap.get(countryName));
                    }
                    countries.add(item);
                }
            }
            c.close();
        }

        return countries;
    }

    /**
     * Counts distinct vintages per linked food. Foods reach a vintage only through its wine's
     * food-to-wine links, and the joins are inner, so wines without links add nothing.
     */
    @Override
    public ArrayList<FilterItem> getFoods() {
        ArrayList<FilterItem> foods = new ArrayList<>();
        Map<Integer, Integer> foodCellarCountMap = new HashMap<>();
        // Derived table of distinct (vintage, food id, food name, mode column) rows for the
        // current user.
        String table = " ("
                + " SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", F." + FoodDao.Properties.Id.columnName + ", F."
                + FoodDao.Properties.Name.columnName + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + VintageDao.TABLENAME + " V  ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = V." + VintageDao.Properties.Id.columnName
                + " JOIN " + WineDao.TABLENAME + " W  ON V." + VintageDao.Properties.Wine_id.columnName + " = W." + WineDao.Properties.Id.columnName
                + " JOIN " + FoodToWineDao.TABLENAME + " FTW  ON W." + WineDao.Properties.Id.columnName + " = FTW." + FoodToWineDao.Properties.WineId.columnName
                + " JOIN " + FoodDao.TABLENAME + " F  ON FTW." + FoodToWineDao.Properties.FoodId.columnName + " = F." + FoodDao.Properties.Id.columnName
                + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()
                + " ) ";


        // The main list groups by food name and sorts by count descending. The cellar query groups
        // by food id.
        String orderBy = " GROUP BY " + FoodDao.Properties.Name.columnName
                + " ORDER BY count DESC";

        // ratedWineFilter goes right after the derived table, because the outer query has no WHERE
        // of its own.
        String query = " SELECT " + FoodDao.Properties.Id.columnName + ", " + FoodDao.Properties.Name.columnName + ", COUNT(DISTINCT " +
                UserVintageDao.Properties.Vintage_id.columnName
                + ") AS count FROM" + table + ratedWineFilter() +  orderBy;

        if (mode == WineListType.MYCOLLECTION_WINES) {
            // Cellar totals per food id, read later through the id taken from each main-query row.
            String cellarCountQuery = "SELECT " + FoodDao.Properties.Id.columnName + ", SUM( " + UserVintageDao.Properties.Cellar_count.columnName + ") AS count FROM "
                    + table + ratedWineFilter() + " GROUP BY " + FoodDao.Properties.Id.columnName;
            // The user id is already in the SQL text, so no selection arguments are passed.
            Cursor c = DatabaseHelper.getInstance().db.rawQuery(cellarCountQuery, null);
            if (c != null) {
                while (c.moveToNext()) {
                    foodCellarCountMap.put(
                            c.getInt(c.getColumnIndex(FoodDao.Properties.Id.columnName)),
                            c.getInt(c.getColumnIndex("count")));
                }

                c.close();
            }
        } else if (!(mode == WineListType.MYCOLLECTION_WINES
        || mode == WineListType.WISHLISTED_WINES)) {
            throw new IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED");
        }

        // Each row holds a food id, food name and distinct-vintage count.
        Cursor c = DatabaseHelper.getInstance().db.rawQuery(query, null);
        if (c != null) {
            while (c.moveToNext()) {
                FilterItem food = new FilterItem();
                // getColumnIndexOrThrow makes a missing column fail right away instead of reading
                // index -1.
                food.setFoodName(c.getString(c.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName)));
                food.setFoodCount(c.getInt(c.getColumnIndexOrThrow("count")));
                // The id is both stored on the item and used as the key for the cellar total.
                int foodId = c.getInt(c.getColumnIndex(FoodDao.Properties.Id.columnName));
                food.setFoodId(foodId);

                if (foodCellarCountMap.containsKey(foodId)) {
                    food.setCellarCount(foodCellarCountMap.get(foodId));
                }

                foods.add(food);
            }

            c.close();
        }

        return foods;
    }

    /**
     * The no-argument form passes true, so grapeWinnerJoin is left out of the SQL.
     */
    @Override
    public ArrayList<FilterItem> getGrapes() {
        return getGrapes(true);
    }

    /**
     * Counts vintages per grape. A vintage's grapes come from the user's grape corrections when
     * any exist. Only vintages without a correction fall back to the wine's own grape links,
     * through the NOT IN subquery.
     */
    @Override
    public ArrayList<FilterItem> getGrapes(boolean isMyWines) {
        ArrayList<FilterItem> grapes = new ArrayList<>();
        Map<Integer, Integer> grapeCellarCountMap = new HashMap<>();
        // When isMyWines is false, the superclass's grapeWinnerJoin is added between the
        // grape-to-wine join and the grape join and can narrow which links count.
        String grapeWinner = isMyWines? "" : grapeWinnerJoin;
        // Binds the single ? placeholder in the corrections branch. The second branch writes the
        // user id in directly, so this one array serves both queries.
        String[] userArgs = { String.valueOf(CoreApplication.getUserId()) };
        // Grapes from the user's corrections, plus the wine's own grapes for vintages without a grape correction
        String table = "( SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", G."
                + GrapeDao.Properties.Name.columnName + " , G." + GrapeDao.Properties.Id.columnName + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + GrapeToCorrectionsDao.TABLENAME + " GTC ON GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName
                + " = UV." + UserVintageDao.Properties.Local_id.columnName
                + " JOIN " + GrapeDao.TABLENAME + " G ON G." + GrapeDao.Properties.Id.columnName + " = GTC." + GrapeToCorrectionsDao.Properties.GrapeId.columnName
                + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = ?"
                + " UNION "
                + " SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", G."
                + GrapeDao.Properties.Name.columnName + ", G." + GrapeDao.Properties.Id.columnName + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + VintageDao.TABLENAME + " V ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = V." + VintageDao.Properties.Id.columnName
                + " JOIN " + WineDao.TABLENAME + " W ON V." + VintageDao.Properties.Wine_id.columnName + " = W." + WineDao.Properties.Id.columnName
                + " JOIN " + GrapeToWineDao.TABLENAME + " GTW ON W." + WineDao.Properties.Id.columnName + " = GTW." + GrapeToWineDao.Properties.WineId.columnName
                + grapeWinner
                + " JOIN " + GrapeDao.TABLENAME + " G ON G." + GrapeDao.Properties.Id.columnName + " = GTW." + GrapeToWineDao.Properties.GrapeId.columnName
                + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()
                + " AND UV." + UserVintageDao.Properties.Local_id.columnName + " NOT IN ("
                + " SELECT " + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " FROM " + GrapeToCorrectionsDao.TABLENAME
                + " WHERE GRAPE_ID != '' ) " + " ) ";


        // Grouping by grape id keeps two grapes that share a name apart.
        String orderBy = " GROUP BY " + GrapeDao.Properties.Id.columnName
                + " ORDER BY count DESC";

        // Distinct vintages per grape. A vintage listed under a grape in both branches adds 1.
        String query = " SELECT " + GrapeDao.Properties.Id.columnName + ", "
                + GrapeDao.Properties.Name.columnName + ", count(distinct  VINTAGE_ID) AS count FROM " + table + ratedWineFilter() +
                orderBy;

        if (mode == WineListType.MYCOLLECTION_WINES) {
            // Embeds the same derived table and its ? placeholder, so it needs userArgs too.
            String cellarCountQuery = " SELECT " + GrapeDao.Properties.Name.columnName + ", " + GrapeDao.Properties.Id.columnName + ","
                    + " SUM( " + UserVintageDao.Properties.Cellar_count.columnName + ") AS count FROM "
                    + table + ratedWineFilter() + " GROUP BY " + GrapeDao.Properties.Id.columnName;

            // Without userArgs the placeholder in the embedded table would have no bound value.
            Cursor c = DatabaseHelper.getInstance().db.rawQuery(cellarCountQuery, userArgs);
            if (c != null) {
                while (c.moveToNext()) {
                    grapeCellarCountMap.put(
                            c.getInt(c.getColumnIndex(GrapeDao.Properties.Id.columnName)),
                            c.getInt(c.getColumnIndex("count")));
                }

                c.close();
            }
        } else if (!(mode == WineListType.MYCOLLECTION_WINES
                || mode == WineListType.WISHLISTED_WINES)){
            throw new IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED");
        }

        Cursor c = DatabaseHelper.getInstance().db.rawQuery(query, userArgs);
        if (c != null) {
            while (c.moveToNext()) {
                FilterItem grape = new FilterItem();
                grape.setGrapeName(c.getString(c.getColumnIndexOrThrow(FoodDao.Properties.Name.columnName)));
                grape.setGrapeCount(c.getInt(c.getColumnIndexOrThrow("count")));
                // The grape id links each main-query row to its cellar total.
                int grapeId = c.getInt(c.getColumnIndex(GrapeDao.Properties.Id.columnName));
                grape.setGrapeId(grapeId);

                if (grapeCellarCountMap.containsKey(grapeId)) {
                    grape.setCellarCount(grapeCellarCountMap.get(grapeId));
                }

                grapes.add(grape);
            }
            c.close();
        }

        return grapes;
    }

    /**
     * Counts vintages per place. A place is linked to a user vintage either by its scan location
     * or by the location of its price, and UNION merges a vintage that reaches the same place both
     * ways.
     */
    @Override
    public ArrayList<FilterItem> getPlaces() {
        ArrayList<FilterItem> places = new ArrayList<>();
        Map<String, Integer> placeCellarCountMap = new HashMap<>();
        // Both branches match on the place's local id, not its server id, and expose it as
        // PLACE_LOCAL_ID so it doesn't clash with ID in the outer select.
        String table = "( SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", L."
                + PlaceDao.Properties.Id.columnName + ", L." + PlaceDao.Properties.Name.columnName + ", L."
                + PlaceDao.Properties.Local_id.columnName + " PLACE_LOCAL_ID" + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + PlaceDao.TABLENAME + " L  ON L." + PlaceDao.Properties.Local_id.columnName + " = UV."
                + UserVintageDao.Properties.Scan_location_id.columnName
                + " WHERE UV." + UserVintageDao.Properties.Scan_location_id.columnName + " IS NOT NULL"
                + " AND UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()

                + " UNION "

                + " SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", L."
                + PlaceDao.Properties.Id.columnName + ", L." + PlaceDao.Properties.Name.columnName + ", L."
                + PlaceDao.Properties.Local_id.columnName + " PLACE_LOCAL_ID" + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + PriceDao.TABLENAME + " P  ON P." + PriceDao.Properties.Id.columnName + " = UV."
                + UserVintageDao.Properties.Price_id.columnName
                + " JOIN " + PlaceDao.TABLENAME + " L  ON L." + PlaceDao.Properties.Local_id.columnName + " = P."
                + PriceDao.Properties.LocationId.columnName
                + " WHERE P." + PriceDao.Properties.LocationId.columnName + " IS NOT NULL"
                + " AND UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()
                + " )";

        // Groups on the place name, and the cellar query below also keys its totals by name. ID
        // and PLACE_LOCAL_ID in the outer select come from a row inside each group.
        String orderBy = " GROUP BY NAME "
                + " ORDER BY count DESC";

        // Reads ID, NAME and PLACE_LOCAL_ID straight from the derived table's column names.
        String query = "SELECT ID, NAME , PLACE_LOCAL_ID, COUNT(DISTINCT  VINTAGE_ID) AS count FROM " + table +
                ratedWineFilter() + orderBy;

        if (mode == WineListType.MYCOLLECTION_WINES) {
            // Cellar totals per place name, matching the main query's grouping, so each item can
            // find its total by name.
            String cellarCountQuery = "SELECT " + PlaceDao.Properties.Name.columnName + ", SUM( "
                    + UserVintageDao.Properties.Cellar_count.columnName + ") AS count FROM" + table + ratedWineFilter()
                    + " GROUP BY " + PlaceDao.Properties.Name.columnName;

            Cursor c = DatabaseHelper.getInstance().db.rawQuery(cellarCountQuery, null);
            if (c != null) {
                while (c.moveToNext()) {
                    placeCellarCountMap.put(
                            c.getString(c.getColumnIndex(PlaceDao.Properties.Name.columnName)),
                            c.getInt(c.getColumnIndex("count")));
                }

                c.close();
            }
        } else if (!(mode == WineListType.MYCOLLECTION_WINES
                || mode == WineListType.WISHLISTED_WINES)){
            throw new IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED");
        }

        Cursor c = DatabaseHelper.getInstance().db.rawQuery(query, null);
        if (c != null) {
            while (c.moveToNext()) {
                FilterItem place = new FilterItem();
                place.setPlaceName(c.getString(c.getColumnIndexOrThrow(PlaceDao.Properties.Name.columnName)));
                // The local id is what links the place to other local rows.
                place.setPlaceLocalId(c.getLong(c.getColumnIndexOrThrow("PLACE_LOCAL_ID")));
                place.setPlaceCount(c.getInt(c.getColumnIndexOrThrow("count")));
                // Marks these places as built from local data.
                place.setSource("offline");
                int placeId = c.getInt(c.getColumnIndex(PlaceDao.Properties.Id.columnName));

                // The name is the key into the cellar map, the same key the grouping used.
                String placeName = c.getString(c.getColumnIndexOrThrow(PlaceDao.Properties.Name.columnName));
                if (placeCellarCountMap.containsKey(placeName)) {
                    place.setCellarCount(placeCellarCountMap.get(placeName));
                }

                places.add(place);
            }

            c.close();
        }

        return places;
    }

    /**
     * Counts vintages per wine type. The type comes from the user's correction when the correction
     * has a non-empty type, otherwise from the wine's own type id.
     */
    @Override
    public ArrayList<FilterItem> getWineTypes() {
        ArrayList<FilterItem> wineTypes = new ArrayList<>();
        Map<Integer, Integer> typeCellarCountMap = new HashMap<>();
        // The != '' test sits in the LEFT JOIN condition, so a correction without a type leaves C
        // null and IFNULL falls back to the wine's type.
        String table = "( SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", IFNULL (C." +
                CorrectionsDao.Properties.Wine_type_id.columnName + ", W." + WineDao.Properties.Type_id.columnName
                + " ) AS TYPE_ID " + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + VintageDao.TABLENAME + " V  ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName
                + " JOIN " + WineDao.TABLENAME + " W  ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName

                + " LEFT JOIN " + CorrectionsDao.TABLENAME + " C  ON C." + CorrectionsDao.Properties.UserVintageId.columnName
                + " = UV." + UserVintageDao.Properties.Local_id.columnName + " AND C." + CorrectionsDao.Properties.Wine_type_id.columnName + " != ''"
                + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId() + ")";

        // Groups on the TYPE_ID alias, with the largest count first.
        String orderBy = " GROUP BY TYPE_ID "
                + " ORDER BY count DESC";

        // Distinct vintages per resolved type id.
        String query = "SELECT TYPE_ID" + " , COUNT(DISTINCT  VINTAGE_ID) AS count FROM " + table + ratedWineFilter() +
                orderBy;

        if (mode == WineListType.MYCOLLECTION_WINES) {
            // Cellar totals per type, keyed by integer id to match typeId read from each
            // main-query row.
            String cellarCountQuery = "SELECT " + WineDao.Properties.Type_id.columnName + ", SUM( " +
                    UserVintageDao.Properties.Cellar_count.columnName + ") AS count FROM" + table + ratedWineFilter()
                    + " GROUP BY " + WineDao.Properties.Type_id.columnName;

            Cursor c = DatabaseHelper.getInstance().db.rawQuery(cellarCountQuery, null);
            if (c != null) {
                while (c.moveToNext()) {
                    typeCellarCountMap.put(
                            c.getInt(c.getColumnIndex(WineDao.Properties.Type_id.columnName)),
                            c.getInt(c.getColumnIndex("count")));
                }

                c.close();
            }
        } else if (!(mode == WineListType.MYCOLLECTION_WINES
                || mode == WineListType.WISHLISTED_WINES)){
            throw new IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED");
        }

        // Each row carries a type id and the distinct-vintage count for it.
        Cursor c = DatabaseHelper.getInstance().db.rawQuery(query, null);
        if (c != null) {
            WineType wineType;
            while (c.moveToNext()) {
                FilterItem type = new FilterItem();
                // The converter turns the stored number into a WineType. The switch below picks
                // the localized label from it.
                wineType = wineTypeMapper.fromNumber(c.getInt(c.getColumnIndex(WineDao.Properties.Type_id.columnName)));
                String wineTypeName;
                // Any WineType not listed here, such as an unmapped id, is labelled with the
                // localized "unknown" string.
                switch (wineType) {
                    case RED:
                        wineTypeName = resources.getString(R.string.localized_red_wine);
                        break;
                    case WHITE:
                        wineTypeName = resources.getString(R.string.localized_white_wine);
                        break;
                    case SPARKLING:
                        wineTypeName = resources.getString(R.string.localized_sparkling);
                        break;
                    case ROSE:
                        wineTypeName = resources.getString(R.string.localized_rose_wine);
                        break;
                    case FORTIFIED:
                        wineTypeName = resources.getString(R.string.localized_fortified_wine);
                        break;
                    case DESSERT:
                        wineTypeName = resources.getString(R.string.localized_dessert_wine);
                        break;
                    default:
                        wineTypeName = resources.getString(R.string.localized_unknown);
                        break;
                }

                // The item holds the enum, its display label, the count and the id.
                type.setWineType(wineType);
                type.setWineTypeName(wineTypeName);
                type.setWineTypeCount(c.getInt(c.getColumnIndex("count")));
                int typeId = c.getInt(c.getColumnIndex(WineDao.Properties.Type_id.columnName));
                // The type id is stored as a string, while the cellar map lookup uses its int
                // form.
                type.setWineTypeId(String.valueOf(typeId));

                // In wishlist mode the map is empty, so no cellar count is set.
                if (typeCellarCountMap.containsKey(typeId)) {
                    type.setCellarCount(typeCellarCountMap.get(typeId));
                }

                wineTypes.add(type);
            }

            c.close();
        }

        return wineTypes;
    }

    /**
     * Counts vintages per wine style. The style comes from the wine's style id through inner
     * joins, so wines without a style are left out.
     */
    @Override
    public ArrayList<FilterItem> getWineStyles() {
        ArrayList<FilterItem> wineStyles = new ArrayList<>();
        Map<Integer, Integer> styleCellarCountMap = new HashMap<>();
        // Derived table of distinct (vintage, style id, style name, mode column) rows for the
        // current user.
        String table = " ( SELECT DISTINCT UV." + UserVintageDao.Properties.Vintage_id.columnName + ", WS."
                + WineStyleDao.Properties.Id.columnName + ", WS." + WineStyleDao.Properties.Name.columnName + reviewColumnClause(mode)
                + " FROM " + UserVintageDao.TABLENAME + " UV "
                + " JOIN " + VintageDao.TABLENAME + " V  ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = V." + VintageDao.Properties.Id.columnName
                + " JOIN " + WineDao.TABLENAME + " W  ON V." + VintageDao.Properties.Wine_id.columnName + " = W." + WineDao.Properties.Id.columnName
                + " JOIN " + WineStyleDao.TABLENAME + " WS  ON W." + WineDao.Properties.Style_id.columnName + " = WS." + WineStyleDao.Properties.Id.columnName
                + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId()
                + " ) ";

        // Grouping by style id keeps two styles that share a name apart.
        String orderBy = " GROUP BY " + WineStyleDao.Properties.Id.columnName
                + " ORDER BY count DESC";

        // The style name is aliased to "name", which is the column read when building each item.
        String query = " SELECT " + WineStyleDao.Properties.Id.columnName + ", " + WineStyleDao.Properties.Name.columnName +
                " AS name , COUNT(DISTINCT " + UserVintageDao.Properties.Vintage_id.columnName + ") AS count  " + "FROM " + table
                + ratedWineFilter() + orderBy;

        if (mode == WineListType.MYCOLLECTION_WINES) {
            // Cellar totals per style id over the same filtered derived table.
            String cellarCountQuery = "SELECT " + WineStyleDao.Properties.Id.columnName + ", SUM("
                    + UserVintageDao.Properties.Cellar_count.columnName + ") AS count FROM" + table + ratedWineFilter() + " GROUP BY " + WineStyleDao.Properties.Id.columnName;

            Cursor c = DatabaseHelper.getInstance().db.rawQuery(cellarCountQuery, null);
            if (c != null) {
                while (c.moveToNext()) {
                    styleCellarCountMap.put(
                            c.getInt(c.getColumnIndex(WineStyleDao.Properties.Id.columnName)),
                            c.getInt(c.getColumnIndex("count")));
                }
                c.close();
            }
        } else if (!(mode == WineListType.MYCOLLECTION_WINES
                || mode == WineListType.WISHLISTED_WINES)){
            throw new IllegalArgumentException("Type must be MY_COLLECTION or WISHLISTED");
        }

        // Rows arrive grouped by style id, with the largest count first.
        Cursor c = DatabaseHelper.getInstance().db.rawQuery(query, null);
        if (c != null) {
            while (c.moveToNext()) {
                FilterItem style = new FilterItem();
                // Reads the "name" alias set in the main query.
                style.setWineStyleName(c.getString(c.getColumnIndex("name")));
                style.setWineStyleCount(c.getInt(c.getColumnIndex("count")));
                // The style id is stored on the item and used as the cellar-map key.
                int styleId = c.getInt(c.getColumnIndex(WineStyleDao.Properties.Id.columnName));
                style.setWineStyleId(styleId);

                // Styles without a cellar total, including every style in wishlist mode, keep
                // FilterItem's own cellar count.
                if (styleCellarCountMap.containsKey(styleId)) {
                    style.setCellarCount(styleCellarCountMap.get(styleId));
                }

                wineStyles.add(style);
            }
            c.close();
        }

        return wineStyles;
    }
}
