package com.soltator.views;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * The app's text helpers: prices in a currency, ratings, and HTML-styled texts; also the plain
 * checks of android.text.TextUtils that callers reach through this class.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static String join(CharSequence delimiter, Iterable<?> tokens) {
        return android.text.TextUtils.join(delimiter, tokens);
    }

    /** A price in its currency: whole amounts without decimals (e.g. "$25"), others with two. */
    public static String avgPriceFormatter(double amount, Currency currency, Locale locale) {
        return avgPriceFormatter(amount, currency, locale, false);
    }

    /** As {@link #avgPriceFormatter(double, Currency, Locale)}; the full format always has decimals. */
    public static String avgPriceFormatter(double amount, Currency currency, Locale locale, boolean forceFullFormat) {
        int decimals = forceFullFormat || amount != Math.rint(amount) ? 2 : 0;
        return format(amount, currency, locale, decimals);
    }

    /** A price in its currency, always with two decimals (e.g. "$25.00"). */
    public static String avgPriceFormatterWithZeroes(double amount, Currency currency, Locale locale) {
        return format(amount, currency, locale, 2);
    }

    private static String format(double amount, Currency currency, Locale locale, int decimals) {
        Locale in = locale != null ? locale : Locale.getDefault();
        NumberFormat format = currency != null ? NumberFormat.getCurrencyInstance(in) : NumberFormat.getNumberInstance(in);
        if (currency != null) {
            format.setCurrency(currency);
        }
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(amount);
    }

    /** A rating with one decimal, e.g. 4.0 or 3.5. */
    public static String getRatingString(double rating) {
        return String.format(Locale.getDefault(), "%.1f", rating);
    }

    /** A text with HTML tags (<b>, <font color>, ...) as styled text. */
    public static Spanned getFormattedText(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
