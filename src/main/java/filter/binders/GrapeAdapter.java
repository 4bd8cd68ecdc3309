/*
 * Shows grapes as selectable rows, each with the same grape icon, the grape name and a check mark
 * when the search's grape ids contain the grape's id. The empty GrapeListener is cast to
 * GrapeFilterListener to reach that search. Binding and GrapeClickListener both read that search,
 * so the next bind shows a click's change to the id list. The grapes list is final, so callers
 * fill it in place rather than replacing it.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.GarvoDexFilterAdapter.GrapeFilterListener;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class GrapeAdapter extends SectionAdapter {
    public final List<Grape> grapes = new ArrayList();
    public final GrapeListener listener;

    public interface GrapeListener {
    }

    public GrapeAdapter(SectionHost garvoDexFilterAdapter, GrapeListener grapeListener) {
        super(garvoDexFilterAdapter);
        this.listener = grapeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new GrapeViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GrapeViewHolder grapeViewHolder = (GrapeViewHolder) viewHolder;
        Grape grape = this.grapes.get(position);
        grapeViewHolder.icon.setImageResource(R.drawable.icon_grape);
        grapeViewHolder.itemView.setOnClickListener(new GrapeClickListener(grapeViewHolder, grape));
        grapeViewHolder.name.setText(grape.getName());
        // The null check lets a search with no grape list yet render every row unchecked instead
        // of throwing.
        if (((GrapeFilterListener) this.listener).search.getGrape_ids() != null
                && ((GrapeFilterListener) this.listener).search.getGrape_ids().contains(grape.getId())) {
            grapeViewHolder.selection.setVisibility(View.VISIBLE);
        } else {
            grapeViewHolder.selection.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The list is final and starts non-null, so counting needs no null guard.
        return this.grapes.size();
    }

    public class GrapeViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        final GrapeAdapter adapter = GrapeAdapter.this;
        /**
         * These lookups need filter_binder_item to hold icon, name and selection ids, the same
         * layout the food and style rows use.
         */
        public ImageView icon = ((ImageView) this.itemView.findViewById(R.id.icon));
        public TextView name = ((TextView) this.itemView.findViewById(R.id.name));
        public ImageView selection = ((ImageView) this.itemView.findViewById(R.id.selection));

        public GrapeViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_binder_item, viewGroup, false));
        }
    }
}
