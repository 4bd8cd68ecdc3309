/*
 * Holds the root coordinator layout and the content frame of a checkout screen, set once by the
 * constructor and exposed as final fields.
 */
package app.checkout.bindings;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class ScreenRootBinding {
    public final CoordinatorLayout coordinatorRoot;
    public final FrameLayout contentFrame;

    /**
     * Takes the resolved views of the whole screen, including a nested AuthenticationInfoBinding
     * and a generic included ViewBinding. coordinatorRoot comes from the first argument and
     * contentFrame from the fourth. Several arguments share the MaterialCardView or TextView type,
     * so the compiler will not flag swapped positions; check the order against the caller when
     * editing.
     */
    public ScreenRootBinding(CoordinatorLayout coordinatorLayout,
                             MaterialCardView materialCardViewCartSummaryCard,
                             CardView cardViewCartSummarySpacer,
                             FrameLayout frameLayoutContentFrame,
                             ConstraintLayout constraintLayout,
                             AuthenticationInfoBinding authenticationInfoBinding,
                             MaterialCardView materialCardViewGlassCard,
                             MaterialCardView materialCardViewHeaderCard,
                             TextView textViewSecureCheckoutLabel,
                             TextView textViewWineyardNameLabel,
                             TextView textViewYourPickedWineryLabel,
                             NestedScrollView cardViewWineTitleDivider,
                             TextView textViewMedalText,
                             MaterialCardView materialCardViewWineryCard,
                             Button buttonTitle,
                             TextView textViewRatingText,
                             ViewBinding includedLayoutBinding) {
        this.coordinatorRoot = coordinatorLayout;
        this.contentFrame = frameLayoutContentFrame;
    }
}
