/*
 * Shows the user's wine entries in a RecyclerView from a database cursor, with text search,
 * section labels for fast scrolling and per-row actions. Each filter run rebuilds the base query
 * from the current sort and filter fields. When there is search text, it keeps only rows whose
 * full-text data matches, then swaps the new cursor in on publish. Rows are bound by turning the
 * current cursor row into a UserVintageUnified and handing it to VintageRowBinder, while partial
 * rebinds with payloads only update likes, comments or the wishlist toggle. Click handlers reload
 * the row's UserVintage from the DAO by the holder's item id and act on that entity.
 */
package app.wine.list;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import com.google.gson.Gson;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.workers.AddCellarRecordWorker;

import app.feed.ImageUrlHelper;
import app.feed.AnalyticsScreen;
import app.launch.VintageRowBinder;
import app.listeners.ClickHandler;
import app.listeners2.ClickDispatcher;
import app.listeners2.ClickHandler2;
import app.feed.WishlistUpdater;
import app.wine.filter.WineSortOrder;
import converters.CurrencyConverter;
import converters.MatchStatusConverter;
import converters.PriceAvailabilityTypeConverter;
import converters.UploadStatusConverter;
import converters.VintageTypeConverter;
import soltator.database.DatabaseHelper;

import java.text.Normalizer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import soltator.web.app.R;

public class WineListAdapter extends CursorRecyclerAdapter implements Filterable, FastScrollRecyclerView.SectionedAdapter {

    public static final String TAG = WineListAdapter.class.getSimpleName();
    public final FragmentActivity activity;
    public final CurrencyConverter currencyConverter = new CurrencyConverter();
    public final MatchStatusConverter matchStatusConverter = new MatchStatusConverter();
    public final UploadStatusConverter uploadStatusConverter = new UploadStatusConverter();
    public final PriceAvailabilityTypeConverter medianTypeConverter = new PriceAvailabilityTypeConverter();
    public final VintageTypeConverter vintageTypeConverter = new VintageTypeConverter();
    /**
     * Union of twelve sub-selects, built once in the constructor, that returns USER_VINTAGE local
     * ids; its twelve positional placeholders are filled by performFiltering with the same match
     * pattern.
     */
    public final String matchingIdsSql;
    /**
     * Passed into UserVintageQueries.buildUserVintageQuery on each filter run; its placeholder
     * values live in wineFilterArgs, which are bound before the search arguments.
     */
    public String wineFilter = "";
    /**
     * Passed with wineFilter into the base query builder on each filter run; it has no separate
     * argument array here.
     */
    public String regionFilter = "";
    /** The values of wineFilter's placeholders, in order. */
    public String[] wineFilterArgs = new String[0];
    public final String title;
    /**
     * Decides both how the base query is rebuilt and which field getSectionName uses as a label.
     */
    public WineSortOrder sortType = WineSortOrder.LATEST_WINES;
    public boolean includeAll = true;
    public final AnalyticsScreen callbacks;
    public Resources resources;
    /**
     * Overwritten at the start of every filter run, so the constructor value only lasts until the
     * first filtering.
     */
    public String baseSql;
    /**
     * Appended as an ORDER BY clause to both the search query and the plain query, and only when
     * non-empty.
     */
    public String orderBy;
    public RecyclerView recyclerView;
    /**
     * Last search text seen by the filter; scheduleDelayedUpdate filters again with it.
     */
    public CharSequence constraint;
    /**
     * Unaccented words of the current search, or null when there is none; passed to
     * VintageRowBinder on every full bind.
     */
    public String[] searchTerms;
    public UserVintageUnified.ActionType actionType;
    public long userId;
    public Animation openAnimation;
    public Animation closeAnimation;
    /**
     * Read only in onCreateViewHolder, so changing it affects holders created afterwards, not ones
     * already made.
     */
    public boolean showActions;

