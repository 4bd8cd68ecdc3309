/*
 * Keeps three views of a price row (its root, a value view and a label view) in fields typed
 * Object, so callers cast them before use.
 */
package app.checkout.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PriceRowBinding {
    public final Object rowRoot;
    public final Object priceValue;
    public final Object priceLabel;

    /**
     * rowRoot is the first argument, a ConstraintLayout; priceValue is the seventh and priceLabel
     * the tenth, both TextViews, so a cast to TextView holds for those two.
     */
    public PriceRowBinding(ConstraintLayout constraintLayoutRowRoot,
                           View viewDealInfoDivider,
                           TextView textViewPickAnotherUpsellLabel,
                           TextView textViewPickAnotherLabel,
                           TextView textViewOrLabel,
                           ImageView imageViewCardIcon,
                           TextView textViewUseAnotherLabel,
                           TextView textViewUseAnotherUpsellLabel,
                           TextView textViewWineLabel,
                           TextView textViewUpsoldWineLabel) {
        this.rowRoot = constraintLayoutRowRoot;
        this.priceValue = textViewUseAnotherUpsellLabel;
        this.priceLabel = textViewUpsoldWineLabel;
    }
}
