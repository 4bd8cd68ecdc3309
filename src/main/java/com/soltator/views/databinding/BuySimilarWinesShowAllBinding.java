package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.soltator.views.R;

import java.util.Objects;

/**
 * The type Buy similar wines show all binding.
 */
// CHECKSTYLE.OFF: .*
public final class BuySimilarWinesShowAllBinding
{
	/**
	 * This layout exposes no child views, so the binding holds only its card root.
	 */
	private final CardView rootView;

	private BuySimilarWinesShowAllBinding( CardView rootView )
	{
		this.rootView = rootView;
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
	 * Bind buy similar wines show all binding.
	 *
	 * @param rootView the root view
	 * @return the buy similar wines show all binding
	 */
	public static BuySimilarWinesShowAllBinding bind(
            View rootView )
	{
		// With no child lookups there is no missing-id path; a null root fails here by name
		// instead of at the cast.
		Objects.requireNonNull( rootView, "rootView" );
		// The cast fails with ClassCastException if the layout's root is not a CardView.
		return new BuySimilarWinesShowAllBinding( (CardView) rootView );
	}

	/**
	 * Inflate buy similar wines show all binding.
	 *
	 * @param inflater the inflater
	 * @return the buy similar wines show all binding
	 */
	public static BuySimilarWinesShowAllBinding inflate(
            LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate buy similar wines show all binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the buy similar wines show all binding
	 */
	public static BuySimilarWinesShowAllBinding inflate(
            LayoutInflater inflater,
                                                        ViewGroup parent,
                                                        boolean attachToParent )
	{
		// With attachToParent true, parent must not be null or addView throws.
		View root = inflater.inflate(R.layout.buy_similar_wines_show_all, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
