/*
 * Expands a grouped feed entry on long click. It logs an analytics event, then puts the group's
 * member activities in its place in the feed adapter's list, at the same index. The new list is
 * diffed against the old one, swapped into the adapter and dispatched, and the list then scrolls
 * to where the group was.
 */
package app.feed2;

import android.text.TextUtils;
import android.view.View;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.GroupedActivities;

import analytics.Analytics;
import app.click.ActivityFeedFragment;
import app.wine.list.ActivityFeedAdapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ExpandAllLongClickListener implements View.OnLongClickListener {
    public final UserRatedAdapter2  parent;
    public final int position;
    public final String tastingNote;
    public final ActivityItem item;

    public ExpandAllLongClickListener(UserRatedAdapter2 parent, int position, String tastingNote, ActivityItem item) {
        this.parent = parent;
        this.position = position;
        this.tastingNote = tastingNote;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        UserRatedAdapter2 parent = this.parent;
        int position = this.position;
        String tastingNote = this.tastingNote;
        ActivityItem item = this.item;
        Objects.requireNonNull(parent);
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.HOME_BUTTON_EXPAND_ALL;
        // The tasting note is attached to the event only when it is non-empty; the position is
        // reported under the collapsed-count key.
        if(!TextUtils.isEmpty(tastingNote)) {
          Analytics.getInstance().trackEvent(event, "Total activities collapsed", Integer.valueOf(position), "Tasting note", tastingNote);
        } else {
            Analytics.getInstance().trackEvent(event, "Total activities collapsed", Integer.valueOf(position));
        }
        ActivityFeedFragment presenter = (ActivityFeedFragment) parent.presenter;
        Objects.requireNonNull(presenter);
        Objects.toString(item);
        List items;
        // Example: items [A, G, B], with G grouping [x, y], give index 1 and the new list [A, x,
        // y, B]. The item must be in the list; otherwise indexOf returns -1 and addAll throws.
        int indexOf = (items = presenter.adapter.getItems()).indexOf(item);
        ArrayList arrayList = new ArrayList(items);
        arrayList.remove(item);
        arrayList.addAll(indexOf, ((GroupedActivities) item.getObject()).activityItems);
        ActivityFeedAdapter adapter = presenter.adapter;
        synchronized (adapter) {
            // The diff is computed before clearing, while the adapter still holds the old list.
            // The adapter lock keeps other code synchronized on it from seeing the emptied state.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ActivityFeedAdapter.ActivityItemDiffCallback(adapter.getItems(), arrayList), true);
            adapter.clearAllItems();
            adapter.addAllItems(arrayList);
            diffResult.dispatchUpdatesTo(adapter);
        }
        presenter.recyclerView.scrollToPosition(indexOf);
        return true;
    }
}
