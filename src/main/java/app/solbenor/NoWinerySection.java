/*
 * A list section that inflates a single card from no_winery_card_layout for a RecyclerView host.
 * The card's add control is hidden as soon as each view holder is created. Binding sets nothing on
 * the card, so it shows whatever the layout defines.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;

import soltator.web.app.R;

public class NoWinerySection extends ToggleCountAdapter {
    public NoWinerySection(SectionHost host, FragmentActivity activity, final long vintageId, final Long wineId) {
        // Only the host is handed to the superclass; the constructor keeps none of its other
        // arguments.
        super(host);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires that the holder came from this section's onCreateViewHolder; any other
        // holder type throws ClassCastException.
        NoWineryViewHolder viewHolder = (NoWineryViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NoWineryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.no_winery_card_layout, parent, false));
    }

    public class NoWineryViewHolder extends RecyclerView.ViewHolder {
        public NoWineryViewHolder(View itemView) {
            super(itemView);
            // The layout must contain no_winery_add, or findViewById returns null here; GONE also
            // removes the control's space from the card layout.
            itemView.findViewById(R.id.no_winery_add).setVisibility(View.GONE);
        }
    }
}
