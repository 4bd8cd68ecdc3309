/*
 * Fetches the current user's profile from the server, stores it, and compares three server
 * statistics (user vintages, ratings, wishlist) with counts taken from the local database. Each
 * count that differs is reported as its own APP_AUDIT_REPORT analytics event carrying both values.
 * Equal counts report nothing, and an unsuccessful response does nothing at all.
 */
package app.jobs;

import retrofit2.Response;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.restmanager.vivinomodels.UserBackend;

import analytics.Analytics;
import app.feed.UserVintageUris;
import app.network2.SessionManager;

public class AuditReportTask extends BaseApiJob {

    public AuditReportTask() {
        super(2, AuditReportTask.class.getSimpleName());
    }

    @Override public void onRun() throws Throwable {
        final Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.APP_AUDIT_REPORT;
        // execute() runs the request synchronously on the job's thread, and an I/O failure throws
        // out of onRun to the job base class.
        Response response = SessionManager.getInstance().getApi().getUser(null).execute();

        if(response.isSuccessful()) {
            UserBackend userBackend = (UserBackend) response.body();
            SessionManager.saveUserProfile(userBackend);
            UserStatistics statistics = userBackend.statistics;
            // Each local count is compared with its server value. For example, a local 12 against
            // a server 14 user vintages yields one event with "12user_vintages_count-local" and
            // "14user_vintages_count-server".
            int localUserCount = UserVintageUris.countByUser(CoreApplication.getUserId());
            int localVintageCount = UserVintageQueries.countReviewedUserVintages();
            int localWishlistCount = UserVintageQueries.countWishlistedVintages();

            // Any exception while comparing or tracking is swallowed, including a null statistics
            // object, so the profile already saved above stands.
            try {
                if(localUserCount != statistics.getUser_vintages_count())
                    Analytics.getInstance().trackEvent(event,
                            (localUserCount + "user_vintages_count-local"),
                            (statistics.getUser_vintages_count() + "user_vintages_count-server"));

                if(localVintageCount != statistics.getRatings_count())
                    Analytics.getInstance().trackEvent(event,
                            (localVintageCount + "ratings_count-local"),
                            (statistics.getRatings_count() + "ratings_count-server"));

                if(localWishlistCount != statistics.getWishlist_count())
                    Analytics.getInstance().trackEvent(event,
                            (localWishlistCount + "wishlist_count-local"),
                            (statistics.getWishlist_count() + "wishlist_count-server"));
            } catch (Exception ignored) { }

        }
    }
}
