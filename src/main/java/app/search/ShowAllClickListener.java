/*
 * Expands the recent searches and removes the show-all row when that row is tapped. It assumes the
 * listener is a SearchSectionsAdapter with recent suggestions at index 1 and show-all at index 2.
 */
package app.search;

import android.view.View;

public class ShowAllClickListener implements View.OnClickListener {
    public final ShowAllItem.ShowAllListener listener;

    public ShowAllClickListener(ShowAllItem.ShowAllViewHolder viewHolder, ShowAllItem.ShowAllListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick (View v){
        SearchSectionsAdapter searchSectionsAdapter = (SearchSectionsAdapter) listener;
        SearchSuggestionsSection recentSection = (SearchSuggestionsSection) searchSectionsAdapter.bands.get(1);
        recentSection.collapsed = true;
        // For example, 6 entries grow from 3 rows to 6: one insert at 3, plus 6 − 4 = 2 more from
        // 4.
        int newSize = recentSection.history.size() - 4;
        recentSection.notifyItemInserted(3);
        recentSection.sectionHost.notifySectionItemRangeInserted(recentSection, 4, newSize);

        ShowAllItem showAllItem = (ShowAllItem) searchSectionsAdapter.bands.get(2);
        showAllItem.hasMore = false;
        showAllItem.notifyItemRemoved(0);
    }
}
