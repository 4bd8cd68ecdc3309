package com.soltator.elbevik;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.restmanager.vivinomodels.CartBackend;

import app.elbevik.CartUpsellingAdapter;
import app.feed.CartManager;
import bands.BandContainer;
import market.HiltUpsellingFragment;
import sections.SectionAdapter;

/**
 * The upselling list of one merchant's cart (UpsellingActivity puts it in its container with the
 * cart id, offer flag and ship-to as arguments): the cart's checkout section first, then the
 * market cards the list loads. Its checkout button starts the checkout (BandClickListener kind 3).
 */
public class UpsellingFragment extends HiltUpsellingFragment implements CartUpsellingAdapter.CartUpsellingListener {

    public FragmentActivity activity;
    public CartBackend cart;
    /** The list's sections (the base list adapter). */
    public BandContainer sectionAdapter;
    /** The cart's checkout section. */
    public SectionAdapter upsellActionsSection;
    /** Bottom sheet state of the host (3 = expanded); the floating checkout shows only then. */
    public int sheetState;
    public View toolbar;
    public View actionButton;
    public int toolbarHeight;

    @Override
    public void initData() {
        activity = getActivity();
        sectionAdapter = adapter;
        long cartId = getArguments() != null ? getArguments().getLong("ARG_SHOPPING_CART_ID", 0) : 0;
        cart = CartManager.getCartById(cartId);
        if (cart != null) {
            CartUpsellingAdapter checkoutSection = new CartUpsellingAdapter(activity, adapter, cart, this);
            upsellActionsSection = checkoutSection;
            addBinder(checkoutSection);
        }
    }
}
