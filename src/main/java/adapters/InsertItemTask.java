/*
 * Runnable posted by InsertCallback that inserts the first progress parameter as a card of the
 * band's type at the stored position, then notifies the adapter of that one inserted item.
 */
package adapters;

import java.util.Objects;

import app.market.MarketBandAdapter;

public final class InsertItemTask implements Runnable {

    public final InsertCallback callback;

    public final int position;

    public final MarketBandAdapter band;

    public final Object[] params;

    public InsertItemTask(InsertCallback insertCallback, int position, MarketBandAdapter marketBandAdapter, Object[] params) {
        this.callback = insertCallback;
        this.position = position;
        this.band = marketBandAdapter;
        this.params = params;
    }

    @Override
    public final void run() {
        InsertCallback insertCallback = this.callback;
        int position = this.position;
        MarketBandAdapter marketBandAdapter = this.band;
        Object[] params = this.params;
        Objects.requireNonNull(insertCallback);
        // An IndexOutOfBoundsException from an empty params array or from the insertion is
        // swallowed, and then no insert is notified.
        try {
            insertCallback.fragment.insertCard(position, marketBandAdapter.getBandType(), params[0]);
            insertCallback.fragment.notifyItemInserted(position);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }
}
