package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * The type Browse more from this merchant binder binding.
 */
// CHECKSTYLE.OFF: .*
public final class BrowseMoreFromThisMerchantBinderBinding
{
	/**
	 * The root is held under its concrete layout type, so bind only succeeds when the layout's top
	 * element is a LinearLayout; any other root fails with ClassCastException.
	 */
	private final LinearLayout rootView;
	/** The Browse more from this merchant. */
	public final FancyPriceView browseMoreFromThisMerchant;

	private BrowseMoreFromThisMerchantBinderBinding( LinearLayout rootView,
            FancyPriceView browseMoreFromThisMerchant )
	{
		this.rootView = rootView;
		this.browseMoreFromThisMerchant = browseMoreFromThisMerchant;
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
	 * Bind browse more from this merchant binder binding.
	 *
	 * @param rootView the root view
	 * @return the browse more from this merchant binder binding
	 */
	public static BrowseMoreFromThisMerchantBinderBinding bind(
            View rootView )
	{

		int id;
		// The labelled block lets every missing view exit to one shared error path, and id always
		// names the lookup that failed.
		missingId:
		{
			id = R.id.browse_more_from_this_merchant;
			FancyPriceView browseMoreFromThisMerchant = (FancyPriceView) ViewBindings
                    .findChildViewById( rootView, id );
			if ( browseMoreFromThisMerchant == null )
			{
				break missingId;
			}

			// The root cast comes after the child lookup, so a missing child is reported before a
			// wrong root type would be.
			return new BrowseMoreFromThisMerchantBinderBinding(
                    (LinearLayout) rootView, browseMoreFromThisMerchant );
		}
		// The resource name of the failed id goes into the message, which makes a layout that no
		// longer matches this class easy to trace.
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException(
                "Missing required view with ID: ".concat( missingId ) );
	}

	/**
	 * Inflate browse more from this merchant binder binding.
	 *
	 * @param inflater the inflater
	 * @return the browse more from this merchant binder binding
	 */
	public static BrowseMoreFromThisMerchantBinderBinding inflate(
            LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate browse more from this merchant binder binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the browse more from this merchant binder binding
	 */
	public static BrowseMoreFromThisMerchantBinderBinding inflate(
            LayoutInflater inflater,
                                                                  ViewGroup parent,
                                                                  boolean attachToParent )
	{
		// Inflating with attachToParent false keeps the inflated root as the returned view; a
		// parent is still passed so layout params resolve against it. Attaching here with parent
		// null throws NullPointerException.
		View root = inflater.inflate(R.layout.browse_more_from_this_merchant_binder, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
