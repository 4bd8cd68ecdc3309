/*
 * Predicate whose test depends on a type code chosen at construction together with a matching
 * target.
 */
package app.click;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.jsonModels.IxdaTixOptions;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public final class MerchantIdPredicate implements Predicate {

    public final int type;
    public final Object target;

    public MerchantIdPredicate(Object target, int type) {

        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean test(Object obj) {
        // Type 0: the target is a Merchant list, and the test passes if any merchant in it has the
        // tested merchant's id. Type 1: the target is a List, and the test passes if it contains
        // the tested String. Any other type: target and argument are both IxdaTixOptions, and the
        // test passes when their discountAmount values are equal, with Objects.equals treating two
        // nulls as equal.
        switch (this.type) {
            case 0:
                {
                    List merchants = (List) this.target;
                    Merchant merchant = (Merchant) obj;
                    return merchants.stream().anyMatch(new MerchantIdPredicate2(merchant));
                }
            case 1:
                return ((List) this.target).contains((String) obj);
            default:
                {
                    IxdaTixOptions selected = (IxdaTixOptions) this.target;
                    IxdaTixOptions options = (IxdaTixOptions) obj;
                    return Objects.equals(selected.discountAmount, options.discountAmount);
                }
        }
    }
}
