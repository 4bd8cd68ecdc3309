/*
 * Supplies one row that, when tapped, opens the full list of recent searches through
 * ShowAllClickListener.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.garvodex.R;

import sections.SectionAdapter;
import sections.SectionHost;

public class ShowAllAdapter extends SectionAdapter {
    public ShowAllAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ShowAllViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShowAllViewHolder showAllViewHolder = (ShowAllViewHolder) holder;
        // A new listener is attached on each bind and tied to the holder being bound.
        showAllViewHolder.itemView.setOnClickListener(new ShowAllClickListener(showAllViewHolder));
    }

    @Override
    public int getItemCount() {
        // The section always has exactly this one row.
        return 1;
    }

    public class ShowAllViewHolder extends RecyclerView.ViewHolder {
        public ShowAllViewHolder(ViewGroup parent) {
            // Inflated without attaching to the parent, because RecyclerView adds the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_explorer_recent_search_show_all, parent, false));
        }
    }
}