    public WineListAdapter(FragmentActivity activity, Resources resources, String baseSql, AnalyticsScreen callbacks, String title) {
        // The adapter has no cursor until the filter first publishes results.
        super(null);
        this.activity = activity;
        this.resources = resources;
        this.baseSql = baseSql;
        this.callbacks = callbacks;
        this.title = title;
        // Stable ids let each holder's getItemId serve as the USER_VINTAGE key in loadUserVintage.
        setHasStableIds(true);

        Set<UserVintageUnified.CustomColumns> columnSet = UserVintageQueries.customColumnSet;

        StringBuilder sqlBuilder = new StringBuilder(2500);

        // Each sub-select below maps one searchable table to the user vintages it belongs to,
        // joining the content row to its virt_ full-text table by rowid and matching against that
        // table.
        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN virt_USER_VINTAGE ON virt_USER_VINTAGE.rowid = uv.rowid");
        sqlBuilder.append(" WHERE virt_USER_VINTAGE MATCH (?) ");

        sqlBuilder.append(" UNION ");

        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN VINTAGE v ON uv.vintage_id = v.id");
        sqlBuilder.append(" JOIN virt_VINTAGE ON virt_VINTAGE.rowid = v.rowid");
        sqlBuilder.append(" WHERE virt_VINTAGE MATCH (?) ");

        sqlBuilder.append(" UNION ");

        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN VINTAGE v ON uv.vintage_id = v.id");
        sqlBuilder.append(" JOIN WINE w ON v.wine_id = w.id");
        sqlBuilder.append(" JOIN virt_WINE ON virt_WINE.rowid = w.rowid");
        sqlBuilder.append(" WHERE virt_WINE MATCH (?) ");

        sqlBuilder.append(" UNION ");

        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN VINTAGE v ON uv.vintage_id = v.id");
        sqlBuilder.append(" JOIN WINE w ON v.wine_id = w.id");
        sqlBuilder.append(" JOIN WINERY r ON w.winery_id = r.id");
        sqlBuilder.append(" JOIN virt_WINERY ON virt_WINERY.rowid = r.rowid");
        sqlBuilder.append(" WHERE virt_WINERY MATCH (?) ");

        sqlBuilder.append(" UNION ");

        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN VINTAGE v ON uv.vintage_id = v.id");
        sqlBuilder.append(" JOIN FOOD_TO_WINE f2w ON v.wine_id = f2w.wine_id");
        sqlBuilder.append(" JOIN FOOD f ON f2w.food_id = f.id");
        sqlBuilder.append(" JOIN virt_FOOD ON virt_FOOD.rowid = f.rowid");
        sqlBuilder.append(" WHERE virt_FOOD MATCH (?) ");

        sqlBuilder.append(" UNION ");

        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        // Place match through the location where the entry was scanned.
        sqlBuilder.append(" JOIN PLACE p ON uv.scan_location_id = p.local_id");
        sqlBuilder.append(" JOIN virt_PLACE ON virt_PLACE.rowid = p.rowid");
        sqlBuilder.append(" WHERE virt_PLACE MATCH (?) ");

        sqlBuilder.append(" UNION ");

        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        // Place match through the location on the entry's price record, a second path to PLACE
        // beside the scan location.
        sqlBuilder.append(" JOIN PRICE pr ON uv.price_id = pr._id");
        sqlBuilder.append(" JOIN PLACE p ON p.local_id == pr.location_id");
        sqlBuilder.append(" JOIN virt_PLACE ON virt_PLACE.rowid = p.rowid");
        sqlBuilder.append(" WHERE virt_PLACE MATCH (?) ");

        sqlBuilder.append(" UNION ");

        // region
        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN VINTAGE v ON uv.vintage_id = v.id");
        sqlBuilder.append(" JOIN WINE w ON v.wine_id = w.id");
        sqlBuilder.append(" JOIN REGION r ON w.region_id = r.id");
        sqlBuilder.append(" JOIN virt_REGION ON virt_REGION.rowid = r.rowid");
        sqlBuilder.append(" WHERE virt_REGION MATCH (?) ");

        sqlBuilder.append(" UNION ");

        // country
        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN VINTAGE v ON uv.vintage_id = v.id");
        sqlBuilder.append(" JOIN WINE w ON v.wine_id = w.id");
        sqlBuilder.append(" JOIN REGION r ON w.region_id = r.id");
        sqlBuilder.append(" JOIN COUNTRY co ON co.code = r.country");
        sqlBuilder.append(" JOIN virt_COUNTRY ON virt_COUNTRY.rowid = co.rowid");
        sqlBuilder.append(" WHERE virt_COUNTRY MATCH (?) ");

        sqlBuilder.append(" UNION ");

        // country (corrections)
        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        // Country match through the country code on the entry's CORRECTIONS row, in addition to
        // the path through the wine's region above.
        sqlBuilder.append(" JOIN CORRECTIONS c ON uv.local_id = c.user_vintage_id");
        sqlBuilder.append(" JOIN COUNTRY co ON co.code = c.country");
        sqlBuilder.append(" JOIN virt_COUNTRY ON virt_COUNTRY.rowid = co.rowid");
        sqlBuilder.append(" WHERE virt_COUNTRY MATCH (?) ");


        sqlBuilder.append(" UNION ");

        // corrections
        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN CORRECTIONS c ON uv.local_id = c.user_vintage_id");
        sqlBuilder.append(" JOIN virt_CORRECTIONS ON virt_CORRECTIONS.rowid = c.rowid");
        sqlBuilder.append(" WHERE virt_CORRECTIONS MATCH (?) ");


        sqlBuilder.append(" UNION ");

        // reviews

        sqlBuilder.append("SELECT uv.").append(UserVintageDao.Properties.Local_id.columnName).append(" FROM ").append("USER_VINTAGE").append(" uv");
        sqlBuilder.append(" JOIN REVIEW r ON uv.review_id = r.local_id");
        sqlBuilder.append(" JOIN virt_REVIEW ON virt_REVIEW.rowid = r.rowid");
        sqlBuilder.append(" WHERE virt_REVIEW MATCH (?) ");


        // UNION drops duplicate ids, so an entry matching through several tables is returned once.
        // The string holds twelve MATCH placeholders, and searchArgs in performFiltering must keep
        // the same count.
        matchingIdsSql = sqlBuilder.toString();

    }

