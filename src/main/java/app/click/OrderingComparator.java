/*
 * Sorts activities or user adventures by their place in a reference list given to the constructor.
 * Both modes use indexOf on each compare, so every comparison scans the reference list.
 */
package app.click;

import adventure.library.AdventureLibraryFragmentBase;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.UserAdventure;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders items by their position in a reference list held in source; mode 0 uses a list of
 * activity ids, any other mode uses the adventure library fragment.
 */
public final class OrderingComparator implements Comparator {
    public final int mode;
    public final Object source;

    public OrderingComparator(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                ArrayList indexes = (ArrayList) this.source;
                Long id1 = ((Activity) first).getId();
                Long id2 = ((Activity) second).getId();
                // Ids missing from the list get index -1 and sort before all listed ids. For
                // example, with indexes [7, 3], id 7 (index 0) comes before id 3 (index 1).
                return Integer.compare(indexes.indexOf(id1), indexes.indexOf(id2));
            }
            default: {
                AdventureLibraryFragmentBase instance = (AdventureLibraryFragmentBase) this.source;
                UserAdventure userAdventure1 = (UserAdventure) first;
                UserAdventure userAdventure2 = (UserAdventure) second;
                // Two adventures missing from the fragment's list compare equal. One missing
                // adventure sorts first, so unknown adventures lead and listed ones follow in list
                // order.
                if (instance.adventures.indexOf(userAdventure1) == -1 && instance.adventures.indexOf(userAdventure2) == -1) {
                    return 0;
                } else if (instance.adventures.indexOf(userAdventure1) == -1) {
                    return -1;
                } else {
                    return instance.adventures.indexOf(userAdventure2) == -1 ? 1 : Integer.compare(instance.adventures.indexOf(userAdventure1), instance.adventures.indexOf(userAdventure2));
                }
            }
        }
    }
}
