/*
 * Builds the cart section's header row from a CartBackend given at construction. Each bind fills a
 * ViewAnimator with up to two views: a bottles-just-added notice, read from the launching intent,
 * and a merchant summary. When both exist it posts a delayed action, and under a feature flag it
 * fills the free-shipping message through CartUpsellingAdapter. enqueue fetches nothing and calls
 * notifySuccess at once.
 */
package app.elbevik;

import androidx.core.content.ContextCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ActionRunnable;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.market.MarketBinder;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.InactiveCircleAnimationView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;

import network.callbacks.ResponseCallback;
import sections.SectionHost;

import java.io.IOException;

public class CartHeaderAdapter extends MarketBinder {

	/**
	 * The cart shown by this header; it is read again on every bind, so replacing it and rebinding
	 * shows the new data.
	 */
	public CartBackend cartBackend;

	public CartHeaderAdapter(SectionHost parent, FragmentActivity activity, CartBackend cartBackend) {
		super(parent);
		this.activity = activity;
		this.cartBackend = cartBackend;
	}

	/**
	 * No request is made because the cart is already held; the canceled flag is cleared and the
	 * stored callback is told of success straight away.
	 */
	@Override
	public void enqueue(ResponseCallback responseListener) throws IOException {
		canceled = false;
		this.callback = responseListener;
		notifySuccess();
	}

	/**
	 * Reads the count from the launching intent's ARG_BOTTLE_ADDED_TO_CART extra, yielding 0 when
	 * there is no intent or the extra is absent.
	 */
	public final int getBottlesAddedToCart() {
		return activity.getIntent() != null ? activity.getIntent().getIntExtra("ARG_BOTTLE_ADDED_TO_CART", 0) : 0;
	}

	/**
	 * Holds the ViewAnimator for the header items and the free-shipping text view, looked up once
	 * when the row is inflated.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public final ViewAnimator cartInfoView;
		public final SpannableTextView freeShippingMessageView;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			cartInfoView = itemView.findViewById(R.id.cart_info);
			freeShippingMessageView = itemView.findViewById(R.id.free_shipping_message);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
		// Holders are reused, so earlier children are removed first; without this each bind would
		// add duplicate items to the animator.
		headerViewHolder.cartInfoView.removeAllViews();
		if (getBottlesAddedToCart() > 0) {
			ConstraintLayout bottleAddedItem = (ConstraintLayout) View.inflate(activity, R.layout.item_bottles_added, null);
			TextView bottlesAdded = bottleAddedItem.findViewById(R.id.bottles_added);
			int bottlesAddedCount = getBottlesAddedToCart();
			// getQuantityString picks the plural form for the count and inserts the count, so 3
			// gives the form for three with 3 shown.
			bottlesAdded.setText(activity.getResources().getQuantityString(R.plurals.bottles_added_to_cart, bottlesAddedCount, bottlesAddedCount));
			InactiveCircleAnimationView bottleAddedSpinner = bottleAddedItem.findViewById(R.id.inactive_spinner);
			bottleAddedSpinner.show();
			bottleAddedSpinner.setForegroundTintList(ContextCompat.getColorStateList(activity, R.color.cash));
			headerViewHolder.cartInfoView.addView(bottleAddedItem);
		}

		// The merchant summary appears only for a merchant that is present and not hidden.
		if (cartBackend.merchant != null && !cartBackend.merchant.hidden) {
			ConstraintLayout merchantSummaryView = (ConstraintLayout) View.inflate(activity, R.layout.item_merchant_and_total, null);
			ImageView merchantImageView = merchantSummaryView.findViewById(R.id.merchant_logo);
			TextView merchantName = merchantSummaryView.findViewById(R.id.merchant_name);
			TextView cartItemsTotal = merchantSummaryView.findViewById(R.id.cart_items_total);
			// Any link of the image path may be null, and a missing link falls back to the
			// placeholder drawable below with the same crop and transformation.
			if (cartBackend.merchant.image != null && cartBackend.merchant.image.variations != null && cartBackend.merchant.image.variations.medium_square != null) {
				RequestCreator logoRequest = Picasso.get().load(cartBackend.merchant.image.variations.medium_square);
				logoRequest.placeholder(R.drawable.thumbnail_placeholder_square);
				logoRequest.error(R.drawable.thumbnail_placeholder_square);
				logoRequest.noFade();
				logoRequest.fit();
				logoRequest.centerCrop();
				logoRequest.transform(PicassoHelper.profileTransformation);
				logoRequest.into(merchantImageView, null);
			} else {
				RequestCreator logoRequest = Picasso.get().load(R.drawable.thumbnail_placeholder_square);
				logoRequest.noFade();
				logoRequest.fit();
				logoRequest.centerCrop();
				logoRequest.transform(PicassoHelper.profileTransformation);
				logoRequest.into(merchantImageView, null);
			}
			merchantName.setText(cartBackend.merchant.getName());
			cartItemsTotal.setText(activity.getResources().getQuantityString(R.plurals.wines_in_cart, cartBackend.total_bottle_count, cartBackend.total_bottle_count));
			headerViewHolder.cartInfoView.addView(merchantSummaryView);
		}
		// The ActionRunnable is posted, 5000 ms later, only when both the bottles-added item and
		// the merchant summary were added; with one child or none nothing is scheduled.
		if (headerViewHolder.cartInfoView.getChildCount() > 1) {
			headerViewHolder.cartInfoView.postDelayed(new ActionRunnable(headerViewHolder.cartInfoView, 23), 5000L);
		}
		// The free-shipping message is bound only when the flag equals 1; otherwise the message
		// view keeps whatever state it had.
		if (AppConfigManager.getInstance().getLong(FeatureFlag.show_carts_free_shipping) == 1L) {
			CartUpsellingAdapter.bindFreeShippingMessage(cartBackend, headerViewHolder.freeShippingMessageView);
		}
	}


	/**
	 * Inflates the header layout without attaching it, because RecyclerView attaches the row
	 * itself.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upselling_header, parent, false);
		return new HeaderViewHolder(v);
	}
}
