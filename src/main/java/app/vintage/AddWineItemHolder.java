/*
 * Inflates the box-shaped add-wine tile as a list view holder, keeping no view references and
 * binding nothing.
 */
package app.vintage;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

public class AddWineItemHolder extends RecyclerView.ViewHolder {

	public AddWineItemHolder( final ViewGroup parent ) {
		super( LayoutInflater.from( parent.getContext() ).inflate( R.layout.add_wine_item_box , parent , false ) );
	}

}
