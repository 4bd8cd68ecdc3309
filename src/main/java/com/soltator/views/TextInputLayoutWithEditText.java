/*
 * A Material TextInputLayout that builds its own AppCompatEditText child while it is being
 * constructed and styles both from XML attributes. Each constructor calls init, which reads the
 * attributes into fields and applies the hint color, padding and background of one of three color
 * schemes. It then creates the EditText, whose setup in initializeEditTextProperty reads those
 * same fields. Later setters act on the child through getEditText and keep the drawable fields
 * current. setErrorEnabled re-reads colorSchemeType to swap between a scheme's normal and error
 * backgrounds.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

/**
 * Custom TextInputLayout view that creates and wraps its own EditText.
 *
 * The following attributes are supported in XML, all attributes from TextInputLayout exist too but aren't overridden in any other way:
 * android:inputType - Set the inputType for the EditText.
 * color_scheme - Change the color of the hint, the text and the background, the default is ruby.
 */
public class TextInputLayoutWithEditText extends TextInputLayout {

    /**
     * These ids are compared against the color_scheme attribute read in init; getColorScheme and
     * setErrorBackground treat any other value as ruby.
     */
    private final int COLOR_SCHEME_TYPE_RUBY = 1;
    private final int COLOR_SCHEME_TYPE_CASH = 2;
    private final int COLOR_SCHEME_TYPE_SMOKE = 3;
    private final int DEFAULT_COLOR_SCHEME_TYPE = COLOR_SCHEME_TYPE_RUBY;
    private int colorSchemeType;
    private Drawable drawableRight;
    private Drawable drawableLeft;
    /**
     * init overwrites this initializer with the max_lines attribute, which is 0 when absent; 0
     * sets no limit and leaves line handling to isSingleLine.
     */
    private int maxLines = Integer.MAX_VALUE;
    private boolean isSingleLine = true;
    /**
     * The boxed type lets null mean the attribute was absent, so the EditText keeps its default
     * input type; a plain int could not tell that apart from a real value of 0.
     */
    private Integer inputType;

    public TextInputLayoutWithEditText(Context context) {
        super(context);
        // With null attrs, every read in init falls back to its default, giving the ruby scheme
        // and single-line mode.
        init(null, 0);
    }

    public TextInputLayoutWithEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TextInputLayoutWithEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * A null argument is ignored rather than passed to addView.
     */
    public void addEditText(EditText editText) {
        if (editText != null)
            addView(editText);
    }

    public EditText createEditText() {
        // The anonymous subclass reports suggestions as disabled for every instance this factory
        // creates.
        AppCompatEditText editText = new AppCompatEditText(getContext()) {
            @Override
            public boolean isSuggestionsEnabled() {
                return false;
            }
        };
        initializeEditTextProperty(editText);
        return editText;
    }

    /**
     * Returns null, not an empty string, when no EditText is attached.
     */
    public String getText() {
        if (getEditText() != null)
            return getEditText().getText().toString();
        return null;
    }

