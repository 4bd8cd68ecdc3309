package binding;

import android.view.View;

/**
 * The views of a vintage's actions row that ReviewRatingButtonBinder binds: the rate button, the
 * row's scroll container and the wishlist toggle.
 */
public class VintageViewHolder {
    public View rateButton;
    public View actionsScroll;
    public View wishlistToggle;
}
