/*
 * Adapts a backend cart and its full purchase order to the CartHelper.CartSummaryData interface,
 * so a cart summary view can read merchant details, money amounts, shipping fields and line items
 * from one object. Most getters read the cart directly. Line items come from the order. The
 * subtotal coupon discount and the tax amount are taken from the order when there is one and from
 * the cart otherwise. isTaxIncluded feeds both the discount sum and every item wrapper, and the
 * owner view is handed to each item wrapper built by getItem.
 */
package app.feed;

import android.net.Uri;
import android.text.TextUtils;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.math.BigDecimal;
import java.util.Currency;

public class CartSummaryData implements CartHelper.CartSummaryData {

    /**
     * Passed unchanged into every PurchaseItemWrapper created by getItem.
     */
    public final CartHelper.CartSummaryView owner;
    /**
     * Most getters dereference this without a null check, so it must be set for the object to be
     * usable.
     */
    public final CartBackend cart;
    /**
     * The discount and tax getters check this for null, but getItem and hasItems read its items
     * directly.
     */
    public final PurchaseOrderFull order;

    public CartSummaryData(CartHelper.CartSummaryView owner, CartBackend cart, PurchaseOrderFull order) {
        this.owner = owner;
        this.cart = cart;
        this.order = order;
    }

    @Override
    public Long getCartId() {
        return cart.id;
    }

    @Override
    public PurchaseOrderFull getPurchaseOrderFull() {
        return order;
    }

    @Override
    public PurchaseOrder getPurchaseOrder() {
        return null;
    }

    @Override
    public CartBackend getCart() {
        return cart;
    }

    @Override
    public Uri getMerchantImageUri() {
        // Each link of the merchant image chain is checked, so a merchant without an image gives
        // null instead of throwing.
        if (cart.merchant != null
                && cart.merchant.image != null
                && cart.merchant.image.variations != null) {
            return cart.merchant.image.variations.medium_square;
        }
        return null;
    }

    @Override
    public Currency getCurrency() {
        return cart.currency;
    }

    @Override
    public String getMerchantName() {
        // TextUtils.isEmpty covers both null and "", so a blank name comes back as null rather
        // than an empty string.
        return cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName()) ? cart.merchant.getName() : null;
    }

    @Override
    public String getMerchantDescription() {
        return cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getDescription()) ? cart.merchant.getDescription() : null;
    }

    @Override
    public CartHelper.CartSummaryData.CartItemSummary getItem(int position) {
        // A new wrapper is built on every call. position must be a valid index into order.items,
        // and the wrapper receives the tax-included flag and the order's currency code.
        return new PurchaseItemWrapper(owner, order.items.get(position), isTaxIncluded(), order.currency_code);
    }

    @Override
    public BigDecimal getTotalAmount() {
        return cart.total_amount;
    }

    @Override
    public BigDecimal getCouponShippingDiscount() {
        return cart.coupon_discount.shipping_amount;
    }

    @Override
    public BigDecimal getCouponSubtotalDiscount() {
        final BigDecimal discount;
        // With tax included, the order's discount and discount tax are added: 10.00 + 2.00 gives
        // 12.00. Without it, 10.00 alone is returned. If there is no order, both branches fall
        // back to the cart's subtotal discount.
        if (isTaxIncluded()) {
            discount = order != null
                    ? order.coupon_discount_sum.add(order.coupon_discount_tax)
                    : cart.coupon_discount.subtotal_amount;
        } else {
            discount = order != null
                    ? order.coupon_discount_sum
                    : cart.coupon_discount.subtotal_amount;
        }
        return discount;
    }

    @Override
    public BigDecimal getSubtotalAmount() {
        return cart.subtotal_amount;
    }

    @Override
    public BigDecimal getTaxAmount() {
        // The order object can sometimes have a different tax value than the cart (with the addition the shipping tax).
        return order != null
                ? order.items_tax_sum.add(order.shipping_tax).subtract(order.coupon_discount_tax)
                : cart.tax_amount;
    }

    @Override
    public BigDecimal getIcePackAmount() {
        // There are three outcomes: null when the cart has no ice pack, ZERO when it has one with
        // no amount, and the amount otherwise.
        return cart.ice_pack ? cart.ice_pack_amount != null ? cart.ice_pack_amount : BigDecimal.ZERO : null;
    }

    @Override
    public String getShippingState() {
        return cart.shipping_state;
    }

    @Override
    public String getShippingZip() {
        return cart.shipping_zip;
    }

    @Override
    public String getShippingCountry() {
        return cart.shipping_country;
    }

    @Override
    public BigDecimal getShippingAmount() {
        return cart.shipping_amount;
    }

    @Override
    public String getShippingMessage() {
        return cart.shipping_message;
    }

    @Override
    public boolean isValid() {
        return cart.valid;
    }

    @Override
    public boolean hasCoupon() {
        return cart.coupon_discount != null && !TextUtils.isEmpty(cart.coupon_discount.code);
    }

    @Override
    public int getCartItemCount() {
        // Counts the cart's items and returns 0 for a null list, whereas hasItems looks at the
        // order's items.
        return cart.items != null ? cart.items.size() : 0;
    }

    @Override
    public boolean hasItems() {
        return (order.items != null && !order.items.isEmpty());
    }

    @Override
    public String getInvalidMessage() {
        return cart.invalid_message;
    }

    @Override
    public boolean canOpenStorefront() {
        // The storefront can open only if the merchant exists, is not hidden and
        // CartManager.hasActiveMerchant accepts the cart.
        return cart.merchant != null && !cart.merchant.hidden && CartManager.hasActiveMerchant(cart);
    }

    @Override
    public boolean isTaxIncluded() {
        // True when either the cart or the order marks items as tax-included. Each side is
        // null-checked, so a missing order falls back to the cart's flag alone.
        return (cart != null && cart.items_tax_included || order != null && order.items_tax_included);
    }

    @Override
    public Long getMerchantId() {
        return cart.merchant != null ? cart.merchant.getId() : null;
    }

    @Override
    public boolean isShippingCountryDifferent() {
        return CartHelper.isShippingCountryDifferent(cart);
    }
}
