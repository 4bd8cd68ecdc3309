/*
 * Inflates the add-wine row layout as a list view holder; it keeps no view references and binds no
 * data.
 */
package app.vintage;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

public class AddWineHolder extends RecyclerView.ViewHolder {

	public AddWineHolder( final ViewGroup parent ) {
		super( LayoutInflater.from( parent.getContext() ).inflate( R.layout.addwine_itemlayout , parent , false ) );
	}

}
