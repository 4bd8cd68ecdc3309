/*
 * Smoothly scrolls the scanning screen's results list to position 1, the second row, rather than
 * to the very top.
 */
package app.listeners2;

import com.soltator.activities.ScanningWineListImageActivity2;

public class ScrollToTopRunnable2 implements Runnable {
    public final ScanningWineListImageActivity2 activity;

    public ScrollToTopRunnable2(ScanningWineListImageActivity2 scanningWineListImageActivity2) {
        this.activity = scanningWineListImageActivity2;
    }

    @Override
    public void run() {
        this.activity.resultsListView.smoothScrollToPosition(1);
    }
}
