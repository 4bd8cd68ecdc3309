/*
 * Wraps the cart_item_binder layout so callers reach its nineteen child views through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required id in a fixed order, casts each hit to its widget type and,
 * once all are found, stores them in one instance. If any id is absent, the labeled block is left
 * early and bind throws with that id's resource name, so a half-filled binding is never returned.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.WhitneyButton;

import androidx.viewbinding.ViewBindings;

/**
 * The type Cart item binder binding.
 */
// CHECKSTYLE.OFF: .*
public final class CartItemBinderBinding
{
	/**
	 * Both getters return this same root object, typed as LinearLayout because bind casts the view
	 * it is given to that type.
	 */
	private final LinearLayout rootView;

	/** The Available at. */
	public final TextView availableAt;

	/** The Bottle amount text view. */
	public final TextView bottleAmountTextView;

	/** The Bottle count. */
	public final WhitneyButton bottleCount;

	/** The Bottle count text view. */
	public final TextView bottleCountTextView;

	/** The Bottle type. */
	public final TextView bottleType;

	/** The Buy again button. */
	public final FancyPriceView buyAgainButton;

	/** The Content container. */
	public final LinearLayout contentContainer;

	/** The Discount from price. */
	public final TextView discountFromPrice;

	/** The Image invalid. */
	public final ImageView imageInvalid;

	/** The Item total. */
	public final TextView itemTotal;

	/** The Not available. */
	public final TextView notAvailable;

	/** The Not available container. */
	public final LinearLayout notAvailableContainer;

	/** The Promo message. */
	public final TextView promoMessage;

	/** The Remove. */
	public final FancyPriceView remove;

	/** The Right stuff container. */
	public final ConstraintLayout rightStuffContainer;

	/** The Wine count. */
	public final TextView wineCount;

	/** The Wine image. */
	public final ImageView wineImage;

	/** The Wine name. */
	public final TextView wineName;

	/** The Winery name. */
	public final TextView wineryName;

	/**
	 * Private, so instances come only from bind, which passes the root plus all nineteen children
	 * after checking that none is null. The argument order must match the call in bind exactly,
	 * since many neighbours share the TextView type and a swap would still compile.
	 */
	private CartItemBinderBinding( LinearLayout rootView,
            TextView availableAt, TextView bottleAmountTextView,
                                   WhitneyButton bottleCount,
                                   TextView bottleCountTextView, TextView bottleType,
                                   FancyPriceView buyAgainButton,
                                   LinearLayout contentContainer,
                                   TextView discountFromPrice, ImageView imageInvalid,
                                   TextView itemTotal, TextView notAvailable,
                                   LinearLayout notAvailableContainer,
                                   TextView promoMessage, FancyPriceView remove,
                                   ConstraintLayout rightStuffContainer,
                                   TextView wineCount, ImageView wineImage,
                                   TextView wineName, TextView wineryName )
	{
		// Plain reference assignments with no checks, because bind has already rejected every null
		// child before calling this constructor.
		this.rootView = rootView;
		this.availableAt = availableAt;
		this.bottleAmountTextView = bottleAmountTextView;
		this.bottleCount = bottleCount;
		this.bottleCountTextView = bottleCountTextView;
		this.bottleType = bottleType;
		this.buyAgainButton = buyAgainButton;
		this.contentContainer = contentContainer;
		this.discountFromPrice = discountFromPrice;
		this.imageInvalid = imageInvalid;
		this.itemTotal = itemTotal;
		this.notAvailable = notAvailable;
		this.notAvailableContainer = notAvailableContainer;
		this.promoMessage = promoMessage;
		this.remove = remove;
		this.rightStuffContainer = rightStuffContainer;
		this.wineCount = wineCount;
		this.wineImage = wineImage;
		this.wineName = wineName;
		this.wineryName = wineryName;
	}

	/** Returns the root as a plain view. */
	public View getRoot()
	{
		return getRootView();
	}

	/** Returns the root with its layout type. */
	public LinearLayout getRootView()
	{
		return rootView;
	}

