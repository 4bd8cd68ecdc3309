/*
 * Picks a wine style the user is running low on in the cellar and shows cards for it. load builds
 * a raw SQL query over the local database. The query joins the user's current cellar count per
 * vintage with each vintage's add and consume history and groups the result by wine style. It
 * keeps the most recently updated style with at most two bottles left and more than three added.
 * The style's name and count are kept in fields and its id goes to loadStyleCards; no match ends
 * in onError. formatTitle reads those fields, so load must run first.
 */
package market.bands;

import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.elbevik.R;

import sections.AdapterContext;
import app.feed.AnalyticsScreen;
import analytics.Analytics;
import app.explore.SuperCardType;
import soltator.database.DatabaseHelper;
import network.callbacks.TaskCallback;

import java.io.IOException;
import java.util.ArrayList;

public class CellarBand extends MarketCard {
    /**
     * Summed current cellar count of the chosen style, set by load; 0 selects the "you are out"
     * title and any other value the "almost out" one.
     */
    public int cellarCount;

    public CellarBand(AdapterContext ctx, FragmentActivity activity) {
        super(ctx, activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.CELLAR;
    }

    @Override
    public void load(TaskCallback callback) throws IOException {
        // Most recently updated wine style that was added to the cellar more than 3 times but has at most 2 bottles left
        StringBuilder SQL = new StringBuilder();
        SQL.append("SELECT WS.").append(WineStyleDao.Properties.Id.columnName);
        SQL.append(", WS.").append(WineStyleDao.Properties.Name.columnName).append(", SUM(CURRENT.CELLAR_COUNT) current_cellar_count, SUM(HISTORY.added), MAX(HISTORY.LAST_UPDATED_AT)");
        SQL.append(" FROM ").append("VINTAGE").append(" V JOIN(");
        // CURRENT subquery: one row per vintage with the current user's cellar count from
        // USER_VINTAGE.
        SQL.append("     SELECT V.").append(VintageDao.Properties.Id.columnName).append(", UV.").append(UserVintageDao.Properties.Cellar_count.columnName);
        SQL.append("    FROM ").append("USER_VINTAGE").append(" UV");
        SQL.append("     JOIN ").append("VINTAGE").append(" V ON V.").append(VintageDao.Properties.Id.columnName).append(" = UV.").append(UserVintageDao.Properties.Vintage_id.columnName);
        SQL.append("    WHERE UV.").append(UserVintageDao.Properties.User_id.columnName).append(" = ").append(CoreApplication.getUserId());
        SQL.append("    GROUP BY V.").append(VintageDao.Properties.Id.columnName);
        SQL.append(")  AS CURRENT ON V.").append(VintageDao.Properties.Id.columnName).append(" = CURRENT.ID");
        // HISTORY subquery: per vintage, the summed counts of 'add' and 'consume' entries and the
        // latest created time; with the LEFT JOIN, a style whose vintages have no history gets a
        // NULL added sum, which fails the HAVING test.
        SQL.append(" LEFT JOIN(").append("    SELECT V.").append(VintageDao.Properties.Id.columnName).append(", SUM(CASE WHEN CH.").append(UserCellarDao.Properties.Type.columnName).append(" = 'add' THEN count ELSE 0 END) added, ")
                .append("SUM(CASE WHEN CH.").append(UserCellarDao.Properties.Type.columnName).append(" = 'consume' THEN count ELSE 0 END) consumed, MAX(CH.").append(UserCellarDao.Properties.Created_at.columnName).append(") as LAST_UPDATED_AT");
        SQL.append("     FROM ").append("VINTAGE").append(" V");
        SQL.append("    JOIN ").append("USER_CELLAR").append(" CH ON CH.").append(UserCellarDao.Properties.Local_cellar_id.columnName).append(" = V.").append(VintageDao.Properties.Id.columnName);
        SQL.append("    GROUP BY V.").append(VintageDao.Properties.Id.columnName);
        SQL.append(") AS HISTORY ON V.").append(VintageDao.Properties.Id.columnName).append(" = HISTORY.ID");
        SQL.append(" JOIN ").append("WINE").append(" W ON  W.").append(WineDao.Properties.Id.columnName).append(" = V.").append(VintageDao.Properties.Wine_id.columnName);
        SQL.append(" JOIN ").append("WINE_STYLE").append(" WS ON WS.").append(WineStyleDao.Properties.Id.columnName).append(" = W.").append(WineDao.Properties.Style_id.columnName);
        SQL.append(" GROUP BY WS.").append(WineStyleDao.Properties.Id.columnName);
        // Worked example: a style whose vintages hold 1 and 1 bottles (sum 2) and were added 2 and
        // 3 times (sum 5) passes; with 3 bottles left, or only 3 added in total, it is dropped.
        SQL.append(" HAVING SUM(CURRENT.CELLAR_COUNT) <= 2 AND SUM(HISTORY.added) > 3");
        SQL.append(" ORDER BY MAX(HISTORY.LAST_UPDATED_AT) DESC");
        // With LIMIT 1 the cursor loop below runs at most once.
        SQL.append(" LIMIT 1");

        Long styleId = null;
        Cursor c = DatabaseHelper.rawQuery(SQL.toString());
        try {
            if (c.moveToFirst()) {
                do {
                    styleId = c.getLong(c.getColumnIndex(WineStyleDao.Properties.Id.columnName));
                    wineStyleName = c.getString(c.getColumnIndex(WineStyleDao.Properties.Name.columnName));
                    cellarCount = c.getInt(c.getColumnIndex("current_cellar_count"));
                } while (c.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            c.close();
        }

        // styleId stays null when the query returned no row.
        if (styleId != null) {
            ArrayList<Long> styleIds = new ArrayList<>(1);
            styleIds.add(styleId);
            loadStyleCards(callback, styleIds, null);
        } else {
            callback.onError();
        }
    }

    @Override
    public String formatTitle(String title) {
        // wineStyleName comes from the query, so this is only meaningful after a successful load.
        return activity.getString(cellarCount == 0 ? R.string.you_are_out : R.string.you_are_almost_out, wineStyleName);
    }

    @Override
    public int pickRandomLandscape() {
        // Always returns the same cellar image, with no random choice.
        return R.drawable.list_img_cellar;
    }

    @Override
    public AnalyticsScreen getCardSource() {
        return AnalyticsScreen.MARKET_CELLAR_BAND;
    }

    @Override
    public Long getStyleId() {
        return null;
    }

    @Override
    public String getBandName() {
        return "Cellar Band";
    }
}
