/*
 * Stateless singleton row provider for the wine facts adapter whose type value is always 4.
 */
package app.listeners2;

import app.wine.sections.WineFactsAdapter;

public final class FourSpanProvider implements WineFactsAdapter.RowProvider {
    public static final FourSpanProvider INSTANCE = new FourSpanProvider();

    @Override // app.wine.sections.WineFactsAdapter.RowProvider
    public final int getType() {
        return 4;
    }
}
