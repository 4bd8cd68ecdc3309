/*
 * Resolves and holds the views of a card with a 3DS container, card, delivery address and delivery
 * instruction inputs, two headings and a 3DS icon. bind looks up each required child by id under
 * the root view, in a fixed order, and passes them to the second constructor. The first missing
 * child stops the lookup and raises an exception that names it. Four fields are typed Object, so
 * callers must cast them, and their runtime types depend on which constructor built the instance.
 */
package app.checkout.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.checkout.R;
import com.soltator.views.ShimmerView;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBindings;

public final class AuthenticationInfoBinding {
    public final ConstraintLayout container3ds;
    public final Object cardInfoInput;
    public final Object deliveryAddressInput;
    public final TextView headingDeliveryPayment;
    public final TextView headingSecurePayments;
    public final Object deliveryInstructionsInput;
    public final Object icon3ds;

    /**
     * Fills the fields from a different set of views: cardInfoInput gets the RoundedImageView,
     * deliveryAddressInput the ShimmerView, deliveryInstructionsInput the ProgressBar and icon3ds
     * a TextView. A cast written for an instance built by bind throws ClassCastException on an
     * instance built here.
     */
    public AuthenticationInfoBinding(ConstraintLayout constraintLayoutContainer,
                                     Barrier barrier,
                                     TextView textViewHeading,
                                     RoundedImageView roundedImageView,
                                     TextView textViewSecondaryHeading,
                                     ShimmerView shimmerView,
                                     ProgressBar progressBar,
                                     TextView textViewLabel) {
        this.container3ds = constraintLayoutContainer;
        this.headingDeliveryPayment = textViewHeading;
        this.cardInfoInput = roundedImageView;
        this.headingSecurePayments = textViewSecondaryHeading;
        this.deliveryAddressInput = shimmerView;
        this.deliveryInstructionsInput = progressBar;
        this.icon3ds = textViewLabel;
    }

    /**
     * Used by bind, which passes the root card first and then the children in its lookup order;
     * the container, the three inputs, the two headings and the icon each go to their own field.
     */
    public AuthenticationInfoBinding(CardView cardViewRoot,
                                     ConstraintLayout constraintLayoutProgressBarOriginalPrice,
                                     TextInputLayoutWithEditText textInputLayoutWithEditText3ds,
                                     TextInputLayoutWithEditText textInputLayoutWithEditText,
                                     TextView textViewFairShareOverscheduledLabel,
                                     TextInputLayoutWithEditText textInputLayoutWithEditTextDeliveryInstructionsInfo,
                                     TextView textViewDeliveryOverscheduledLabel,
                                     ImageView imageView3ds) {
        this.container3ds = constraintLayoutProgressBarOriginalPrice;
        this.cardInfoInput = textInputLayoutWithEditText3ds;
        this.deliveryAddressInput = textInputLayoutWithEditText;
        this.headingDeliveryPayment = textViewFairShareOverscheduledLabel;
        this.deliveryInstructionsInput = textInputLayoutWithEditTextDeliveryInstructionsInfo;
        this.headingSecurePayments = textViewDeliveryOverscheduledLabel;
        this.icon3ds = imageView3ds;
    }

    /**
     * Precondition: view is a CardView whose subtree holds all seven ids with the expected view
     * types. A child of another type fails its cast with ClassCastException before the null check
     * runs.
     */
    public static AuthenticationInfoBinding bind(View view) {
        int id;
        // res always holds the id being looked up, so when a lookup returns null the nesting falls
        // through with res naming that view.
        int res = R.id.authentication_info_3ds_container;
        ConstraintLayout constraintLayout3ds = (ConstraintLayout)ViewBindings.findChildViewById(view, res);
        if (constraintLayout3ds != null) {
            res = R.id.card_info;
            TextInputLayoutWithEditText textInputLayoutWithEditTextCardInfo = (TextInputLayoutWithEditText)ViewBindings.findChildViewById(view, res);
            if (textInputLayoutWithEditTextCardInfo != null) {
                res = R.id.delivery_address_info;
                TextInputLayoutWithEditText textInputLayoutWithEditTextDeliveryAddressInfo = (TextInputLayoutWithEditText)ViewBindings.findChildViewById(view, res);
                if (textInputLayoutWithEditTextDeliveryAddressInfo != null) {
                    res = R.id.delivery_and_payment_heading;
                    TextView textViewHeadingDeliveryPayment = (TextView)ViewBindings.findChildViewById(view, res);
                    if (textViewHeadingDeliveryPayment != null) {
                        res = R.id.delivery_instructions;
                        TextInputLayoutWithEditText textInputLayoutWithEditTextDeliveryInstructions = (TextInputLayoutWithEditText)ViewBindings.findChildViewById(view, res);
                        if (textInputLayoutWithEditTextDeliveryInstructions != null) {
                            res = R.id.heading_secure_payments;
                            TextView textViewHeadingSecurePayments = (TextView)ViewBindings.findChildViewById(view, res);
                            if (textViewHeadingSecurePayments != null) {
                                res = R.id.icon_3ds;
                                ImageView image3ds = (ImageView)ViewBindings.findChildViewById(view, res);
                                if (image3ds != null) {
                                    // The root cast throws ClassCastException when the bound view
                                    // is not a CardView.
                                    return new AuthenticationInfoBinding(
                                            (CardView) view,
                                            constraintLayout3ds,
                                            textInputLayoutWithEditTextCardInfo,
                                            textInputLayoutWithEditTextDeliveryAddressInfo,
                                            textViewHeadingDeliveryPayment,
                                            textInputLayoutWithEditTextDeliveryInstructions,
                                            textViewHeadingSecurePayments,
                                            image3ds
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        id = res;
        // Reached only when some lookup returned null. getResourceName gives the full
        // package:type/entry form, so a missing delivery_instructions view produces a message
        // ending in id/delivery_instructions.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
