/*
 * Reports a view pager page switch to analytics. On each page selection it reads the wine style of
 * the adapter's current vintage and looks up, in the local database, how many ratings the
 * signed-in user has for that style. It then sends a wine-style switch event that carries that
 * rating count and the tracker's running count for the same event. The scroll callbacks are left
 * empty.
 */
package app.solbenor;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

import analytics.Analytics;

import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;

import locator.ServiceLocator;

import soltator.database.DatabaseHelper;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final WineStyleAdapter wineStyleAdapter;

    public PageChangeListener(WineStyleAdapter wineStyleAdapter) {
        this.wineStyleAdapter = wineStyleAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Vintage curVin = wineStyleAdapter.vintage;
        long curId = CoreApplication.getUserId();
        // styleId stays null when the vintage has no local wine, and the query is then skipped.
        Long styleId = null;

        if (curVin.getLocal_wine() != null)
            styleId = curVin.getLocal_wine().getStyle_id();

        // Stays 0 when the style is unknown or the user has no UserWineStyle row for it, so the
        // event still goes out with a count of 0.
        int rated = 0;

        if (styleId != null) {
            QueryBuilder styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
            WhereCondition condition = UserWineStyleDao.Properties.User_id.eq(curId);
            WhereCondition[] moreConditions = {UserWineStyleDao.Properties.Style_id.eq(styleId)};
            styleQuery.where(condition, moreConditions);
            // The query matches both user id and style id, and limit(1) makes unique() return at
            // most one row instead of failing on duplicates.
            styleQuery.limit(1);
            UserWineStyle style = (UserWineStyle) styleQuery.unique();

            if (style != null)
                rated = style.getRatings_count();

        }

        AnalyticsTracker eventTracker = ServiceLocator.get(CoreApplication.appContext, AnalyticsProvider.class).getAnalytics();
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_STYLE_SWITCH_INTERESTING_FACTS;
        // The count is read before the event is tracked and is sent as a value of the event.
        Integer eventCount = eventTracker.getEventCount(event);

        try {
            Analytics.getTracker().trackEvent(event, "winestyle", "", "winestyle_ratings", rated, "parent", "solbenor", "Event occurences", eventCount);
        } catch (Exception ex) {
            // Any failure while tracking is logged and swallowed, so page selection goes on; a
            // failure in getEventCount above is not caught here.
            Log.e("a1", "error", ex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
