/*
 * Turns a map entry into one value, chosen by the kind fixed at construction: kind 0 sums keyword
 * counts, and any other kind defers to MixedCase.formatEntry.
 */
package app.click;

import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

public final class EntryMapper implements Function {
    /**
     * Shared instance for the summing case; MIXED_CASE_MAPPER below takes the default branch
     * because its kind is not 0.
     */
    public static final EntryMapper SUM_MAPPER = new EntryMapper(0);
    public static final EntryMapper MIXED_CASE_MAPPER = new EntryMapper(1);
    public final int kind;

    public EntryMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) input;
                androidx.collection.LongSparseArray<String> cache = DecimalReviewFragment.reviewDrafts;
                // The entry's value must be an ArrayList of FlavorKeywordAndGroup. With counts 2,
                // 3 and 5 the result is the boxed Integer 10, and an empty list gives 0.
                return ((ArrayList) entry.getValue()).stream().mapToInt(item -> ((FlavorKeywordAndGroup) item).flavorKeyword.count).sum();
            default:
                return MixedCase.formatEntry((Map.Entry) input);
        }
    }
}
