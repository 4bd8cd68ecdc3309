// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): makes one kind of chat
// effect (overlay, feed, status, notice, prompt, pre-chat form).
package app.pipeline;

public interface EffectFactory {
}
