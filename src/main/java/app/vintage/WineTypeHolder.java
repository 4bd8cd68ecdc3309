/*
 * Reuses the wine tile and adds the wine-type label, which is made visible at creation. Bind draws
 * the tile as WineHolder does, then sets the type name, passing a null type id when the item has
 * no wine; the search text is not used.
 */
package app.vintage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.usercorrections.R;

import search.SearchItem2;
import app.ui.wine.WineTypeUtils;

public class WineTypeHolder extends WineHolder implements WineBinder {

	public final TextView wineTypeView;

	public WineTypeHolder( final ViewGroup parent ) {
		super( parent );
		wineTypeView = itemView.findViewById( R.id.wineType );
		wineTypeView.setVisibility( View.VISIBLE );
	}

	@Override
	public void bind( final SearchItem2 vintage , final String filterText ) {
		super.bind( vintage );
		Wine wine = vintage.getWine();

		wineTypeView.setText( WineTypeUtils.getWineTypeName( wine != null ? wine.getType_id() : null, itemView.getContext() ) );
	}

}
