/*
 * Supplies WineFactsAdapter with a row type chosen by the stored index through getType.
 */
package app.listeners2;

import app.wine.sections.WineFactsAdapter;

/**
 * Returns a fixed value: 2 for {@link #ZERO}, 10 otherwise.
 */
public final class PageSizeProvider implements WineFactsAdapter.RowProvider {
    /**
     * Shared instances; any index other than 0, such as ONE's 1 or a negative value, falls to the
     * default branch.
     */
    public static final PageSizeProvider ZERO = new PageSizeProvider(0);
    public static final PageSizeProvider ONE = new PageSizeProvider(1);

    public final int index;

    public PageSizeProvider(int index) {
        this.index = index;
    }

    @Override
    public final int getType() {
        switch (index) {
            case 0: {
                return 2;
            }
            default: {
                return 10;
            }
        }
    }
}
