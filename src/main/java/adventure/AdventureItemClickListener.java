/*
 * Handles debounced clicks on AdventureAdapter rows. It finds the clicked UserAdventure from the
 * holder's current position and opens the matching screen from the adapter's activity. Non-preview
 * adventures open WineAdventureActivity with just the adventure id. PREVIEW ones open
 * WineAdventureCompareActivity with the whole UserAdventure.
 */
package adventure;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;

public class AdventureItemClickListener extends DebouncedClickListener {

    public final AdventureAdapter adapter;
    public final AdventureAdapter.AdventureViewHolder holder;

    public AdventureItemClickListener(AdventureAdapter adapter, AdventureAdapter.AdventureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative position (NO_POSITION) means the holder is not bound to a row, for example
        // while it is being removed, and get(-1) would throw.
        if (position < 0) {
            return;
        }
        UserAdventure adventure = adapter.adventures.get(position);

        Intent intent;
        // Calling equals on the constant means a null type counts as non-preview.
        if (!Adventure.Type.PREVIEW.equals(adventure.adventure.type)) {
            intent = new Intent(adapter.activity, WineAdventureActivity.class);
            intent.putExtra("ARG_ADVENTURE_ID", adventure.adventure.id);
        } else {
            intent = new Intent(adapter.activity, WineAdventureCompareActivity.class);
            intent.putExtra("ARG_WINE_USER_ADVENTURE", adventure);
        }

        adapter.activity.startActivity(intent);
        // Must follow startActivity directly to apply the zoom animations to this transition.
        adapter.activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }
}
