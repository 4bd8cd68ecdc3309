package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.viewbinding.ViewBindings;

/**
 * The type Buy similar wine item binding.
 */
// CHECKSTYLE.OFF: .*
public final class BuySimilarWineItemBinding
{
	/**
	 * bind casts the root to CardView, so the layout must keep a CardView as its top element.
	 */
	private final CardView rootView;

	/** The Bottle. */
	public final ImageView bottle;

	/** The Title. */
	public final SpannableTextView title;

	/** The Vc price. */
	public final FancyPriceView vcPrice;

	private BuySimilarWineItemBinding( CardView rootView, ImageView bottle,
                                       SpannableTextView title,
                                       FancyPriceView vcPrice )
	{
		this.rootView = rootView;
		this.bottle = bottle;
		this.title = title;
		this.vcPrice = vcPrice;
	}

	/** Returns the root as a plain view. */
	public View getRoot()
	{
		return getRootView();
	}

	/** Returns the root with its card type. */
	public CardView getRootView()
	{
		return rootView;
	}

	/**
	 * Bind buy similar wine item binding.
	 *
	 * @param rootView the root view
	 * @return the buy similar wine item binding
	 */
	public static BuySimilarWineItemBinding bind( View rootView )
	{

		int id;
		// Lookups run in the order bottle, title, price, and the first missing one ends the
		// search, so only that id is reported.
		missingId:
		{
			id = R.id.bottle;
			ImageView bottle = (ImageView) ViewBindings.findChildViewById( rootView, id );
			if ( bottle == null )
			{
				break missingId;
			}

			id = R.id.title;
			// The cast requires this id to be a SpannableTextView; a plain TextView under the same
			// id throws ClassCastException instead of the missing-view error.
			SpannableTextView title = (SpannableTextView) ViewBindings.findChildViewById( rootView, id );
			if ( title == null )
			{
				break missingId;
			}

			id = R.id.vc_price;
			FancyPriceView vcPrice = (FancyPriceView) ViewBindings.findChildViewById( rootView, id );
			if ( vcPrice == null )
			{
				break missingId;
			}

			return new BuySimilarWineItemBinding( (CardView) rootView, bottle, title, vcPrice );
		}
		String missingId = rootView.getResources().getResourceName( id );
		// NullPointerException is thrown for a missing view rather than returning a partial
		// binding, so every public field is non-null after bind.
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	/**
	 * Inflate buy similar wine item binding.
	 *
	 * @param inflater the inflater
	 * @return the buy similar wine item binding
	 */
	public static BuySimilarWineItemBinding inflate( LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate buy similar wine item binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the buy similar wine item binding
	 */
	public static BuySimilarWineItemBinding inflate( LayoutInflater inflater,
                                                     ViewGroup parent,
                                                     boolean attachToParent )
	{
		// The root is added to the parent by hand after inflating, so the view returned is always
		// the layout root and never the parent.
		View root = inflater.inflate(R.layout.buy_similar_wine_item, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
