package app.places;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

/**
 * The last row of the scanned-at list: the attribution of the Foursquare venues listed.
 */
public class FourSquareSectionAdapter extends SectionAdapter {

    public FourSquareSectionAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.places_foursquare_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
