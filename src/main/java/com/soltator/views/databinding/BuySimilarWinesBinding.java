package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * The type Buy similar wines binding.
 */
// CHECKSTYLE.OFF: .*
public final class BuySimilarWinesBinding
{
	/**
	 * The card root is held by type; bind casts it, so the layout must keep a CardView on top.
	 */
	private final CardView rootView;

	/** The Extra space. */
	public final View extraSpace;

	/** The More similar wines. */
	public final TextView moreSimilarWines;

	/** The Recycler view. */
	public final RecyclerView recyclerView;

	private BuySimilarWinesBinding( CardView rootView,
            View extraSpace, TextView moreSimilarWines,
                                    RecyclerView recyclerView )
	{
		this.rootView = rootView;
		this.extraSpace = extraSpace;
		this.moreSimilarWines = moreSimilarWines;
		this.recyclerView = recyclerView;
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
	 * Bind buy similar wines binding.
	 *
	 * @param rootView the root view
	 * @return the buy similar wines binding
	 */
	public static BuySimilarWinesBinding bind(
            View rootView )
	{

		int id;
		// Each id is assigned before its lookup so the shared failure path reports the exact view
		// that was absent.
		missingId:
		{
			id = R.id.extra_space;
			// No cast here: extraSpace is only required to exist, any View type is accepted.
			View extraSpace = ViewBindings.findChildViewById( rootView, id );
			if ( extraSpace == null )
			{
				break missingId;
			}

			id = R.id.more_similar_wines;
			TextView moreSimilarWines = (TextView) ViewBindings.findChildViewById( rootView, id );
			if ( moreSimilarWines == null )
			{
				break missingId;
			}

			id = R.id.recycler_view;
			RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById( rootView, id );
			if ( recyclerView == null )
			{
				break missingId;
			}

			// The binding is built only after all three children are found; the RecyclerView cast
			// also requires that id to be a RecyclerView.
			return new BuySimilarWinesBinding( (CardView) rootView, extraSpace, moreSimilarWines,
                    recyclerView );
		}
		String missingId = rootView.getResources().getResourceName( id );
		throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
	}

	/**
	 * Inflate buy similar wines binding.
	 *
	 * @param inflater the inflater
	 * @return the buy similar wines binding
	 */
	public static BuySimilarWinesBinding inflate( LayoutInflater inflater )
	{
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate buy similar wines binding.
	 *
	 * @param inflater the inflater
	 * @param parent the parent
	 * @param attachToParent the attach to parent
	 * @return the buy similar wines binding
	 */
	public static BuySimilarWinesBinding inflate( LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent )
	{
		// Passing parent while not attaching lets its layout params apply without adding the view
		// twice when attachToParent is true.
		View root = inflater.inflate(R.layout.buy_similar_wines, parent, false);
		if ( attachToParent )
		{
			parent.addView(root);
		}
		return bind(root);
	}
}
// CHECKSTYLE.ON: .*
