package events;

/**
 * Posted on the default EventBus when a market band's wine is tapped, with the band's position in
 * the market list.
 */
public class MarketBandClickEvent {
    public final int position;

    public MarketBandClickEvent(int position) {
        this.position = position;
    }
}
