/*
 * Tells DiffUtil how two lists of SearchUser items differ: items match by id, and their contents
 * match by equals. The lists are raw and each element is cast when compared, so both lists must
 * hold only SearchUser items.
 */
package app.friends;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class UserDiffCallback extends DiffUtil.Callback {

    public final List oldItems;
    public final List newItems;

    public UserDiffCallback(SearchUserAdapter searchUserAdapter, List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        Long oldId = ((SearchUserAdapter.SearchUser) oldItems.get(oldPos)).getId();
        Long newId = ((SearchUserAdapter.SearchUser) newItems.get(newPos)).getId();

        // A null old id never matches, so such items count as removed and added again; for
        // example, old 5 against new 5 matches, but null against null does not.
        return oldId != null && oldId.equals(newId);
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        return ((SearchUserAdapter.SearchUser) oldItems.get(oldPos)).equals(newItems.get(newPos));
    }

}
