package bands;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

/**
 * A {@link SectionHost} whose sections (bands) follow one another in list order; a band's index in
 * {@link #bands} is its view type.
 */
public class BandContainer extends SectionHost {
    public final List<SectionAdapter> bands = new ArrayList<>();

    @Override
    public int getItemCount() {
        int count = 0;
        for (SectionAdapter band : bands) {
            count += band.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < bands.size(); i++) {
            start += bands.get(i).getItemCount();
            if (position < start) {
                return i;
            }
        }
        throw new IllegalArgumentException("No band holds position " + position);
    }

    @Override
    public SectionAdapter getSection(int viewType) {
        return bands.get(viewType);
    }

    @Override
    public int getGlobalPosition(SectionAdapter section, int positionInSection) {
        int start = 0;
        for (SectionAdapter band : bands) {
            if (band == section) {
                return start + positionInSection;
            }
            start += band.getItemCount();
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getPositionInSection(int position) {
        int start = 0;
        for (SectionAdapter band : bands) {
            int count = band.getItemCount();
            if (position < start + count) {
                return position - start;
            }
            start += count;
        }
        throw new IllegalArgumentException("No band holds position " + position);
    }
}
