package dispatch;

import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.workers.DownloadUserWineDataWorker;

import java.util.List;

import app.tracking.AnalyticsTracker;

/**
 * Saves one downloaded page of the user's wines (and fetches their images) off the paging thread
 * (DownloadUserWineDataWorker.downloadPage).
 */
public class DownloadTask implements Runnable {
    public final List<UserVintageBackend> ratings;
    public final int size;
    public final AnalyticsTracker analytics;
    public final int kind;

    public DownloadTask(List<UserVintageBackend> ratings, int size, AnalyticsTracker analytics, int kind) {
        this.ratings = ratings;
        this.size = size;
        this.analytics = analytics;
        this.kind = kind;
    }

    @Override
    public void run() {
        DownloadUserWineDataWorker.downloadImages(ratings);
    }
}
