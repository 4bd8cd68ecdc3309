package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soltator.views.MixedCaseBottlesView;

/**
 * Holds the children of the preview_box_ready_binder layout, as PreviewBoxReadyAdapter looks them
 * up.
 */
public final class PreviewBoxReadyBinding {
    public final ConstraintLayout root;
    public final RoundedImageView background;
    public final TextView beingPrepared;
    public final ImageView bottomMask;
    public final CardView cardView;
    public final Button goToYourOrders;
    public final MixedCaseBottlesView mixedCaseView;
    public final TextView weWillNotifyYouHeader;
    public final TextView yourClubDeliveryHeading;

    public PreviewBoxReadyBinding(ConstraintLayout root, RoundedImageView background, TextView beingPrepared,
                                  ImageView bottomMask, CardView cardView, Button goToYourOrders,
                                  MixedCaseBottlesView mixedCaseView, TextView weWillNotifyYouHeader,
                                  TextView yourClubDeliveryHeading, int layoutVariant) {
        this.root = root;
        this.background = background;
        this.beingPrepared = beingPrepared;
        this.bottomMask = bottomMask;
        this.cardView = cardView;
        this.goToYourOrders = goToYourOrders;
        this.mixedCaseView = mixedCaseView;
        this.weWillNotifyYouHeader = weWillNotifyYouHeader;
        this.yourClubDeliveryHeading = yourClubDeliveryHeading;
    }
}
