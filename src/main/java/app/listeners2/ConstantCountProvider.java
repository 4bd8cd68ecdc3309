package app.listeners2;

import app.wine.sections.WineFactsAdapter;

/**
 * Shared row provider that always reports row type 3.
 */
public final class ConstantCountProvider implements WineFactsAdapter.RowProvider {
    public static final ConstantCountProvider instance = new ConstantCountProvider();

    @Override
    public final int getType() {
        // R8 left a read of another class's static field here (ActivityConstants.ROW_TYPE: no such class or field in the tree); it does not change the result.
        /*
        int rowType = com.soltator.activities.ActivityConstants.ROW_TYPE;
        */
        // The constant is returned; the read field does not affect the result.
        return 3;
    }
}
