/*
 * Serves a chapter adapter's host callbacks from an EditorialArticleActivity. It hands out the
 * activity's bound recycler view. When an item type is reported, it smooth-scrolls to the position
 * that the activity's adapter finds for that type.
 */
package app.listeners2;

import androidx.recyclerview.widget.RecyclerView;

import adventure.WineAdventureChapterAdapter;

import com.soltator.activities.EditorialArticleActivity;
import com.soltator.databasemanager.vivinomodels.Adventure;

public class EditorialRecyclerBinder implements WineAdventureChapterAdapter.AdapterHost {
    public final EditorialArticleActivity activity;

    public EditorialRecyclerBinder(final EditorialArticleActivity editorialArticleActivity) {
        activity = editorialArticleActivity;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return activity.binding.recyclerView;
    }

    @Override
    public void notifyTypeChanged(final Adventure.ItemType itemType) {
        final Integer pos = activity.adapter.findTypePosition(itemType);
        // When findTypePosition returns null, no scroll happens.
        if (pos != null) {
            activity.binding.recyclerView.smoothScrollToPosition(pos);
        }
    }
}
