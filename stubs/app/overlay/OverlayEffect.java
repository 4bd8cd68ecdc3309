// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the effect of the minimized chat overlay.
package app.overlay;

import app.pipeline.EffectFactory;

public class OverlayEffect {
    public static class Factory implements EffectFactory {
    }
}
