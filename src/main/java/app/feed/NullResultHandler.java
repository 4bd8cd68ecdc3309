package app.feed;


import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

/**
 * Markwon span factory whose getSpans always returns null, so the node it is registered for gets
 * no span; one shared instance is kept in INSTANCE.
 */
public final class NullResultHandler implements SpanFactory {

    public static final NullResultHandler INSTANCE = new NullResultHandler();

    @Override
    public final Object getSpans(MarkwonConfiguration state, RenderProps source) {
        return null;
    }
}
