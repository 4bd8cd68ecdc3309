/*
 * Clickable text span that keeps a selected flag and draws from it. The text uses the normal color
 * given at construction, the background uses the selected color while selected, and an underline
 * is added when requested. Subclasses supply onClick.
 */
package app.media.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorInt;

/**
 * A text link that can be selected by clicking on it which triggers an onClick(...) method invocation.
 *
 */
public abstract class SelectableLinkSpan extends ClickableSpan implements SelectableSpan {
    public final int selectedColor;
    public final int normalColor;
    public final boolean useNormalColor;
    public final boolean underlined;
    public boolean selected;

    public SelectableLinkSpan(final @ColorInt int selectedBackgroundColor, final @ColorInt int normalColor, final boolean underlined) {
        this.selectedColor = selectedBackgroundColor;
        this.normalColor = normalColor;
        this.useNormalColor = true;
        this.underlined = underlined;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        if(useNormalColor) {
            ds.setColor(normalColor);
        } else {
            ds.setColor(ds.linkColor);
        }
        if (selected) {
            ds.bgColor = selectedColor;
        } else {
            // A background of 0 draws nothing, so clearing the flag removes the highlight at the
            // next redraw.
            ds.bgColor = 0;
        }
        if(underlined){
            // Only turns underlining on; when underlined is false, the paint's existing setting is
            // left unchanged.
            ds.setUnderlineText(true);
        }
    }
}
