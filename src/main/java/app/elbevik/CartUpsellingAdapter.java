/*
 * Binds the cart's checkout and savings row and holds static helpers that CartHeaderAdapter also
 * uses. isShippingFree decides whether shipping is free, and a feature flag then decides where
 * that text goes: the savings line when the flag is not 1, and the header's message view through
 * bindFreeShippingMessage when it is 1. updateCart swaps the cart and rebinds, and enqueue fetches
 * nothing.
 */
package app.elbevik;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AppConfigManager;
import app.feed.CartHelper;
import app.feed.FeatureFlag;
import app.market.BandClickListener;
import app.market.MarketBinder;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.SpannableTextView;

import network.callbacks.ResponseCallback;
import sections.SectionHost;

import java.math.BigDecimal;

public class CartUpsellingAdapter extends MarketBinder {

	public static final int UNSET_INDEX = 0;
	public CartBackend cartBackend;
	public final CartUpsellingListener listener;

	public CartUpsellingAdapter(FragmentActivity activity, SectionHost parent, CartBackend cartBackend, CartUpsellingListener listener) {
		super(parent);
		this.activity = activity;
		this.cartBackend = cartBackend;
		this.listener = listener;
	}

	/**
	 * notifyDataSetChanged rebinds every row, so the checkout button and savings line are
	 * recomputed from the new cart.
	 */
	public void updateCart(CartBackend cartBackend) {
		this.cartBackend = cartBackend;
		notifyDataSetChanged();
	}

	/**
	 * True only when the cart and its item list are present, at least one item is valid and
	 * shipping_amount is zero; a null or empty cart gives false. BigDecimal.equals also compares
	 * scale, so 0 matches but 0.00 does not.
	 */
	public static boolean isShippingFree(CartBackend cartBackend) {
		boolean hasValidItems = cartBackend != null && cartBackend.items != null && !cartBackend.items.isEmpty();
		if (hasValidItems) {
			hasValidItems = false;
			for (CartItemBackend item : cartBackend.items) {
				if (item.valid) {
					hasValidItems = true;
					break;
				}
			}
		}
		hasValidItems = hasValidItems && BigDecimal.ZERO.equals(cartBackend.shipping_amount);
		return hasValidItems;
	}

	/**
	 * Nothing is fetched; the callback is stored and notified of success at once.
	 */
	@Override
	public void enqueue(ResponseCallback responseListener) {
		canceled = false;
		this.callback = responseListener;
		notifySuccess();
	}


	public static class UpsellingViewHolder extends RecyclerView.ViewHolder {

		public final TextView checkoutButton;
		public final SpannableTextView savingsView;


		public UpsellingViewHolder(View itemView) {
			super(itemView);
			checkoutButton = itemView.findViewById(R.id.checkout);
			savingsView = itemView.findViewById(R.id.cart_total_savings);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UpsellingViewHolder h = (UpsellingViewHolder) holder;
		bindCheckout(h, listener, cartBackend);
		bindSavingsTotal(cartBackend, activity, h.savingsView);
	}

	/**
	 * Three cases are checked in order. Shipping to another country hides the line. Free shipping
	 * with the flag not 1 shows a shipping message, the included-shipping one for "us". Otherwise
	 * the line shows the summed savings, if there are any.
	 */
	public static void bindSavingsTotal(CartBackend cartBackend, FragmentActivity activity, TextView savings) {
		if (CartHelper.isShippingCountryDifferent(cartBackend)) {
			savings.setVisibility(View.GONE);
		} else if (isShippingFree(cartBackend) && AppConfigManager.getInstance().getLong(FeatureFlag.show_carts_free_shipping) != 1L) {
			if ("us".equals(cartBackend.shipping_country)) {
				savings.setText(R.string.you_have_included_shipping_formatted);
			} else {
				savings.setText(R.string.you_have_free_shipping_formatted);
			}
			savings.setVisibility(View.VISIBLE);
		} else {
			BigDecimal accumulator = BigDecimal.ZERO;
			if (cartBackend.items != null && !cartBackend.items.isEmpty()) {
				for (CartItemBackend item : cartBackend.items) {
					if (item.valid && item.price != null && item.price.discount_from_price != null) {
						// Each valid item with a price and a discount_from_price adds
						// (discount_from_price minus amount) times bottle_count; for example 20.0
						// and 15.0 with 3 bottles adds 15.
						accumulator = accumulator.add(BigDecimal.valueOf(item.price.discount_from_price).subtract(BigDecimal.valueOf(item.price.amount)).multiply(BigDecimal.valueOf(item.bottle_count)));
					}
				}
			}
			// Savings show only when the total is positive and a currency is known for formatting;
			// a zero or negative total hides the line.
			if (accumulator.compareTo(BigDecimal.ZERO) > 0 && cartBackend.currency != null) {
				savings.setText(activity.getString(R.string.upselling_total_savings, com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(accumulator.doubleValue(), cartBackend.currency, CoreApplication.locale)));
				savings.setVisibility(View.VISIBLE);
			} else {
				savings.setVisibility(View.GONE);
			}
		}
	}

	public static void bindFreeShippingMessage(CartBackend cartBackend, SpannableTextView freeShipping) {
		// With the flag equal to 1, a free cart shows its shipping message here, which is the case
		// bindSavingsTotal leaves out.
		if (isShippingFree(cartBackend) && AppConfigManager.getInstance().getLong(FeatureFlag.show_carts_free_shipping) == 1L) {
			if ("us".equals(cartBackend.shipping_country)) {
				freeShipping.setText(String.format(CoreApplication.appContext.getString(R.string.you_have_included_shipping_formatted)));
			} else {
				freeShipping.setText(String.format(CoreApplication.appContext.getString(R.string.you_have_free_shipping_formatted)));
			}
			freeShipping.setVisibility(View.VISIBLE);
		} else if (cartBackend != null && !isShippingFree(cartBackend) && cartBackend.valid && !TextUtils.isEmpty(cartBackend.shipping_message)) {
			// A valid cart without free shipping shows the cart's shipping_message, parsed as HTML
			// in legacy mode.
			freeShipping.setText(Html.fromHtml(cartBackend.shipping_message, Html.FROM_HTML_MODE_LEGACY));
			freeShipping.setVisibility(View.VISIBLE);
		} else {
			// The view is hidden and emptied, so a reused view keeps no earlier message.
			freeShipping.setVisibility(View.GONE);
			freeShipping.setText("");
		}
	}

	public static void bindCheckout(final UpsellingViewHolder checkoutStub, final CartUpsellingListener listener, CartBackend cartBackend) {
		// The button is hidden first, so a reused button is not left visible for an invalid cart;
		// it appears with its click handler only when the cart is valid.
		checkoutStub.checkoutButton.setVisibility(View.GONE);
		if (cartBackend.valid) {
			checkoutStub.checkoutButton.setVisibility(View.VISIBLE);
			checkoutStub.checkoutButton.setOnClickListener(new BandClickListener(listener, 3));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upselling_action_binder, parent, false);
		return new UpsellingViewHolder(v);
	}

	public interface CartUpsellingListener {

	}
}
