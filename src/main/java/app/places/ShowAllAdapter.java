/*
 * Section adapter whose rows are "show all" labels stored in positionLabels by local position.
 * Each row shows a string resource and installs a ShowAllClickListener carrying that position.
 * addHeader records a label and announces the insertion at its global position.
 * ShowAllClickListener removes entries from the map directly when a list is expanded.
 */
package app.places;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

public class ShowAllAdapter extends SectionAdapter {

    public final ShowAllListener listener;
    public Map<Integer, Integer> positionLabels = new HashMap<>();

    public ShowAllAdapter(SectionHost sectionHost, ShowAllListener listener) {
        super(sectionHost);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ShowAllViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShowAllViewHolder showAllViewHolder = (ShowAllViewHolder) holder;
        // A position with no stored label leaves the holder's previous text and listener
        // unchanged.
        if (positionLabels.containsKey(position)) {
            int headerId = positionLabels.get(position);
            showAllViewHolder.setHeader(headerId, listener, position);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the number of stored labels, not the largest key plus one.
        return positionLabels.size();
    }

    public static class ShowAllViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public ShowAllViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.show_all_places, parent, false));
            label = (TextView) itemView.findViewById(R.id.txtForShowAllRetailers);
        }

        void setHeader(int headerId, ShowAllListener listener, int position) {
            label.setText(headerId);
            label.setOnClickListener(new ShowAllClickListener(this, listener, position));
        }

    }

    public void addHeader(int position, int header) {
        positionLabels.put(position, header);
        // The section-local position is translated through the host to an adapter-wide position
        // before notifying.
        sectionHost.notifyItemInserted(sectionHost.getGlobalPosition(this, position));
    }

    public interface ShowAllListener {

    }
}
