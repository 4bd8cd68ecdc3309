package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltator.views.R;

import java.util.Objects;

/**
 * The type Buy with googlepay button binding.
 */
// CHECKSTYLE.OFF: .*
public final class BuyWithGooglepayButtonBinding
{
	/**
	 * Root and googlePayButton are the same view: the button id sits on the layout's top element.
	 */
	private final RelativeLayout rootView;
	/** The Google pay button. */
	public final RelativeLayout googlePayButton;

	private BuyWithGooglepayButtonBinding( RelativeLayout rootView,
                                           RelativeLayout googlePayButton )
	{
		this.rootView = rootView;
		this.googlePayButton = googlePayButton;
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
	 * Bind buy with googlepay button binding.
	 *
	 * @param rootView the root view
	 * @return the buy with googlepay button binding
	 */
	public static BuyWithGooglepayButtonBinding bind(
            View rootView )
	{
		// A null root fails with a named message rather than a bare cast error.
		Objects.requireNonNull( rootView, "rootView" );
		// The same root is passed twice, so changes through googlePayButton act on the whole
		// layout.
		return new BuyWithGooglepayButtonBinding( (RelativeLayout) rootView,
                (RelativeLayout) rootView );
	}

	/**
	 * Inflate buy with googlepay button binding.
	 *
	 * @param inflater the inflater
	 * @return the buy with googlepay button binding
	 */
	public static BuyWithGooglepayButtonBinding inflate(
            LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate buy with googlepay button binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the buy with googlepay button binding
	 */
	public static BuyWithGooglepayButtonBinding inflate(
            LayoutInflater inflater,
                                                        ViewGroup parent,
                                                        boolean attachToParent )
	{
		// attachToParent true needs a non-null parent, since addView is called on it directly.
		View root = inflater.inflate(R.layout.buy_with_googlepay_button, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
