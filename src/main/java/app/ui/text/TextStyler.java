/*
 * Reads a font asset path and a text style from view attributes when constructed, then applies
 * that style to text. The constructor loads the typeface from assets when a path is given and
 * builds one StyleSpan from the textStyle attribute. applyStyle sets that span over the whole
 * text.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.salesforce.android.service.common.ui.R;

/**
 * Reads the font and text style attributes and applies the text style to text.
 */
public class TextStyler {
    public final Context context;
    public final AttributeSet attributes;
    public StyleSpan styleSpan;
    public final Typeface typeface;

    public TextStyler(Context context, AttributeSet attrs) {
        this.context = context;
        this.attributes = attrs;

        TypedArray appearance = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SalesforceTextView, R.attr.salesforceFontStyle, 0);
        TypedArray defaultAppearance = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textStyle});
        Typeface tf;

        try {
            String path = appearance.getString(R.styleable.SalesforceTextView_salesforceFont);
            // An absent or empty path leaves the typeface null.
            if (path != null && !path.isEmpty()) {
                tf = Typeface.createFromAsset(context.getAssets(), path);
            } else {
                tf = null;
            }
            TypedValue fallback = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.textStyle, fallback, true);
            // The view's textStyle attribute is read, with the theme's resolved textStyle data as
            // the default.
            int fallbackValue = defaultAppearance.getInt(0, fallback.data);
            // The span is created even for style 0 (normal), so applyStyle always has a span after
            // construction.
            styleSpan = new StyleSpan(fallbackValue);
        } finally {
            // Both arrays are recycled even when loading the font asset throws, in which case the
            // constructor itself fails.
            appearance.recycle();
            defaultAppearance.recycle();
        }
        // Assigned after the try block because tf is only definitely set once the block finishes
        // normally.
        typeface = tf;
    }

    public CharSequence applyStyle(CharSequence source) {
        // Null or empty text is returned unchanged.
        if (styleSpan != null && source != null && source.length() >= 1) {
            if (!(source instanceof Spannable)) {
                // Non-spannable text is wrapped, so the caller gets a new object back; Spannable
                // input is styled in place.
                source = new SpannableWrapper(source);
            }
            Spannable spannable = ((Spannable) source);
            // Exclusive on both ends, so text inserted later at either edge does not take the
            // style.
            spannable.setSpan(styleSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return source;
    }

}