	/**
	 * Bind cart item binder binding.
	 *
	 * @param rootView the root view
	 * @return the cart item binder binding
	 */
	public static CartItemBinderBinding bind(
            View rootView )
	{
		// Holds the most recently tried resource id, so when the block is abandoned it names
		// exactly the view that was missing; it is declared outside the block so the code after
		// the block can still read it.
		int id;
		// Labeled block used as a forward jump: any break skips the return and falls through to
		// the exception, giving one shared failure path for all nineteen lookups.
		missingId:
		{
			// Each lookup searches below rootView and yields null when nothing has this id. For
			// example, if the layout lacks bottle_type, id equals R.id.bottle_type at the break
			// and the error message names that resource.
			id = R.id.available_at;
			TextView availableAt = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( availableAt == null )
			{
				break missingId;
			}

			id = R.id.bottle_amount_text_view;
			TextView bottleAmountTextView = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( bottleAmountTextView == null )
			{
				break missingId;
			}

			id = R.id.bottle_count;
			// The cast succeeds only if the layout uses WhitneyButton or a subclass for this id;
			// otherwise a ClassCastException escapes bind instead of the missing-view
			// NullPointerException.
			WhitneyButton bottleCount = (WhitneyButton) ViewBindings.findChildViewById( rootView, id );
			if ( bottleCount == null )
			{
				break missingId;
			}

			id = R.id.bottle_count_text_view;
			TextView bottleCountTextView = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( bottleCountTextView == null )
			{
				break missingId;
			}

			id = R.id.bottle_type;
			TextView bottleType = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( bottleType == null )
			{
				break missingId;
			}

			id = R.id.buy_again_button;
			FancyPriceView buyAgainButton = (FancyPriceView) ViewBindings.findChildViewById( rootView, id );
			if ( buyAgainButton == null )
			{
				break missingId;
			}

			id = R.id.content_container;
			LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById( rootView, id );
			if ( contentContainer == null )
			{
				break missingId;
			}

			id = R.id.discount_from_price;
			TextView discountFromPrice = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( discountFromPrice == null )
			{
				break missingId;
			}

			id = R.id.image_invalid;
			ImageView imageInvalid = (ImageView) ViewBindings.findChildViewById( rootView, id );
			if ( imageInvalid == null )
			{
				break missingId;
			}

			id = R.id.item_total;
			TextView itemTotal = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( itemTotal == null )
			{
				break missingId;
			}

			id = R.id.not_available;
			TextView notAvailable = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( notAvailable == null )
			{
				break missingId;
			}

			id = R.id.not_available_container;
			LinearLayout notAvailableContainer = (LinearLayout) ViewBindings.findChildViewById( rootView, id );
			if ( notAvailableContainer == null )
			{
				break missingId;
			}

			id = R.id.promo_message;
			TextView promoMessage = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( promoMessage == null )
			{
				break missingId;
			}

			id = R.id.remove;
			FancyPriceView remove = (FancyPriceView) ViewBindings.findChildViewById( rootView, id );
			if ( remove == null )
			{
				break missingId;
			}

			id = R.id.right_stuff_container;
			ConstraintLayout rightStuffContainer = (ConstraintLayout) ViewBindings.findChildViewById( rootView, id );
			if ( rightStuffContainer == null )
			{
				break missingId;
			}

			id = R.id.wine_count;
			TextView wineCount = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( wineCount == null )
			{
				break missingId;
			}

			id = R.id.wine_image;
			ImageView wineImage = (ImageView) ViewBindings.findChildViewById( rootView, id );
			if ( wineImage == null )
			{
				break missingId;
			}

			id = R.id.wine_name;
			TextView wineName = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( wineName == null )
			{
				break missingId;
			}

			id = R.id.winery_name;
			TextView wineryName = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( wineryName == null )
			{
				break missingId;
			}

			// Reached only when all nineteen lookups succeeded. The root itself is cast to
			// LinearLayout, so a root of any other view type throws ClassCastException here.
			return new CartItemBinderBinding( (LinearLayout) rootView, availableAt,
                    bottleAmountTextView, bottleCount,
                    bottleCountTextView, bottleType, buyAgainButton,
                    contentContainer, discountFromPrice, imageInvalid, itemTotal, notAvailable,
                    notAvailableContainer, promoMessage, remove, rightStuffContainer,
                    wineCount, wineImage,
                    wineName, wineryName );
		}
		// Runs only after a break, while id still holds the id whose lookup returned null. It
		// turns that number into a full resource name so the message is readable.
		String missingId = rootView.getResources().getResourceName( id );
		// Throwing instead of returning null means callers never need to null-check the result of
		// bind.
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	/**
	 * Inflate cart item binder binding.
	 *
	 * @param inflater the inflater
	 * @return the cart item binder binding
	 */
	public static CartItemBinderBinding inflate(
            LayoutInflater inflater )
	{
		// Inflates with no parent and without attaching, so the root gets no parent-derived layout
		// parameters until the caller adds it to a container.
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate cart item binder binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the cart item binder binding
	 */
	public static CartItemBinderBinding inflate(
            LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent )
	{
		// attachToParent is deliberately not passed on. With false, the inflater returns the
		// layout root itself rather than the parent, which is what bind needs, while parent, if
		// given, still supplies layout parameters.
		View root = inflater.inflate( R.layout.cart_item_binder, parent, false);
		if ( attachToParent )
		{
			// Attaches by hand after inflation, so parent must be non-null whenever attachToParent
			// is true.
			parent.addView(root);
		}
		// Binding the freshly inflated root means a layout missing any required id fails right
		// here, before the caller ever sees a binding.
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
