package app.listeners2;

import app.wine.sections.WineFactsAdapter;

/**
 * Shared row provider that always reports row type 3.
 */
public final class ConstantCountProvider implements WineFactsAdapter.RowProvider {
    public static final ConstantCountProvider instance = new ConstantCountProvider();

    @Override
    public final int getType() {
        int rowType = com.soltator.activities.ActivityConstants.ROW_TYPE;
        // The constant is returned; the read field does not affect the result.
        return 3;
    }
}
