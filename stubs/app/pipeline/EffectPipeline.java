// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the chat's effects, told the
// chat's state; here it keeps the last state and the shown effects by kind.
package app.pipeline;

import java.util.HashSet;
import java.util.Set;

public class EffectPipeline {
    public static class Builder {
        public Object owner;
        public EffectFactory[] factories;
    }

    public final Object owner;
    public final EffectFactory[] factories;
    public final Set<Integer> shown = new HashSet<>();
    public int state;

    public EffectPipeline(Builder builder, Object unused) {
        this.owner = builder.owner;
        this.factories = builder.factories;
    }

    public void notifyState(int state) {
        this.state = state;
    }

    public void remove(int kind) {
        shown.remove(kind);
    }
}
