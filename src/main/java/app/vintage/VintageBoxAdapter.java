/*
 * Box-mode adapter over a given list that creates a plain wine tile for every view type, skipping
 * the base class's add-wine holders and tile sizing. The view type still reaches the click wiring,
 * so a type 1 row calls onAddClicked.
 */
package app.vintage;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import search.SearchItem2;

public class VintageBoxAdapter extends VintageBaseAdapter {

	public VintageBoxAdapter( final AppCompatActivity activity , final List<SearchItem2> items ) {
		super( activity , true );
		this.items = items;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( @NonNull final ViewGroup parent , final int viewType ) {
		WineHolder holder = new WineHolder( parent );
		setItemClickListener( holder , viewType );

		return holder;
	}

	public interface ClickListener {

		void onItemClicked( SearchItem2 vintage , int position );

		void onAddClicked();
	}

}
