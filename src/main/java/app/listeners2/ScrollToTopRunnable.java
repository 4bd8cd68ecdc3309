/*
 * Makes the wine list visible, then scrolls it back to its first row half a second later.
 */
package app.listeners2;

import android.view.View;

import com.soltator.activities.EditWineForWineListActivity;

public class ScrollToTopRunnable implements Runnable {
    public final EditWineForWineListActivity activity;

    public ScrollToTopRunnable(EditWineForWineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.wineListView.setVisibility(View.VISIBLE);
        // The scroll is posted 500 ms after the list becomes visible, so it runs after the list
        // has been laid out.
        activity.wineListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.wineListView.setSelection(0);
            }
        }, 500);
    }
}
