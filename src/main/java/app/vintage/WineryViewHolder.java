/*
 * Inflates the winery_search_card layout for the parent without attaching it, and keeps references
 * to the name, country, wine count, card and right-hand views, so WinerySearchAdapter2 can bind a
 * winery without repeating lookups.
 */
package app.vintage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

public class WineryViewHolder extends RecyclerView.ViewHolder {

	public final TextView wineryName;
	public final TextView country;
	public final TextView wineCount;
	public final View cardView;
	public final RelativeLayout rightLayout;

	public WineryViewHolder(ViewGroup parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.winery_search_card, parent, false));
		wineryName = itemView.findViewById(R.id.wineryName);
		country = itemView.findViewById(R.id.country);
		wineCount = itemView.findViewById(R.id.txtNoOfWines);
		cardView = itemView.findViewById(R.id.cardView);
		rightLayout = itemView.findViewById(R.id.llRight);
	}

}
