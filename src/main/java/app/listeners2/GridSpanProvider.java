/*
 * Row provider with two shared instances. Mode 0, used by LARGE, reports type 12, and any other
 * mode, including SMALL's 1, reports 8.
 */
package app.listeners2;

import app.wine.sections.WineFactsAdapter;

public final class GridSpanProvider implements WineFactsAdapter.RowProvider {

    public static final GridSpanProvider LARGE = new GridSpanProvider(0);
    public static final GridSpanProvider SMALL = new GridSpanProvider(1);

    public final int mode;

    public GridSpanProvider(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getType() {
        switch (mode) {
            case 0:
                return 12;
            default:
                return 8;
        }
    }
}
