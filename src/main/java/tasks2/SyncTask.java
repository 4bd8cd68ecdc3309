/*
 * Task with two modes, fixed by the constructor that was used and recorded in kind. Mode 0 loads
 * every attribute from an AttributeStore into an AttributeCache and reports LOAD_LOCAL_ATTRIBUTES.
 * Mode 1 saves a list through an ImpressionStore and reports SAVE_IMPRESSIONS_COUNT. owner and
 * payload are Object fields that execute casts back according to kind.
 */
package tasks2;

import settings.ShopOnboardingBand;

import java.util.List;
import java.util.Objects;

import jobs.CaptureMode;
import jobs.Task;

import attributes.AttributeCache;
import attributes.AttributeStore;
import impressions.ImpressionStore;

public class SyncTask implements Task {

    public final int kind;
    public final Object owner;
    public final Object payload;

    public SyncTask(AttributeCache execution, AttributeStore attr) {
        // This constructor does not null-check its arguments. A null store is tolerated later in
        // execute.
        kind = 0;
        this.owner = execution;
        this.payload = attr;
    }

    public SyncTask(ImpressionStore cont, List list) {
        // Both arguments are required here, so execute can cast and use them without checks.
        kind = 1;
        this.owner = Objects.requireNonNull(cont);
        this.payload = Objects.requireNonNull(list);
    }

    @Override
    public ShopOnboardingBand execute() {
        switch (kind) {
            case 0: {
                AttributeStore store = (AttributeStore) payload;
                // With no store nothing is loaded, but the LOAD_LOCAL_ATTRIBUTES band is still
                // returned.
                if (store != null) {
                    ((AttributeCache) owner).load(store.getAll());
                }
                return ShopOnboardingBand.of(CaptureMode.LOAD_LOCAL_ATTRIBUTES);
            }
            // Any kind other than 0 is treated as the impression-saving mode.
            default: {
                ((ImpressionStore) owner).saveAll((List) payload);
                return ShopOnboardingBand.of(CaptureMode.SAVE_IMPRESSIONS_COUNT);
            }
        }
    }
}
