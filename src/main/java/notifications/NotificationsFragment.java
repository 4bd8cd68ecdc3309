package notifications;

import androidx.fragment.app.Fragment;

import android.view.View;

import app.wine.list.NotificationListAdapter;

/**
 * The notifications list screen. Holds the loading indicator shown while a tapped notification's
 * target is still being fetched.
 */
public class NotificationsFragment extends Fragment {

    public View purchaseId;

    /**
     * Passed to the list adapter: removed rows are removed from the list on screen.
     */
    public static class NotificationListener implements NotificationListAdapter.NotificationListener {

        public final NotificationsFragment outer;

        public NotificationListener(NotificationsFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onRangeRemoved(NotificationListAdapter adapter, int positionStart, int itemCount) {
            adapter.sectionHost.notifyItemRangeRemoved(adapter.sectionHost.getGlobalPosition(adapter, positionStart), itemCount);
        }
    }
}
