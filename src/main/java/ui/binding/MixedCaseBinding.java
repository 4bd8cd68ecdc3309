package ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.views.MixedCaseBottlesView;

/**
 * Binding for wine_club_mixed_cases (the wine club's current box): its views, found by
 * IxdaTixMixedCaseBand.
 */
public final class MixedCaseBinding {
    public final ConstraintLayout root;
    public final RoundedImageView background;
    public final ImageView bottomMask;
    public final CardView cardView;
    public final Button goToMyOrders;
    public final TextView message;
    public final MixedCaseBottlesView mixedCaseView;
    public final TextView title;
    public final Barrier topButtonBarrier;
    public final TextView trackYourOrder;
    public final Button whatsInTheCase;

    public MixedCaseBinding(ConstraintLayout root, RoundedImageView background, ImageView bottomMask, CardView cardView,
                            Button goToMyOrders, TextView message, MixedCaseBottlesView mixedCaseView, TextView title,
                            Barrier topButtonBarrier, TextView trackYourOrder, Button whatsInTheCase) {
        this.root = root;
        this.background = background;
        this.bottomMask = bottomMask;
        this.cardView = cardView;
        this.goToMyOrders = goToMyOrders;
        this.message = message;
        this.mixedCaseView = mixedCaseView;
        this.title = title;
        this.topButtonBarrier = topButtonBarrier;
        this.trackYourOrder = trackYourOrder;
        this.whatsInTheCase = whatsInTheCase;
    }
}
