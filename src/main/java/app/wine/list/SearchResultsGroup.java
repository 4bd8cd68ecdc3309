/*
 * Band container that stacks a notification results band above a loading band, and can empty the
 * results band.
 */
package app.wine.list;

import androidx.appcompat.app.AppCompatActivity;

import app.search.LoadingAdapter;
import bands.BandContainer;

import java.util.ArrayList;

public class SearchResultsGroup extends BandContainer {
    public final NotificationListAdapter resultsAdapter;
    public final LoadingAdapter filterAdapter;

    public SearchResultsGroup(AppCompatActivity activity, NotificationListAdapter.NotificationListener listener) {
        resultsAdapter = new NotificationListAdapter(this, activity, new ArrayList<>(), listener);
        bands.add(resultsAdapter);

        filterAdapter = new LoadingAdapter(this, activity);
        bands.add(filterAdapter);
    }

    public void clearResults() {
        synchronized (this) {
            // The size is read before clearing so the listener learns the exact removed range, 0
            // to the old count; the whole step holds the group's lock.
            int oldCount = resultsAdapter.notificationGroups.size();
            resultsAdapter.notificationGroups.clear();
            resultsAdapter.listener.onRangeRemoved(resultsAdapter, 0, oldCount);
        }
    }
}
