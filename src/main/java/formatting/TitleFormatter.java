package formatting;

import android.content.Context;

/**
 * Text of a filter tab title (CartTopBand's filter tabs): the title string resource.
 */
public class TitleFormatter {

    public static CharSequence format(Context context, int titleRes) {
        return context.getString(titleRes);
    }
}
