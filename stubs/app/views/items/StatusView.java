// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): a chat view kind.
package app.views.items;

import app.views.ViewFactory;

public class StatusView {
    public static class Factory implements ViewFactory {
    }
}
