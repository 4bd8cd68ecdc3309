package app.dispatch;

import java.io.IOException;

import adapters.ElbeVikAdapter;
import adapters.UpdateCallback;
import app.market.MarketBandAdapter;

/**
 * Loads one market band's page on the adapter's background executor; the band reports back
 * through an UpdateCallback for its band type, an IOException counts as the band's error.
 */
public class RequestPageRunnable implements Runnable {
    public final ElbeVikAdapter adapter;
    public final MarketBandAdapter section;
    public final int index;

    public RequestPageRunnable(ElbeVikAdapter adapter, MarketBandAdapter section, int index) {
        this.adapter = adapter;
        this.section = section;
        this.index = index;
    }

    @Override
    public void run() {
        UpdateCallback callback = new UpdateCallback(adapter, section.getBandType());
        try {
            section.load(callback);
        } catch (IOException e) {
            callback.onError();
        }
    }
}
