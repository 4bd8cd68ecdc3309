/*
 * Renders the HTML small tag in Markwon text with a custom font at the small text size. Markwon
 * uses supportedTags to send only small tags to this handler, and then calls getSpans for each of
 * them.
 */
package app.feed;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.Typeface;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import java.util.Collection;
import java.util.Collections;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.tag.SimpleTagHandler;

public class SmallTextSpanProvider extends SimpleTagHandler {
    public Context context;

    public SmallTextSpanProvider(Context context) {
        this.context = context;
    }

    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("small");
    }

    @Override
    public Object getSpans(MarkwonConfiguration stateContext, RenderProps styleableObject, HtmlTag styleNode) {
        // Only small tags get the span; any other tag name returns null, and no span is applied.
        // The font and the dimension are read from resources on every call.
        if ("small".equals(styleNode.name())) {
            Typeface typeface = ResourcesCompat.getFont(context, R.font.graphik_regular);
            SpannableTextView.CustomTypefaceSpan typefaceSpan = new SpannableTextView.CustomTypefaceSpan(
                    typeface,
                    Float.valueOf(context.getResources().getDimension(R.dimen.small_text_size))
            );
            return typefaceSpan;
        } else {
            return null;
        }
    }
}
