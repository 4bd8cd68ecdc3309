package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltator.views.R;

import java.util.Objects;

/**
 * The type Buy with googlepay button no shadow binding.
 */
// CHECKSTYLE.OFF: .*
public final class BuyWithGooglepayButtonNoShadowBinding
{
	/**
	 * This layout exposes no child views, so only the RelativeLayout root is held.
	 */
	private final RelativeLayout rootView;

	private BuyWithGooglepayButtonNoShadowBinding( RelativeLayout rootView )
	{
		this.rootView = rootView;
	}

	/** Returns the root as a plain view. */
	public View getRoot()
	{
		return getRootView();
	}

	/** Returns the root with its layout type. */
	public RelativeLayout getRootView()
	{
		return rootView;
	}

	/**
	 * Bind buy with googlepay button no shadow binding.
	 *
	 * @param rootView the root view
	 * @return the buy with googlepay button no shadow binding
	 */
	public static BuyWithGooglepayButtonNoShadowBinding bind(
            View rootView )
	{
		// No child lookups run, so the only checks are this null test and the cast below.
		Objects.requireNonNull( rootView, "rootView" );
		// The cast requires the layout's top element to stay a RelativeLayout.
		return new BuyWithGooglepayButtonNoShadowBinding( (RelativeLayout) rootView );
	}

	/**
	 * Inflate buy with googlepay button no shadow binding.
	 *
	 * @param inflater the inflater
	 * @return the buy with googlepay button no shadow binding
	 */
	public static BuyWithGooglepayButtonNoShadowBinding inflate(
            LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate buy with googlepay button no shadow binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the buy with googlepay button no shadow binding
	 */
	public static BuyWithGooglepayButtonNoShadowBinding inflate(
            LayoutInflater inflater,
                                                                ViewGroup parent,
                                                                boolean attachToParent )
	{
		// Inflation never attaches; attaching is done separately so the returned root is always
		// the inflated view.
		View root = inflater.inflate(R.layout.buy_with_googlepay_button_no_shadow, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
