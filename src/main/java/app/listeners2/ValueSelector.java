/*
 * Row provider for WineFactsAdapter whose getType returns 13 for kind 0 and 9 for any other kind.
 * FIRST_VALUE and SECOND_VALUE are shared instances of the two.
 */
package app.listeners2;

import app.wine.sections.WineFactsAdapter;

public final class ValueSelector implements WineFactsAdapter.RowProvider {
    public static final ValueSelector FIRST_VALUE = new ValueSelector(0);
    public static final ValueSelector SECOND_VALUE = new ValueSelector(1);
    public final int kind;

    public ValueSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getType() {
        switch (kind) {
            case 0:
                return 13;
            default:
                return 9;
        }
    }
}
