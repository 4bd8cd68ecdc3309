/*
 * Row with a show-more link that works in one of two contexts, each held by a weak reference so
 * the row does not keep an activity alive. When the styles activity is set, a click opens the
 * regional styles screen for the stored country code. Otherwise, when the edit-wine activity is
 * set, a click expands the wine type section in place and rebuilds the list while keeping the
 * scroll position.
 */
package app.list.items;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.activities.AllRegionalStylesForCountry;
import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.activities.EditWineForWineListActivity;
import com.soltator.databasemanager.othermodels.WineType;

import java.lang.ref.WeakReference;

import soltator.web.app.R;

public class ShowMoreItem implements ListItem, View.OnClickListener {
    public WeakReference<EditWineForWineListActivity> wineActivityRef;
    public WeakReference<AllWinesStylesActivity> stylesActivityRef;
    public WineType wineType;
    public String countryCode;

    public ShowMoreItem(AllWinesStylesActivity allWinesStylesActivity, String countryCode) {
        this.stylesActivityRef = new WeakReference<>(allWinesStylesActivity);
        this.countryCode = countryCode;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public boolean isEnabled() {
        // Returning false keeps the list from treating this row as selectable; clicks come from
        // the listener set on the row view instead.
        return false;
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView, ViewGroup parent) {
        ShowMoreViewHolder showMoreViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.show_more_allwinestyle, parent, false);
            showMoreViewHolder = new ShowMoreViewHolder();
            showMoreViewHolder.showMoreView = (TextView) convertView.findViewById(R.id.show_more);
            convertView.setTag(showMoreViewHolder);
        } else {
            showMoreViewHolder = (ShowMoreViewHolder) convertView.getTag();
        }

        // Only the edit-wine context changes the text to show_all; otherwise the layout's own text
        // stays.
        if(wineActivityRef != null) {
            showMoreViewHolder.showMoreView.setText(R.string.show_all);
        }

        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The styles context is checked first, so it wins when both references are set.
        if(stylesActivityRef != null && stylesActivityRef.get() != null){
            AllWinesStylesActivity activity = stylesActivityRef.get();
            Intent intent = new Intent(activity, AllRegionalStylesForCountry.class);
            intent.putExtra("countryCode", countryCode);
            activity.startActivity(intent);
        } else {
            if (wineActivityRef != null && wineActivityRef.get() != null) {
                EditWineForWineListActivity editWineForWineListActivity = wineActivityRef.get();
                WineType oldWineType = wineType;
                // The first visible position and that row's pixel offset from the top are saved
                // before the rebuild. setSelectionFromTop then puts the same row back in the same
                // place. With no child views the offset is 0.
                int oldIndex = editWineForWineListActivity.wineListView.getFirstVisiblePosition();
                int top;
                View topItem = editWineForWineListActivity.wineListView.getChildAt(0);
                if (topItem == null) {
                    top = 0;
                } else {
                    top = topItem.getTop();
                }
                editWineForWineListActivity.cachedItems = null;
                // Expects wineTypeSections to hold an entry for this item's wineType; the flag is
                // set before buildItems runs.
                editWineForWineListActivity.wineTypeSections.get(oldWineType).showAll = true;
                editWineForWineListActivity.buildItems();
                editWineForWineListActivity.updateList();
                editWineForWineListActivity.wineListView.setSelectionFromTop(oldIndex, top);
            }
        }
    }

    public static class ShowMoreViewHolder {
        public TextView showMoreView;
    }
}
