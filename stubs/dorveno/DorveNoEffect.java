// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the effect of the pre-chat form.
package dorveno;

import app.pipeline.EffectFactory;

public class DorveNoEffect {
    public static class Factory implements EffectFactory {
    }
}
