package app.listeners2;

import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;

import java.util.List;
import java.util.function.IntPredicate;

public final class IdMatchPredicate implements IntPredicate {
    public final int kind;
    public final List items;
    public final long targetId;

    public IdMatchPredicate(List list, long j, int i) {
        this.kind = i;
        this.items = list;
        this.targetId = j;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        // Kind 0 treats items as Long ids; any other kind as ActivityItem. Null entries never
        // match.
        switch (this.kind) {
            case 0: {
                Long id = (Long) this.items.get(i);
                return id != null && id.longValue() == this.targetId;
            }
            default: {
                ActivityItemBase item = (ActivityItem) this.items.get(i);
                return item != null && item.id == this.targetId;
            }
        }
    }
}
