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

/**
 * Section of title rows of the scanned-at list (nearby, online shops), keyed by local position,
 * each with a label string resource.
 */
public class HeaderSectionAdapter extends SectionAdapter {

    public Map<Integer, Integer> positionLabels = new HashMap<>();

    public HeaderSectionAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (positionLabels.containsKey(position)) {
            ((HeaderViewHolder) holder).title.setText(positionLabels.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return positionLabels.size();
    }

    public void addHeader(int position, int header) {
        positionLabels.put(position, header);
        sectionHost.notifyItemInserted(sectionHost.getGlobalPosition(this, position));
    }

    public void setHeaderText(int position, int header) {
        positionLabels.put(position, header);
        notifyItemChanged(position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public HeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.places_section_header, parent, false));
            title = (TextView) itemView.findViewById(R.id.places_header_title);
        }
    }
}
