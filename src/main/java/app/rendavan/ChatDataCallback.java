/*
 * Adapts a promise value to the chat controller: the value is cast to a labeled index, and the
 * controller's service registry switches to that index's label.
 */
package app.rendavan;

import app.async.Promise;
import livechat.model.LabeledIndex;
import registry.ServiceRegistry;

public class ChatDataCallback implements Promise.ValueListener {
    public final RendaVanChatController owner;

    public ChatDataCallback(RendaVanChatController owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Promise promise, Object labeledIndex) {
        LabeledIndex index = (LabeledIndex) labeledIndex;
        ServiceRegistry registry = this.owner.serviceRegistry;
        registry.switchTo(index.getLabel());
    }
}
