/*
 * A checkable filter chip that can draw a second, narrower chip inside its right end, holding an
 * average rating and an optional user image loaded with Picasso. The inner chip is not attached as
 * a child: onMeasure widens the outer chip and measures and lays out the inner one by hand, and
 * onDraw translates the canvas to draw it. Labels can carry coloured substrings, rebuilt as HTML
 * font tags from the highlight colour for the current drawable state each time highlights are set
 * or the chip is toggled. setFacetText appends a count whose bracketed part gets its own colour.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class FilterChip extends com.google.android.material.chip.Chip {
    private static final String TAG = FilterChip.class.getSimpleName();
    /**
     * Drawn by hand rather than as a child; it holds the rating text and the user icon.
     */
    private final Chip innerChip;
    private final float innerChipWidthPx;
    private final float innerChipMarginPx;
    private final int defaultHighlightColor;
    private final android.content.res.ColorStateList highlightColorList;
    private final int INNER_CHIP_MARGIN_DP = 3;
    private final int INNER_CHIP_WIDTH_DP = 68;
    /**
     * Keeps each Picasso Target reachable, since Picasso holds targets only weakly.
     */
    private List<Target> targets = new ArrayList<Target>();
    /**
     * Substrings to colour; null until setHighlightText is called, and null entries are skipped.
     */
    private String[] highlightTexts = null;

    public FilterChip(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCheckable(true);
        setCheckedIcon(null);
        setChipBackgroundColor(getResources().getColorStateList(R.color.filter_chip_background));

        innerChip = new Chip(getContext());
        innerChip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        innerChip.setCheckable(true);
        innerChip.setCheckedIcon(null);
        innerChip.setTextColor(getResources().getColorStateList(R.color.filter_chip_text));
        innerChip.setChipBackgroundColor(getResources().getColorStateList(R.color.filter_inner_chip_background));

        // Converted to pixels once here: 68 dp wide with a 3 dp margin.
        innerChipWidthPx = BaseTextureView.dipToPx(getContext(), INNER_CHIP_WIDTH_DP);
        innerChipMarginPx = BaseTextureView.dipToPx(getContext(), INNER_CHIP_MARGIN_DP);

        defaultHighlightColor = getResources().getColor(R.color.ruby_bold);
        highlightColorList = getResources().getColorStateList(R.color.filter_chip_highlight_text);
    }

    private void updateHighlightTexts() {
        int currentColor = highlightColorList.getColorForState(getDrawableState(), defaultHighlightColor);
        // %X prints the ARGB int as hex and substring(2) drops the alpha pair, so 0xFFB00020
        // becomes B00020 for the font tag.
        String hexColorString = String.format("%X", currentColor).substring(2);

        if (highlightTexts != null) {

            // Read once as plain text, so an earlier call's colours are dropped and each pass adds
            // its wrapper to those of the passes before it.
            String currentText = getText().toString();
            for (String text : highlightTexts) {
                if (text != null) {

                    String toReplace = "<font color='#" + hexColorString + "'>" + text + "</font>";
                    // Only the first literal match is wrapped: Pattern.quote stops regex
                    // characters in the text acting as a pattern, and quoteReplacement keeps any $
                    // or \ literal.
                    currentText = currentText.replaceFirst(Pattern.quote(text), Matcher.quoteReplacement(toReplace));

                    setText(Html.fromHtml(currentText));
                }
            }
        }
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        if (innerChip.getText().length() > 0) {
            // Moves the origin into the width onMeasure added: at density 2.0 the inner chip is
            // 136 px wide, so it starts 142 px from the right edge and 6 px from the top.
            canvas.translate(getWidth() - innerChipWidthPx - innerChipMarginPx, innerChipMarginPx);
            innerChip.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (innerChip.getText().length() > 0) {
            // Adds the inner width and one margin only while the inner chip has text, so an empty
            // rating takes no room.
            setMeasuredDimension(Math.round(getMeasuredWidth() + innerChipWidthPx + innerChipMarginPx), getMeasuredHeight());
        }

        // The inner chip leaves one margin above and below, so a 96 px chip at density 2.0 gives
        // 84 px.
        float measuredHeight = (float) (getMeasuredHeight()) - (2.0f * innerChipMarginPx);

        int innerChipWidthSpec = MeasureSpec.makeMeasureSpec(Math.round(innerChipWidthPx), MeasureSpec.EXACTLY);
        int innerChipHeightSpec = MeasureSpec.makeMeasureSpec(Math.round(measuredHeight), MeasureSpec.EXACTLY);

        innerChip.measure(innerChipWidthSpec, innerChipHeightSpec);
        // Laid out at the origin because onDraw positions it by translating the canvas; this runs
        // on every measure, even when the inner chip is empty.
        innerChip.layout(0, 0, Math.round(innerChipWidthPx), Math.round(measuredHeight));
    }

    public void setAvgRating(Float avgRating) {
        // Null clears the text, which makes onDraw and onMeasure skip the inner chip.
        innerChip.setText(avgRating != null ? String.valueOf(avgRating) : null);
        invalidate();
    }

    public void setFacetText(int facet) {
        int color = ContextCompat.getColor(getContext(), R.color.smoke_backdrop);

        // The resource is formatted with the current label and the count; the span below needs the
        // result to contain '(' followed by ')'.
        String txt = getContext().getString(R.string.filter_facet_amount, getText(), facet);

        SpannableString str = new SpannableString(txt);

        int start = txt.indexOf('(');
        // End is one past ')' so the bracket itself is coloured; without brackets start is -1 and
        // setSpan rejects the range.
        int end = txt.indexOf(')') + 1;

        str.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(str);
    }

    public void setHighlightText(String... highlightTexts) {
        this.highlightTexts = highlightTexts;
        // Applies the colours at once; toggle applies them again for the new state.
        updateHighlightTexts();
    }

    public void setUserLogo(final Uri uri) {
        // Shows a bundled icon at once, which stays if the image load fails.
        innerChip.setChipIcon(getResources().getDrawable(R.drawable.ic_you_16dp));
        // Posted so it runs after layout, when the inner chip's height gives the square size to
        // load the image at.
        post(() -> {
            int size = Math.round(innerChip.getHeight());
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    innerChip.setChipIcon(new BitmapDrawable(getResources(), bitmap));
                    invalidate();
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            targets.add(target);
            RequestCreator request = Picasso.get().load(uri);
            request.noPlaceholder();
            request.resize(size, size);
            request.transform(PicassoHelper.transparentBorderedCircleTransformation);
            request.into(target);
        });
    }

    @Override
    public void toggle() {
        super.toggle();
        // The outer state changes first, then the inner chip, then the colours, so
        // updateHighlightTexts reads the new checked state.
        innerChip.toggle();
        updateHighlightTexts();
    }
}
