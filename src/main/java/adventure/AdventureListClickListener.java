/*
 * Handles debounced clicks on AdventureAdapter2 list rows. It always opens WineAdventureActivity
 * with the clicked adventure's id, started from the adapter's context, and then records an
 * analytics event for the profile list item.
 */
package adventure;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import analytics.Analytics;

public class AdventureListClickListener extends DebouncedClickListener {

    public final AdventureAdapter2 adapter;
    public final AdventureAdapter2.AdventureListViewHolder holder;

    public AdventureListClickListener(AdventureAdapter2 adapter, AdventureAdapter2.AdventureListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) while the holder is detached from a row, so the click is ignored.
        if (position < 0) return;
        UserAdventure adventure = adapter.adventures.get(position);

        Intent intent = new Intent(adapter.context, WineAdventureActivity.class);
        intent.putExtra("ARG_ADVENTURE_ID", adventure.adventure.id);
        adapter.context.startActivity(intent);

        // Tracked only after a valid position has started the activity.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "Adventure");
    }
}
