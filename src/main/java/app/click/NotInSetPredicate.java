/*
 * Predicate that is true for a Long id absent from the given object's selectedMerchantIds, so it
 * filters out ids already selected.
 */
package app.click;

import com.soltator.fragments.FilterMerchantViewModel;

import java.util.function.Predicate;

public final class NotInSetPredicate implements Predicate {

    public final FilterMerchantViewModel fragment;

    public NotInSetPredicate(FilterMerchantViewModel fragment) {

        this.fragment = fragment;
    }

    @Override
    public final boolean test(Object obj) {
        return !this.fragment.selectedMerchantIds.contains((Long) obj);
    }
}
