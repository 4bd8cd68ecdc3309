// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the effect of the chat status.
package app.pipeline.effects;

import app.pipeline.EffectFactory;

public class StatusEffect {
    public static class Factory implements EffectFactory {
    }
}
