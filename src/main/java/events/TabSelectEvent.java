package events;

/**
 * Posted on the default EventBus to switch the main screen to one of its tabs (1 = explore), e.g.
 * from the market's last card "Show me".
 */
public class TabSelectEvent {
    public final int tab;

    public TabSelectEvent(int tab) {
        this.tab = tab;
    }
}
