/*
 * Lists wine styles as selectable rows, each with a fixed style icon, the style name and a check
 * mark when the search's style ids hold the style's id. The listener decides conflicts. A style
 * with any conflicting filter is drawn at half opacity, and a tap on it posts a change event
 * through WineStyleClickListener instead of toggling it. The empty WineStyleListener is cast to
 * WineStyleFilterListener at each read, so hosts must pass that type.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.GarvoDexFilterAdapter.WineStyleFilterListener;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class WineStyleAdapter2 extends SectionAdapter {
    public static final int NO_POSITION;
    /**
     * Public and not final, so it may be set to null, which the row count treats as empty.
     */
    public List<WineStyle> styles = new ArrayList();
    public WineStyleListener listener;

    static {
        NO_POSITION = 0;
    }

    public interface WineStyleListener {
    }

    public WineStyleAdapter2(SectionHost garvoDexFilterAdapter, WineStyleListener wineStyleFilterListener) {
        super(garvoDexFilterAdapter);
        this.listener = wineStyleFilterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new WineStyleViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WineStyleViewHolder wineStyleViewHolder = (WineStyleViewHolder) viewHolder;
        // The position is relative to this section, so it indexes styles directly.
        WineStyle wineStyle = this.styles.get(position);
        wineStyleViewHolder.icon.setImageResource(R.drawable.icon_winestyle);
        wineStyleViewHolder.itemView.setOnClickListener(new WineStyleClickListener(wineStyleViewHolder, wineStyle));
        wineStyleViewHolder.name.setText(wineStyle.getName());
        // Selection is read fresh on each bind, so a notifyItemChanged after the click listener
        // edits the id list is enough to redraw the mark.
        if (((WineStyleFilterListener) this.listener).search.getWine_style_ids().contains(wineStyle.getId())) {
            // An unselected row is GONE, so it takes no space for the check mark.
            wineStyleViewHolder.selection.setVisibility(View.VISIBLE);
        } else {
            wineStyleViewHolder.selection.setVisibility(View.GONE);
        }
        // Dimming uses the same getConflictingFilters result the click listener checks. A faded
        // row is therefore one whose tap posts a FilterChangeEvent instead of toggling.
        wineStyleViewHolder.name.setAlpha(((WineStyleFilterListener) this.listener).getConflictingFilters(wineStyle).isEmpty() ? 1.0f : 0.5f);
    }

    @Override
    public int getItemCount() {
        List<WineStyle> list = this.styles;
        return list != null ? list.size() : 0;
    }

    public class WineStyleViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        final WineStyleAdapter2 adapter = WineStyleAdapter2.this;
        /**
         * These lookups need filter_binder_item to hold icon, name and selection ids.
         */
        public ImageView icon = ((ImageView) this.itemView.findViewById(R.id.icon));
        public TextView name = ((TextView) this.itemView.findViewById(R.id.name));
        public ImageView selection = ((ImageView) this.itemView.findViewById(R.id.selection));

        public WineStyleViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_binder_item, viewGroup, false));
        }
    }
}
