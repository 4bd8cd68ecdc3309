// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the effect of the chat feed.
package app.pipeline.effects;

import app.pipeline.EffectFactory;

public class FeedEffect {
    public static class Factory implements EffectFactory {
    }
}
