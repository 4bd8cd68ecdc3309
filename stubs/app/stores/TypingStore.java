// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): a store of the chat's state
// (agents, messages, typing), kept in memory.
package app.stores;

import java.util.ArrayList;
import java.util.List;

public class TypingStore {
    public final List<Object> items = new ArrayList<>();

    public TypingStore(Object unused) {
    }
}
