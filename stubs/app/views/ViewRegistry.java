// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the chat's view factories,
// with the tracker of the chat's events.
package app.views;

import app.state.ChatEventTracker;

public class ViewRegistry {
    public static class Builder {
        public ChatEventTracker tracker;
        public ViewFactory[] factories;
    }

    public final ChatEventTracker tracker;
    public final ViewFactory[] factories;

    public ViewRegistry(Builder builder, Object unused) {
        this.tracker = builder.tracker;
        this.factories = builder.factories;
    }
}
