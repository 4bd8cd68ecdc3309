/*
 * Markwon span factory that gives each rendered node a CustomTypefaceSpan in graphik_medium. The
 * font is loaded from the application context on every call, and INSTANCE is the shared stateless
 * instance.
 */
package app.feed;

import com.soltator.CoreApplication;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.core.content.res.ResourcesCompat;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public final class GraphikSpanFactory implements SpanFactory {
    public static final GraphikSpanFactory INSTANCE = new GraphikSpanFactory();

    @Override
    public final Object getSpans(MarkwonConfiguration stateContext, RenderProps lifecycleState) {
        return new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(CoreApplication.appContext, R.font.graphik_medium));
    }
}
