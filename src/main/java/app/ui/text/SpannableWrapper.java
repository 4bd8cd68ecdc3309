/*
 * Lets any CharSequence carry spans. The constructor wraps the text in a SpannableString, and
 * every CharSequence, GetChars and Spannable method forwards to that inner string. Spans set
 * through the wrapper therefore live on the inner string and never on the text that was passed in.
 */
package app.ui.text;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Spannable that delegates to a copy of the given text.
 */
public class SpannableWrapper implements CharSequence, GetChars, Spannable {
    /**
     * Public and non-final: replacing it changes what every forwarding method reads.
     */
    public SpannableString spannable;

    public SpannableWrapper(CharSequence spannable) {
        // SpannableString copies the characters and, for a Spanned source, its spans as well.
        this.spannable = new SpannableString(spannable);
    }

    public char charAt(int index) {
        return spannable.charAt(index);
    }

    public boolean equals(Object other) {
        // Equality and hash code are those of the inner SpannableString.
        return spannable.equals(other);
    }

    public void getChars(int start, int end, char[] dest, int destoff) {
        spannable.getChars(start, end, dest, destoff);
    }

    public int hashCode() {
        return spannable.hashCode();
    }

    public int length() {
        return spannable.length();
    }

    public CharSequence subSequence(int start, int end) {
        return spannable.subSequence(start, end);
    }

    public String toString() {
        return spannable.toString();
    }

    public void removeSpan(Object what) {
        spannable.removeSpan(what);
    }

    public void setSpan(Object what, int start, int end, int flags) {
        spannable.setSpan(what, start, end, flags);
    }

    public int getSpanEnd(Object tag) {
        return spannable.getSpanEnd(tag);
    }

    public int getSpanFlags(Object tag) {
        return spannable.getSpanFlags(tag);
    }

    public int getSpanStart(Object tag) {
        return spannable.getSpanStart(tag);
    }

    public int nextSpanTransition(int start, int limit, Class type) {
        return spannable.nextSpanTransition(start, limit, type);
    }

    public <T> T[] getSpans(int start, int end, Class<T> type) {
        return spannable.getSpans(start, end, type);
    }
}
