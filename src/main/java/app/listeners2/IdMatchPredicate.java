/*
 * Index predicate that tests whether the list element at a given position carries a target id, so
 * a list can be searched by index. Kind 0 treats the elements as boxed Long ids, and any other
 * kind treats them as ActivityItem objects.
 */
package app.listeners2;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;

import java.util.List;
import java.util.function.IntPredicate;

public final class IdMatchPredicate implements IntPredicate {
    public final int kind;
    public final List items;
    public final long targetId;

    public IdMatchPredicate(List items, long targetId, int kind) {
        this.kind = kind;
        this.items = items;
        this.targetId = targetId;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int index) {
        switch (this.kind) {
            case 0: {
                Long id = (Long) this.items.get(index);
                // Null elements never match; e.g. with targetId 42, the list [7, null, 42] matches
                // only index 2.
                return id != null && id.longValue() == this.targetId;
            }
            default: {
                ActivityItemBase item = (ActivityItem) this.items.get(index);
                return item != null && item.id == this.targetId;
            }
        }
    }
}
