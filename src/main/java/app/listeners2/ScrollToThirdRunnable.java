/*
 * Runnable that smoothly scrolls the scanning screen's results list to position 3, which is the
 * fourth row since positions start at 0.
 */
package app.listeners2;

import com.soltator.activities.ScanningWineListImageActivity2;

public class ScrollToThirdRunnable implements Runnable {
    public final ScanningWineListImageActivity2 activity;

    public ScrollToThirdRunnable(ScanningWineListImageActivity2 scanningWineListImageActivity2) {
        this.activity = scanningWineListImageActivity2;
    }

    @Override
    public void run() {
        activity.resultsListView.smoothScrollToPosition(3);
    }
}
