package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soltator.views.R;

import java.util.Objects;

/**
 * The type Cart summary binder binding.
 */
// CHECKSTYLE.OFF: .*
public final class CartSummaryBinderBinding
{
	/**
	 * This layout exposes no child views, so the binding holds only its root.
	 */
	private final LinearLayout rootView;

	private CartSummaryBinderBinding( LinearLayout rootView )
	{
		this.rootView = rootView;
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
	 * Bind cart summary binder binding.
	 *
	 * @param rootView the root view
	 * @return the cart summary binder binding
	 */
	public static CartSummaryBinderBinding bind(
            View rootView )
	{
		// With no child lookups, this null check is the only guard before the cast.
		Objects.requireNonNull( rootView, "rootView" );
		// The cast requires the summary layout's top element to stay a LinearLayout.
		return new CartSummaryBinderBinding( (LinearLayout) rootView );
	}

	/**
	 * Inflate cart summary binder binding.
	 *
	 * @param inflater the inflater
	 * @return the cart summary binder binding
	 */
	public static CartSummaryBinderBinding inflate(
            LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate cart summary binder binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the cart summary binder binding
	 */
	public static CartSummaryBinderBinding inflate(
            LayoutInflater inflater,
                                                   ViewGroup parent,
                                                   boolean attachToParent )
	{
		// attachToParent true with a null parent throws at addView.
		View root = inflater.inflate(R.layout.cart_summary_binder, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
