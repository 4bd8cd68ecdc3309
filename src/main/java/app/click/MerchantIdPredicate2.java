/*
 * Predicate that is true for a Merchant whose getId() matches the stored merchant's, compared with
 * ==; MerchantIdPredicate uses it in its list search.
 */
package app.click;

import com.soltator.databasemanager.vivinomodels.Merchant;

import java.util.function.Predicate;

public final class MerchantIdPredicate2 implements Predicate {

    public final Merchant merchant;

    public MerchantIdPredicate2(Merchant merchant) {

        this.merchant = merchant;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Merchant) obj).getId() == this.merchant.getId();
    }
}
