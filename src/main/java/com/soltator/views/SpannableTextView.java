package com.soltator.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callbacks.ClickListener;

/**
 * A TextView whose text carries style tags, e.g. {@code <big-name user_id='12'>Ann</big-name>
 * <book-light-13> & </book-light-13>}: a tag's name picks the weight (bold, semibold, medium, big,
 * light) and a trailing number the size in sp; a tag with an attribute becomes a link whose tap
 * sets the view's tag to the attribute's value and calls the text-clicked listener (or the n-th
 * of the listeners added, for the n-th link).
 */
public class SpannableTextView extends AppCompatTextView {
    private static final Pattern TAG = Pattern.compile("<(/?)([a-z][a-z0-9-]*)((?:\\s+[a-z_]+\\s*=\\s*['\"][^'\"]*['\"])*)\\s*>");
    private static final Pattern ATTRIBUTE_VALUE = Pattern.compile("=\\s*['\"]([^'\"]*)['\"]");
    private static final Pattern SIZE = Pattern.compile("-(\\d+)$");

    private ClickListener onTextClickedListener;
    private List<ClickListener> multiOnTextClickedListeners;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether a tag name (as found between < and >) is one of this view's style tags. */
    public static boolean isTag(String tag) {
        return tag != null && TAG.matcher("<" + tag + ">").matches();
    }

    public void setOnTextClickedListener(ClickListener listener) {
        this.onTextClickedListener = listener;
        setText(getText());
    }

    public void addMultiOnTextClickedListener(ClickListener listener) {
        if (multiOnTextClickedListeners == null) {
            multiOnTextClickedListeners = new ArrayList<>();
        }
        multiOnTextClickedListeners.add(listener);
    }

    public void resetMultiOnTextClickedListener() {
        multiOnTextClickedListeners = null;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String && ((String) text).indexOf('<') >= 0) {
            text = style((String) text);
        }
        super.setText(text, type);
    }

    private CharSequence style(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Deque<Object[]> open = new ArrayDeque<>();
        Matcher matcher = TAG.matcher(text);
        int last = 0;
        int links = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            last = matcher.end();
            String name = matcher.group(2);
            if (matcher.group(1).isEmpty()) {
                open.push(new Object[]{name, builder.length(), matcher.group(3)});
                continue;
            }
            while (!open.isEmpty()) {
                Object[] start = open.pop();
                if (start[0].equals(name)) {
                    int from = (Integer) start[1];
                    builder.setSpan(new CustomTypefaceSpan(typefaceOf(name), sizeOf(name)), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Matcher value = ATTRIBUTE_VALUE.matcher((String) start[2]);
                    if (value.find()) {
                        builder.setSpan(new TagClickSpan(value.group(1), links++), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    break;
                }
            }
        }
        builder.append(text, last, text.length());
        return builder;
    }

    private static Typeface typefaceOf(String name) {
        if (name.contains("semibold") || name.contains("medium") || name.contains("big")) {
            return Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        if (name.contains("bold")) {
            return Typeface.DEFAULT_BOLD;
        }
        if (name.contains("light")) {
            return Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return Typeface.DEFAULT;
    }

    private float sizeOf(String name) {
        Matcher size = SIZE.matcher(name);
        return size.find() ? Integer.parseInt(size.group(1)) * getResources().getDisplayMetrics().scaledDensity : 0f;
    }

    /** A link in the text: its tap hands the tag's value to the listener. */
    private final class TagClickSpan extends ClickableSpan {
        private final String value;
        private final int index;

        TagClickSpan(String value, int index) {
            this.value = value;
            this.index = index;
        }

        @Override
        public void onClick(View widget) {
            ClickListener listener = onTextClickedListener;
            if (multiOnTextClickedListeners != null && index < multiOnTextClickedListeners.size()) {
                listener = multiOnTextClickedListeners.get(index);
            }
            if (listener != null) {
                widget.setTag(value);
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Links keep the text's own colour and have no underline.
        }
    }

    /** Sets a typeface, and a text size in pixels when one is given (above 0). */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;
        private final float textSize;

        public CustomTypefaceSpan(Typeface typeface) {
            this(typeface, 0f);
        }

        public CustomTypefaceSpan(Typeface typeface, float textSize) {
            this.typeface = typeface;
            this.textSize = textSize;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(TextPaint paint) {
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            if (textSize > 0f) {
                paint.setTextSize(textSize);
            }
        }
    }
}
