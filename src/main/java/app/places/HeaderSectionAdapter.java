package app.places;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

/**
 * Section of title rows of the scanned-at list (own places, nearby, online shops), in the order of
 * their rows, each a label string resource: a title set at a position goes before the ones there.
 */
public class HeaderSectionAdapter extends SectionAdapter {

    public List<Integer> positionLabels = new ArrayList<>();

    public HeaderSectionAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder) holder).title.setText(positionLabels.get(position));
    }

    @Override
    public int getItemCount() {
        return positionLabels.size();
    }

    public void addHeader(int position, int header) {
        positionLabels.add(position, header);
        sectionHost.notifyItemInserted(sectionHost.getGlobalPosition(this, position));
    }

    public void setHeaderText(int position, int header) {
        positionLabels.add(position, header);
        notifyItemInserted(position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public HeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.places_section_header, parent, false));
            title = (TextView) itemView.findViewById(R.id.places_header_title);
        }
    }
}