    /**
     * Shorthand for caseWhenSqlOrdered that always ends with a trailing comma.
     */
    public static String caseWhenSql(String columnName, boolean excludeEmpty, boolean columnIsString) {
        return caseWhenSqlOrdered(columnName, excludeEmpty, columnIsString, false);
    }

    /**
     * Yields 0 for present values (or the value itself with case-insensitive collation when
     * columnIsString) and 1 for NULL, and for empty text when excludeEmpty is set. A comma is
     * appended unless last. For example ("w.name", true, true, false) gives "CASE WHEN w.name IS
     * NOT NULL AND w.name IS NOT '' THEN w.name COLLATE NOCASE ELSE 1 END,".
     */
    public static String caseWhenSqlOrdered(String columnName, boolean excludeEmpty, boolean columnIsString, boolean last) {
        return "CASE WHEN " + columnName + " IS NOT NULL " +
                (excludeEmpty ? "AND " + columnName + " IS NOT ''" : "") +
                " THEN " + (columnIsString ? columnName + " COLLATE NOCASE" : "0") + " ELSE 1 END" +
                (last ? "" : ",");
    }

    @Override
    public String getSectionName(int position) {
        String name = null;
        try {
            // Reads the row the adapter's cursor currently points at; the position argument is not
            // used to move it.
            UserVintageUnified userVintageUnified = readUserVintage(cursor);

            // the section label follows the sort order
            switch (sortType.ordinal()) {
                case 1:
                case 2: {
                    name = String.valueOf(userVintageUnified.getPriceAmountUni());
                    break;
                }
                case 3: {
                    name = String.valueOf(userVintageUnified.getAvgRating());
                    break;
                }
                case 4: {
                    name = String.valueOf(userVintageUnified.getReviewRating());
                    break;
                }
                case 5: {
                    // First character of the winery name, e.g. "Zenato" gives "Z"; an empty name
                    // makes substring throw, which the catch turns into an empty label.
                    name = userVintageUnified.getWineryName().substring(0, 1);
                    break;
                }
                case 6: {
                    name = String.valueOf(userVintageUnified.getDrinkingWindow().getStart_year());
                    break;
                }
                case 7: {
                    name = userVintageUnified.getVintageYear();
                    break;
                }
                default: {
                    name = DateUtils.formatDateTime(activity, userVintageUnified.getCreatedAt().getTime(), DateUtils.FORMAT_NUMERIC_DATE);
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Null or empty labels become "", so the method never returns null.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Every holder made by onCreateViewHolder is a FeedItemViewHolder, so the cast holds.
        bindWineItem((FeedItemViewHolder) holder, cursor);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {

        @Override
        public synchronized FilterResults performFiltering(CharSequence constraint) {
            Cursor cursor;
            WineListAdapter.this.constraint = constraint;

            // Rebuilt from the current sort, filters, user and includeAll each run, so changes to
            // those fields take effect on the next filter call.
            baseSql = UserVintageQueries.buildUserVintageQuery(resources, sortType, regionFilter, wineFilter, userId, includeAll);

            FilterResults results = new FilterResults();
            // A null constraint is treated like empty text and runs the query without search.
            String qstr = constraint != null ? constraint.toString() : "";
            if (!"".equals(qstr)) {
                Analytics.getInstance().tracker.setCustomKey("qstr", qstr);

                // find all user vintages with metadata matching the search term
                String unaccentedSearch = Normalizer.normalize(qstr, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                // Splitting on single spaces leaves empty strings for repeated spaces; those, like
                // one-letter words, are skipped below.
                searchTerms = unaccentedSearch.split(" ");

                StringBuilder searchTerm = new StringBuilder(100);

                // terms of a single character are left out of the wildcard pattern
                searchTerm.append("*");
                // Example: "Chateau Margaux a" gives "*Chateau*Margaux*"; if every word is a
                // single character the pattern is just "*".
                for (String term : searchTerms) {
                    if (term.length() > 1) {
                        searchTerm.append(term);
                        searchTerm.append("*");
                    }
                }
                unaccentedSearch = searchTerm.toString();

                // Keeps only base rows whose local id is in the union of full-text matches, then
                // applies orderBy.
                String sql = baseSql +
                        " HAVING UV." + UserVintageDao.Properties.Local_id.columnName +
                        " IN (" + matchingIdsSql + ")" +
                        (!TextUtils.isEmpty(orderBy) ? " ORDER BY " + orderBy : "");

                // Records the final SQL string as a custom key on the analytics tracker, next to
                // qstr.
                Analytics.getInstance().tracker.setCustomKey("rawSearchSql", sql);

                // One argument per MATCH placeholder in matchingIdsSql, all carrying the same
                // pattern.
                String[] searchArgs = new String[]{
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                                unaccentedSearch,
                        };
                // wineFilterArgs come first because their placeholders sit in baseSql, ahead of
                // the HAVING clause, and the search arguments follow in the same order. With two
                // filter args the array has 14 elements, with the pattern at indexes 2 to 13.
                String[] args = java.util.Arrays.copyOf(wineFilterArgs, wineFilterArgs.length + searchArgs.length);
                System.arraycopy(searchArgs, 0, args, wineFilterArgs.length, searchArgs.length);
                cursor = DatabaseHelper.rawQuery(sql, args);

            } else {

                // Cleared so bound rows get no search words.
                searchTerms = null;
                // Without search text only the wine filter's arguments are bound.
                cursor = DatabaseHelper.rawQuery(baseSql +
                        (!TextUtils.isEmpty(orderBy) ? " ORDER BY " + orderBy : ""), wineFilterArgs
                );
            }

            // A null cursor is reported as zero results with no value.
            if (cursor != null) {
                results.count = cursor.getCount();
                results.values = cursor;
            } else {
                results.count = 0;
                results.values = null;
            }
            return results;
        }

        @Override
        public synchronized void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A null value leaves the current cursor in place instead of emptying the list.
            if (filterResults.values != null) {
                changeCursor((Cursor) filterResults.values);
            }
        }
    };

    /**
     * Builds a UserVintageUnified from the cursor's current row. The query must put the custom
     * columns first, because the DAO reads entity columns starting at offset
     * CustomColumns.values().length.
     */
    public UserVintageUnified readUserVintage(Cursor cursor) {
        UserVintageUnified unified = new UserVintageUnified();

        UserVintageDao dao = DatabaseHelper.getUserVintageDao2();
        dao.readEntity(cursor, unified, UserVintageUnified.CustomColumns.values().length);

        unified.__setDaoSession(DatabaseHelper.getDaoSession());

        // use enum names for column names
        int index = 0;
        // Custom columns are found by name, so the query must alias each one to its enum constant
        // name.
        unified.section = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.SECTION.name()));
        unified.vintageYear = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.VINTAGE_YEAR_UNI.name()));
        unified.wineName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.WINE_NAME_UNI.name()));
        unified.wineryName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.WINERY_NAME_UNI.name()));
        unified.regionName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REGION_NAME_UNI.name()));
        unified.countryCode = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.COUNTRY_CODE.name()));
        // NULL numeric columns read as 0 through getFloat, getInt and getLong.
        unified.avgRating = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.VINTAGE_STATISTICS_AVG_RATING.name()));
        unified.medianAmount = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MEDIAN_AMOUNT.name()));
        unified.medianType = medianTypeConverter.fromName(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MEDIAN_TYPE.name())));
        unified.marketPriceId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MARKET_PRICE_ID.name()));
        unified.marketPriceAmount = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MARKET_PRICE_AMOUNT.name()));
        unified.priceType = medianTypeConverter.fromName(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MARKET_PRICE_TYPE.name())));
        unified.pricePlaceName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_PLACE_NAME.name()));
        unified.priceAmount = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_AMOUNT.name()));
        unified.priceAmountUni = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_AMOUNT_UNI.name()));
        unified.priceBottleQuantity = cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_BOTTLE_QUANTITY.name()));
        unified.priceCurrency = currencyConverter.fromCode(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PRICE_CURRENCY.name())));
        unified.reviewId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns._REVIEW_ID.name()));
        unified.localReviewId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.LOCAL_REVIEW_ID.name()));
        unified.reviewNote = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_NOTE.name()));
        // A NULL review date reads as 0 and becomes the epoch Date, not null.
        unified.reviewDate = new Date(cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_DATE.name())));
        unified.reviewRating = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_RATING.name()));
        unified.activityId = cursor.getLong(cursor.getColumnIndex(UserVintageUnified.CustomColumns.REVIEW_ACTIVITY_ID.name()));
        unified.matchStatus = matchStatusConverter.fromName(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.MATCH_STATUS.name())));
        unified.uploadStatus = uploadStatusConverter.fromName(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.UPLOAD_STATUS.name())));
        // Only a stored 1 counts as featured.
        unified.featured = 1 == cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.FEATURED.name()));
        unified.placeName = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.PLACE_NAME.name()));
        unified.drinkingWindowStartYear = cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.DRINKING_WINDOW_START_YEAR.name()));
        unified.drinkingWindowEndYear = cursor.getInt(cursor.getColumnIndex(UserVintageUnified.CustomColumns.DRINKING_WINDOW_END_YEAR.name()));
        // Comments and likes counts keep NULL as null rather than 0; index is reused so each
        // column is looked up once.
        unified.activityStatisticsCommentsCount = cursor.isNull(index = cursor.getColumnIndex(UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_COMMENTS_COUNT.name())) ? null : cursor.getInt(index);
        unified.activityStatisticsLikesCount = cursor.isNull(index = cursor.getColumnIndex(UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_LIKES_COUNT.name())) ? null : cursor.getInt(index);
        unified.statisticsRatingsAverage = cursor.getFloat(cursor.getColumnIndex(UserVintageUnified.CustomColumns.STATISTICS_RATINGS_AVERAGE_UNI.name()));
        unified.currency = currencyConverter.fromCode(cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.CURRENCY.name())));
        String userImage = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.USER_IMAGE.name()));
        if (userImage != null) {
            unified.userImage = Uri.parse(ImageUrlHelper.normalizeUrl(userImage));
        }
        String image = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.IMAGE.name()));
        // Entries without an image fall back to a default label address.
        if (image == null) {
            image = ImageUrlHelper.scheme2() + "://images.labels.example/labels/default_label.jpg";
        }
        // Local file URIs are parsed as they are; any other address goes through
        // ImageUrlHelper.normalizeUrl first.
        if (image.contains("file://")) {
            unified.image = Uri.parse(image);
        } else {
            unified.image = Uri.parse(ImageUrlHelper.normalizeUrl(image));
        }
        unified.actionType = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.ACTION.name()));

        // vintage type is stored as JSON
        String vintageTypeJson = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.VINTAGE_TYPE.name()));
        // A new Gson instance per row parses the JSON; a NULL column leaves vintageType null.
        unified.vintageType = vintageTypeJson != null ? new Gson().fromJson(vintageTypeJson, VintageType.class) : null;
        return unified;
    }

    public final UserVintage loadUserVintage(FeedItemViewHolder holder) {
        // Loads by the holder's stable item id, so the result reflects the database at call time
        // rather than the cursor's snapshot.
        return DatabaseHelper.getUserVintageDao2().load(holder.getItemId());
    }

    public void bindWineItem(FeedItemViewHolder holder, Cursor cursor) {
        UserVintageUnified userVintage = readUserVintage(cursor);

        // Resets the toggle icon's Boolean tag to false so a recycled holder starts from that
        // state instead of keeping the previous row's.
        holder.toggleImage.setTag(false);
        // actionType and searchTerms come from the adapter's current fields.
        VintageRowBinder.bind(holder, userVintage, false, actionType, searchTerms, false);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scheduleDelayedUpdate, which posts through it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        FeedItemViewHolder feedHolder = (FeedItemViewHolder) holder;
        // An empty payload list means a full rebind from the adapter's cursor.
        if (payloads.isEmpty()) {
            bindWineItem(feedHolder, cursor);
        } else {
            Iterator iterator = payloads.iterator();
            while (iterator.hasNext()) {
                Object payload = iterator.next();
                // Review payloads update only the likes and comments line, and only when the
                // review carries activity statistics.
                if (payload instanceof ReviewBackend) {
                    ActivityItemBase activityItem = ((ReviewBackend) payload).activity;

                    if (activityItem != null) {
                        ActivityStatistics stats = activityItem.statistics;
                        if (stats != null) {
                            VintageRowBinder.setLikesAndComments(stats.getLikes_count(), stats.getComments_count(), feedHolder.likesAndComments);
                            feedHolder.likesAndComments.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (payload instanceof Boolean) {
                    // Boolean payloads set the wishlist toggle's checked state; payloads of other
                    // types are ignored.
                    boolean isWish = (Boolean) payload;
                    feedHolder.wishlistToggle.setChecked(isWish);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Loaded on each holder creation into shared fields, which each creation overwrites.
        openAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.rotate_open);
        closeAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.rotate_close);

        final FeedItemViewHolder holder = new FeedItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_list_item, parent, false));

        holder.personalInfoSection.setOnClickListener(null);
        // personalInfoSection's listener is cleared above and replaced further down with one that
        // forwards to the toggle icon.
        holder.itemView.setOnClickListener(new OpenWineClickListener(this, holder));

        // The cellar count opens the cellar page of this row's wine.
        holder.cellarContainer.setOnClickListener(view -> {
            Intent intent = new Intent();
            // Opens the activity by class name for a result, passing this row's local id as read
            // from the database at click time.
            intent.setClassName(activity, "com.soltator.activities.MyCellarActivity");
            intent.putExtra("LOCAL_USER_VINTAGE_ID", loadUserVintage(holder).getLocal_id());
            activity.startActivityForResult(intent, 6000);
        });

        holder.cellarAddIcon.setOnClickListener(new ClickHandler(this, holder, 4));
        holder.cellarRemoveIcon.setOnClickListener(new ClickHandler2(this, holder, 2));
        // The personal section expands and collapses the review like the toggle icon.
        holder.personalInfoSection.setOnClickListener(view -> holder.toggleImage.performClick());
        holder.editButton.setOnClickListener(new app.listeners2.ClickHandler(this, holder, 8));

        // The action icon asks to delete this row's wine from the list.
        holder.actionImage.setOnClickListener(view -> new AlertDialog.Builder(activity)
                .setMessage(R.string.delete_this_entry)
                .setPositiveButton(R.string.delete, new DeleteVintageClickListener(this, loadUserVintage(holder).getVintage_id()))
                .setNegativeButton(android.R.string.cancel, null)
                .show());

        // When showActions is set, the cellar add and remove icons are shown in place of the
        // wishlist toggle; otherwise the layout's own visibility stays.
        if (showActions) {
            holder.cellarAddIcon.setVisibility(View.VISIBLE);
            holder.cellarRemoveIcon.setVisibility(View.VISIBLE);
            holder.wishlistToggle.setVisibility(View.GONE);
        }

        holder.toggleImage.setOnClickListener(new ClickDispatcher(this, holder, 6));
        // The edit button's animator listener is set once per holder, so every animation run on
        // that button reports to the same ViewFadeListener.
        holder.editButton.animate().setListener(new ViewFadeListener(this, holder));
        holder.wishlistToggle.setOnClickListener(view -> {
            // Logs the press with this list's title before toggling.
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List", title, "Button", "User wishlist");
            // Toggles on the entity freshly loaded for this row.
            new WishlistUpdater(loadUserVintage(holder)).toggleWishlist();
        });

        return holder;
    }

    /**
     * Precondition: the adapter must be attached, since recyclerView is only set in
     * onAttachedToRecyclerView.
     */
    public final void scheduleDelayedUpdate() {
        // The update runs the list's query again with the current search text.
        final Runnable scheduleRunnable = () -> getFilter().filter(constraint);
        // Waits the platform's short animation duration before filtering again.
        recyclerView.postDelayed(scheduleRunnable, resources.getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * Shows one item by id; a null menu or unknown id does nothing, and other items keep their
     * visibility.
     */
    public final void showMenuItem(Menu menu, int itemId) {
        if (menu != null) {
            MenuItem item = menu.findItem(itemId);

            if (item != null) {
                item.setVisible(true);
            }
        }
    }

    /**
     * Writes a new cellar count to the row and the database, and records one cellar history entry
     * per call.
     */
    public final void updateCellarCount(FeedItemViewHolder holder, int count, CellarHistoryType type) {
        // The label changes before the lookup, so it shows count even when the early return below
        // skips saving.
        holder.cellarCount.setText(String.valueOf(count));

        UserVintage update = loadUserVintage(holder);

        // Entries without a vintage id are not saved and get no cellar record.
        if (update.getVintage_id() == null) {
            return;
        }

        update.setCellar_count(count);
        // Persists the count on the stored entity.
        update.update();

        UserCellar userCellar = new UserCellar();
        // Links the record by the entry's vintage id.
        userCellar.setLocal_cellar_id(update.getVintage_id());
        userCellar.setType(type);
        userCellar.setCreated_at(new Date());
        // Each record carries a count of 1, whatever new total is passed in.
        userCellar.setCount(1);

        DatabaseHelper.getUserCellarDao2().insert(userCellar);

        // The record is stored locally first, then queued for AddCellarRecordWorker together with
        // the updated entity.
        AddCellarRecordWorker.enqueueCellarRecord(userCellar, update, true);
    }
}
