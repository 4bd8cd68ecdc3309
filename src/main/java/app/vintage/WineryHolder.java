/*
 * Inflates a winery header row and exposes its title text and add-wine button as public fields; it
 * binds nothing itself.
 */
package app.vintage;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

public class WineryHolder extends RecyclerView.ViewHolder {

	public final TextView titleView;

	public final Button addWineButton;

	public WineryHolder( final ViewGroup parent ) {
		super( LayoutInflater.from( parent.getContext() ).inflate( R.layout.addwine_winery_itemlayout , parent , false ) );

		titleView = itemView.findViewById( R.id.title );
		addWineButton = itemView.findViewById( R.id.add_wine );

	}
}
