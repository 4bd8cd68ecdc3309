/*
 * Band container with stable ids built as view type times 100 plus position in section, so type 3
 * and position 7 give 307.
 */
package adapters;

import bands.BandContainer;

public class StableIdAdapter extends BandContainer {
    public StableIdAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return getItemViewType(position) * 100 + getPositionInSection(position);
    }

}
