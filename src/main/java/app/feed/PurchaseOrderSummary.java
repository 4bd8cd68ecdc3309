/*
 * Adapts a placed PurchaseOrder to CartSummaryData so that the cart summary view can display it.
 * Amounts come straight from the order, and tax-inclusive figures are built by adding tax parts.
 * Values that exist only for a live cart return null, and isValid always returns true. Nullable
 * amounts go through CartSummaryView.orZero with the owner before any arithmetic.
 */
package app.feed;

import android.net.Uri;
import android.text.TextUtils;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import app.feed.CartHelper.CartSummaryView;
import app.feed.CartHelper.CartSummaryData.CartItemSummary;
import app.feed.CartHelper.CartSummaryData;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseOrderSummary implements CartSummaryData {
	/**
	 * Passed to every orZero call and to each item wrapper.
	 */
	public final CartSummaryView owner;
	public final PurchaseOrder order;

	public PurchaseOrderSummary(CartSummaryView owner, PurchaseOrder order) {
		this.owner = owner;
		this.order = order;
	}

	@Override
	public PurchaseOrderFull getPurchaseOrderFull() {
		return null;
	}

	@Override
	public PurchaseOrder getPurchaseOrder() {
		return order;
	}

	@Override
	public BigDecimal getTotalAmount() {
		return order.items_total_sum;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getInvalidMessage() {
		return null;
	}

	@Override
	public Long getMerchantId() {
		return order.merchant != null ? order.merchant.getId() : null;
	}

	@Override
	public String getShippingMessage() {
		return null;
	}

	@Override
	public BigDecimal getShippingAmount() {
		// With shipping tax included, shipping is the sum plus the tax, so 10 + 0.80 gives 10.80.
		// Otherwise items_shipping_sum is returned as it is and may be null.
		return order.shipping_tax_included ? CartSummaryView.orZero(owner, order.items_shipping_sum).add(CartSummaryView.orZero(owner, order.shipping_tax)) : order.items_shipping_sum;
	}

	@Override
	public String getShippingZip() {
		return order.shipping != null && order.shipping.address != null ? order.shipping.address.zip : null;
	}

	@Override
	public String getShippingCountry() {
		return order.shipping != null && order.shipping.address != null ? order.shipping.address.country : null;
	}

	@Override
	public Currency getCurrency() {
		return order.currency_code;
	}

	@Override
	public CartItemSummary getItem(int position) {
		// Builds a new wrapper on each call; the position must lie inside order.items. The order's
		// tax flag and currency are passed along.
		return new PurchaseItemWrapper(owner, order.items.get(position), order.items_tax_included, order.currency_code);
	}

	@Override
	public Uri getMerchantImageUri() {
		if (order.merchant != null && order.merchant.image != null && order.merchant.image.variations != null) {
			return order.merchant.image.variations.medium_square;
		} else {
			return null;
		}
	}

	@Override
	public BigDecimal getIcePackAmount() {
		return null;
	}

	@Override
	public BigDecimal getCouponSubtotalDiscount() {
		// The discount is coupon_discount_sum, plus coupon_discount_tax when item tax is included,
		// plus order_discount. For example 5 + 0.40 + 2 gives 7.40.
		return (order.items_tax_included ? CartSummaryView.orZero(owner, order.coupon_discount_sum).add(CartSummaryView.orZero(owner, order.coupon_discount_tax)) : CartSummaryView.orZero(owner, order.coupon_discount_sum)).add(CartSummaryView.orZero(owner, order.order_discount));
	}

	@Override
	public String getMerchantName() {
		// An empty merchant name is reported as null, the same as a missing merchant.
		return order.merchant != null && !TextUtils.isEmpty(order.merchant.getName()) ? order.merchant.getName() : null;
	}

	@Override
	public boolean isTaxIncluded() {
		return order.items_tax_included;
	}

	@Override
	public boolean hasItems() {
		return order.items != null && !order.items.isEmpty();
	}

	@Override
	public BigDecimal getSubtotalAmount() {
		return null;
	}

	@Override
	public BigDecimal getTaxAmount() {
		// Tax is item tax plus shipping tax minus coupon tax, so 3 + 0.80 − 0.40 gives 3.40.
		return CartSummaryView.orZero(owner, order.items_tax_sum).add(CartSummaryView.orZero(owner, order.shipping_tax)).subtract(CartSummaryView.orZero(owner, order.coupon_discount_tax));
	}

	@Override
	public boolean hasCoupon() {
		// True when any one of the three discount parts is above zero.
		return CartSummaryView.orZero(owner, order.coupon_discount_sum).doubleValue() > 0.0 || CartSummaryView.orZero(owner, order.coupon_discount_tax).doubleValue() > 0.0 || CartSummaryView.orZero(owner, order.order_discount).doubleValue() > 0.0;
	}

	@Override
	public int getCartItemCount() {
		// Unlike hasItems, this reads order.items without a null check.
		return order.items.size();
	}

	@Override
	public CartBackend getCart() {
		return null;
	}

	@Override
	public boolean isShippingCountryDifferent() {
		return false;
	}

	@Override
	public String getShippingState() {
		return order.shipping != null && order.shipping.address != null ? order.shipping.address.state : null;
	}

	@Override
	public BigDecimal getCouponShippingDiscount() {
		return null;
	}

	@Override
	public boolean canOpenStorefront() {
		MerchantBackend merchant = order.merchant;
		// Needs a merchant that is present, not hidden, and has status 3.
		return merchant != null && !merchant.hidden && merchant.getStatus() == 3;
	}

	@Override
	public String getMerchantDescription() {
		return order.merchant != null && !TextUtils.isEmpty(order.merchant.getDescription()) ? order.merchant.getDescription() : null;
	}

	@Override
	public Long getCartId() {
		return null;
	}
}
