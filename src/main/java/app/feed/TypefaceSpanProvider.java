/*
 * Builds the span Markwon applies to a heading: the heading level picks a dimension resource,
 * which is paired with the Graphik font.
 */
package app.feed;

import android.graphics.Typeface;

import com.soltator.CoreApplication;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.core.content.res.ResourcesCompat;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

/**
 * {@link SpanFactory} that turns the current heading level from {@link CoreProps#HEADING_LEVEL}
 * into a Graphik {@link SpannableTextView.CustomTypefaceSpan} sized to the matching heading dimension.
 */
public final class TypefaceSpanProvider implements SpanFactory {

    /**
     * The factory has no fields, so this one shared instance can serve every heading.
     */
    public static final TypefaceSpanProvider INSTANCE = new TypefaceSpanProvider();

    /** {@inheritDoc} */
    @Override
    public final Object getSpans(MarkwonConfiguration stateContext, RenderProps owner) {
        int type = CoreProps.HEADING_LEVEL.get(owner).intValue();

        float headSizePx;
        switch (type) {
            case 1: headSizePx = CoreApplication.instance.getResources().getDimension(R.dimen.heading_1); break;
            case 3: headSizePx = CoreApplication.instance.getResources().getDimension(R.dimen.heading_3); break;
            case 4: headSizePx = CoreApplication.instance.getResources().getDimension(R.dimen.heading_4); break;
            case 5: headSizePx = CoreApplication.instance.getResources().getDimension(R.dimen.heading_5); break;
            case 6: headSizePx = CoreApplication.instance.getResources().getDimension(R.dimen.heading_6); break;
            // Level 2 and any level outside 1 to 6 use the heading_2 size; for example, level 7
            // gets the level-2 size.
            default: headSizePx = CoreApplication.instance.getResources().getDimension(R.dimen.heading_2); break;
        }

        // The font is looked up again on every call, and the size stays in pixels as getDimension
        // returns it.
        Typeface headFont = ResourcesCompat.getFont(CoreApplication.instance, R.font.graphik);

        // A one-element array, so each heading gets exactly one span.
        return new Object[]{
                new SpannableTextView.CustomTypefaceSpan(headFont, headSizePx),
        };
    }
}
