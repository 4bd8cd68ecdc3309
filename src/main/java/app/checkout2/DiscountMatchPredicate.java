/*
 * Tests an IxdaTixOptions against a fixed expected one and matches when both carry equal
 * discountPercentage values, compared with Objects.equals.
 */
package app.checkout2;

import com.soltator.jsonModels.IxdaTixOptions;

import java.util.Objects;
import java.util.function.Predicate;

/**
 *
 * Predicate that matches IxdaTixOptions with the same discountPercentage as the given options.
 *
 */

public final class DiscountMatchPredicate implements Predicate<IxdaTixOptions> {

    public final IxdaTixOptions expectedOptions;

    public DiscountMatchPredicate(IxdaTixOptions expectedOptions) {
        this.expectedOptions = expectedOptions;
    }

    @Override
    public boolean test(IxdaTixOptions options) {
        // Objects.equals counts two null percentages as a match, while a null argument fails on
        // the field access.
        return Objects.equals(this.expectedOptions.discountPercentage, options.discountPercentage);
    }
}
