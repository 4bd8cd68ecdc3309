/*
 * Holds the views of a checkout price summary: a scroll root, a container frame, original,
 * discount and grand total price views, subtotal, shipping and total labels, and a spannable
 * summary text. Instances come only from the constructor, which receives views that are already
 * resolved. Nothing here looks up, checks or changes views, so a wrong argument shows up only when
 * a caller uses the field.
 */
package app.checkout.bindings;

import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.FancyPriceView;
import com.soltator.views.SpannableTextView;
import com.soltator.views.databinding.CartSummaryBinding;

import androidx.viewbinding.ViewBinding;

public final class CheckoutSummaryBinding {
    public final ScrollView scrollRoot;
    public final FrameLayout container;
    public final TextView subtotalLabel;
    public final TextView shippingLabel;
    public final TextView totalLabel;
    public final FancyPriceView originalPrice;
    public final SpannableTextView summaryText;
    public final FancyPriceView discountPrice;
    public final FancyPriceView grandTotalPrice;

    /**
     * Arguments are positional: the scroll root is first, originalPrice second, subtotalLabel
     * third, discountPrice fourth, container seventh, summaryText eighth, totalLabel twelfth,
     * shippingLabel fifteenth and grandTotalPrice eighteenth. Many arguments share the TextView or
     * FancyPriceView type, so the compiler will not catch two swapped arguments and a field would
     * then silently point at the wrong view.
     */
    public CheckoutSummaryBinding(ScrollView scrollView,
                                  FancyPriceView fancyPriceViewOriginalPrice,
                                  TextView textViewSubtotalLabel,
                                  FancyPriceView fancyPriceViewDiscountPrice,
                                  ViewBinding bandOffersSubscribeBinding,
                                  CartSummaryBinding cartSummaryBinding,
                                  FrameLayout frameLayoutContainer,
                                  SpannableTextView spannableTextViewSummaryText,
                                  AuthenticationInfoBinding authenticationInfoBinding,
                                  ViewBinding shopOnboardingBand,
                                  PriceRowBinding priceRowBinding,
                                  TextView textViewTotalLabel,
                                  ConstraintLayout constraintLayout,
                                  TextView textViewCheckTermsLabel,
                                  TextView textViewShippingLabel,
                                  TextView textViewDividerLabel,
                                  CardView cardView,
                                  FancyPriceView fancyPriceViewGrandTotalPrice,
                                  TextView textViewFinePrintLabel,
                                  CardView cardViewFinePrint) {
        this.scrollRoot = scrollView;
        this.originalPrice = fancyPriceViewOriginalPrice;
        this.subtotalLabel = textViewSubtotalLabel;
        this.discountPrice = fancyPriceViewDiscountPrice;
        this.container = frameLayoutContainer;
        this.summaryText = spannableTextViewSummaryText;
        this.totalLabel = textViewTotalLabel;
        this.shippingLabel = textViewShippingLabel;
        this.grandTotalPrice = fancyPriceViewGrandTotalPrice;
    }
}
