/*
 * Shows one "show all" row per string in regionalStyles, and a click passes that string on as a
 * country code. Binding only attaches a StyleGroupClickListener for the row's string. The click
 * removes that entry and asks the listener, cast to StyleGroupFilterListener, to show every style
 * for it at the row's position.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class StyleGroupAdapter extends SectionAdapter {
    /**
     * Typed as the empty interface, but the click listener casts it to StyleGroupFilterListener,
     * so hosts must pass that type.
     */
    public StyleGroupListener listener;
    public List<String> regionalStyles = new ArrayList();

    public interface StyleGroupListener {
    }

    public StyleGroupAdapter(SectionHost garvoDexFilterAdapter, StyleGroupListener styleGroupListener) {
        super(garvoDexFilterAdapter);
        this.listener = styleGroupListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new StyleGroupViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StyleGroupViewHolder styleGroupViewHolder = (StyleGroupViewHolder) viewHolder;
        styleGroupViewHolder.itemView.setOnClickListener(new StyleGroupClickListener(styleGroupViewHolder, this.regionalStyles.get(position)));
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so regionalStyles must stay non-null.
        return this.regionalStyles.size();
    }

    public class StyleGroupViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        final StyleGroupAdapter adapter = StyleGroupAdapter.this;

        public StyleGroupViewHolder(ViewGroup viewGroup) {
            // Uses the same show_all_filter layout as the filter menu rows.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_all_filter, viewGroup, false));
        }
    }
}