    public void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TextInputLayoutWithEditText, defStyle, 0);

        colorSchemeType = a.getInt(R.styleable.TextInputLayoutWithEditText_color_scheme, DEFAULT_COLOR_SCHEME_TYPE);
        // A present attribute is read with getInt; 0 is only the unused fallback, because hasValue
        // has already confirmed a value exists.
        inputType = a.hasValue(R.styleable.TextInputLayoutWithEditText_android_inputType) ?
                a.getInt(R.styleable.TextInputLayoutWithEditText_android_inputType, 0) : null;
        isSingleLine = a.getBoolean(R.styleable.TextInputLayoutWithEditText_is_single_line, true);
        boolean showOptional = a.getBoolean(R.styleable.TextInputLayoutWithEditText_optional, false);
        maxLines = a.getInt(R.styleable.TextInputLayoutWithEditText_max_lines, 0);
        drawableLeft = a.getDrawable(R.styleable.TextInputLayoutWithEditText_drawableLeftCompat);
        drawableRight = a.getDrawable(R.styleable.TextInputLayoutWithEditText_drawableRightCompat);
        // All attribute reads come before recycle, since the TypedArray must not be used after it.
        a.recycle();

        setErrorTextAppearance(R.style.TextInputLayoutErrorAppearance);
        ColorScheme colorScheme = getColorScheme(colorSchemeType);
        setDefaultHintTextColor(ContextCompat.getColorStateList(getContext(), colorScheme.hintColorStateList));
        int horizontalPadding = Util.dpToPx(getContext(), 16);
        int topPadding = Util.dpToPx(getContext(), 11);
        int bottomPadding = Util.dpToPx(getContext(), 16);
        // Horizontal padding is 16dp in both modes; single-line mode adds 11dp on top and 16dp at
        // the bottom, while multi-line mode uses 0 for both.
        setPadding(horizontalPadding, isSingleLine ? topPadding : 0, horizontalPadding, isSingleLine ? bottomPadding : 0);
        setBackgroundResource(colorScheme.inputLayoutBackground);

        // The child is created only after every field is read, because initializeEditTextProperty
        // uses them. setOptional needs the child to exist, so it must come after this call.
        addEditText(createEditText());
        if (showOptional) {
            setOptional();
        }
        // Without a box background, the scheme drawable set on the layout itself stays visible.
        setBoxBackgroundMode(BOX_BACKGROUND_NONE);
    }

    public void initializeEditTextProperty(EditText editText) {
        setEditTextColor(getColorScheme(colorSchemeType).editTextColor, editText);
        // A positive maxLines wins over isSingleLine. For example, max_lines=3 with is_single_line
        // true gives three lines and no setSingleLine, but the padding below still uses the
        // single-line ratios.
        if (maxLines > 0)
            editText.setMaxLines(maxLines);
        else if (isSingleLine) {
            editText.setSingleLine();
        }

        // The existing padding is scaled down. For example, 24px top becomes 12 and 24px left and
        // right become 12 each, while a 24px bottom becomes 8 in single-line mode and stays 24
        // otherwise.
        int paddingTop = editText.getPaddingTop() / 2;
        int paddingBottom = isSingleLine ?
                editText.getPaddingBottom() / 3 : editText.getPaddingBottom();
        editText.setPadding(
                editText.getPaddingLeft() / 2,
                paddingTop,
                editText.getPaddingRight() / 2,
                paddingBottom
        );

        // The 4dp gap is converted to pixels and truncated by the int cast.
        editText.setCompoundDrawablePadding((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        getResources().getDisplayMetrics()));
        editText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);

        if (inputType != null) {
             editText.setInputType(inputType);
        }
    }

    /**
     * Only the colors change; colorSchemeType keeps the XML scheme, so a later setErrorEnabled
     * still picks that scheme's backgrounds.
     */
    public void setCashColor() {
        setDefaultHintTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_input_layout_cash));
        setEditTextColor(R.color.cash_bold, getEditText());
        setBackgroundResource(R.drawable.cash_input);
    }

    /**
     * Set the right and left drawables of the EditText.
     */
    public void setCompoundDrawable(Drawable right, Drawable left) {
        // The fields are stored as well, so an EditText created later gets the same drawables from
        // initializeEditTextProperty.
        drawableLeft = left;
        drawableRight = right;
        if (getEditText() != null) {
            getEditText().setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        }
    }

    /**
     * Set the drawable that should display on the left side of the EditText; the right side is cleared.
     */
    public void setCompoundDrawableLeft(Drawable icon) {
        // Only drawableLeft is updated; the old drawableRight value stays in the field and returns
        // if setOptional or initializeEditTextProperty runs later.
        drawableLeft = icon;
        if (getEditText() != null) {
            getEditText().setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    /**
     * Each call builds a new ColorScheme holding the text color, the layout background drawable
     * and the hint color-state-list resources.
     */
    private ColorScheme getColorScheme(int colorSchemeType) {
        switch (colorSchemeType) {
            case COLOR_SCHEME_TYPE_CASH:
                return new ColorScheme(R.color.cash_bold, R.drawable.cash_input, R.color.text_input_layout_cash);
            case COLOR_SCHEME_TYPE_SMOKE:
                return new ColorScheme(R.color.smoke_bold, R.drawable.smoke_input, R.color.text_input_layout_smoke);
            case COLOR_SCHEME_TYPE_RUBY:
            default:
                return new ColorScheme(R.color.ruby_bold, R.drawable.ruby_input, R.color.text_input_layout_ruby);
        }
    }

    public void setEditTextColor(int color, EditText editText) {
        if (editText != null) {
            // The transparent background lets the layout's scheme drawable show through behind the
            // text.
            editText.setBackgroundColor(Color.TRANSPARENT);
            Context context = getContext();
            editText.setTextColor(ContextCompat.getColor(context, color));
        }
    }

    /**
     * Enabling switches the background to the scheme's error drawable; disabling restores the
     * scheme's normal background.
     */
    @Override
    public void setErrorEnabled(boolean enabled) {
        // The superclass updates the error state first; the background is then replaced to match
        // it.
        super.setErrorEnabled(enabled);
        if (enabled)
            setErrorBackground();
        else
            setBackgroundResource(getColorScheme(colorSchemeType).inputLayoutBackground);
    }

    private void setErrorBackground() {
        switch (colorSchemeType) {
            case COLOR_SCHEME_TYPE_CASH:
                setBackgroundResource(R.drawable.cash_input_error);
                break;
            case COLOR_SCHEME_TYPE_SMOKE:
                setBackgroundResource(R.drawable.smoke_input_error);
                break;
            case COLOR_SCHEME_TYPE_RUBY:
            default:
                setBackgroundResource(R.drawable.ruby_input_error);
                break;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Making the EditText non-focusable means a tap reaches the listener rather than giving
        // the field focus. The listener is attached to the child, not the layout.
        if (getEditText() != null)
            getEditText().setFocusable(false);
        getEditText().setOnClickListener(listener);
    }

    public void setOptional() {
        if (getEditText() != null) {
            // The "optional" label is drawn in the right drawable slot in the text's current
            // color, so it should be applied after the text color is set. It replaces any previous
            // right drawable.
            drawableRight = new TextDrawable(getContext().getString(R.string.optional), getEditText()
                    .getCurrentTextColor());
            getEditText().setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
        }
    }

    public void setRubyColor() {
        setDefaultHintTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_input_layout_ruby));
        setEditTextColor(R.color.ruby_bold, getEditText());
        setBackgroundResource(R.drawable.ruby_input);
    }

    public void setSmokeColor() {
        setDefaultHintTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_input_layout_smoke));
        setEditTextColor(R.color.smoke_bold, getEditText());
        setBackgroundResource(R.drawable.smoke_input);
    }

    /**
     * resid is a string resource id, which is passed to the EditText's setText.
     */
    public void setText(int resid) {
        if (getEditText() != null)
            getEditText().setText(resid);
    }

    public void setText(CharSequence text) {
        if (getEditText() != null)
            getEditText().setText(text);
    }

    /**
     * Groups three resource ids that getColorScheme selects by scheme type.
     */
    public static class ColorScheme {

        public ColorScheme(int editTextColor, int inputLayoutBackground, int hintColorStateList) {
            this.editTextColor = editTextColor;
            this.inputLayoutBackground = inputLayoutBackground;
            this.hintColorStateList = hintColorStateList;
        }

        public int editTextColor;
        public int inputLayoutBackground;
        public int hintColorStateList;

    }
}
