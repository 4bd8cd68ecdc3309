package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.views.R;

import java.util.Objects;

/**
 * The type Buying option tab binding.
 */
// CHECKSTYLE.OFF: .*
public final class BuyingOptionTabBinding
{
	/**
	 * Root and text1 are one TextView: the layout is a single text element carrying that id.
	 */
	private final TextView rootView;
	/** The Text 1. */
	public final TextView text1;

	private BuyingOptionTabBinding( TextView rootView,
            TextView text1 )
	{
		this.rootView = rootView;
		this.text1 = text1;
	}

	/** Returns the root as a plain view. */
	public View getRoot()
	{
		return getRootView();
	}

	/** Returns the root with its text view type. */
	public TextView getRootView()
	{
		return rootView;
	}

	/**
	 * Bind buying option tab binding.
	 *
	 * @param rootView the root view
	 * @return the buying option tab binding
	 */
	public static BuyingOptionTabBinding bind(
            View rootView )
	{
		// Null is rejected here with a named message before any cast.
		Objects.requireNonNull( rootView, "rootView" );
		// text1 aliases the root, so setting its text changes the whole tab view.
		TextView text1 = (TextView)rootView;
		return new BuyingOptionTabBinding( (TextView) rootView, text1 );
	}

	/**
	 * Inflate buying option tab binding.
	 *
	 * @param inflater the inflater
	 * @return the buying option tab binding
	 */
	public static BuyingOptionTabBinding inflate(
            LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate buying option tab binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the buying option tab binding
	 */
	public static BuyingOptionTabBinding inflate(
            LayoutInflater inflater,
                                                 ViewGroup parent,
                                                 boolean attachToParent )
	{
		// A non-null parent is required when attachToParent is true.
		View root = inflater.inflate(R.layout.buying_option_tab, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
