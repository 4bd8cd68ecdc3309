package com.soltator.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.soltator.databasemanager.vivinomodels.Review;

import app.explore.DisplayMode;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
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

    /**
     * The text with each filter term in bold, matched without regard to case; with
     * markWholePhrase the terms are matched together as one phrase.
     */
    public static Spannable addFilterBolding(Context context, String text, String[] terms, boolean markWholePhrase) {
        return addFilterBolding(context, text, terms, markWholePhrase, 0);
    }

    /** As above; a non-zero colorRes also colours the bold parts. */
    public static Spannable addFilterBolding(Context context, String text, String[] terms, boolean markWholePhrase, int colorRes) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (terms == null) {
            return result;
        }
        String[] marked = markWholePhrase ? new String[]{join(" ", Arrays.asList(terms))} : terms;
        String lowerText = result.toString().toLowerCase(Locale.getDefault());
        for (String term : marked) {
            if (isEmpty(term)) {
                continue;
            }
            String lowerTerm = term.toLowerCase(Locale.getDefault());
            int start = lowerText.indexOf(lowerTerm);
            while (start >= 0) {
                int end = start + lowerTerm.length();
                result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (colorRes != 0) {
                    result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = lowerText.indexOf(lowerTerm, end);
            }
        }
        return result;
    }

    /** The day of a date as the user reads it in this locale ("Mar 7, 2024"). */
    public static String getTime(Date date, Locale locale, Context context) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
    }

    /** The rating of a review as getRatingString(double) writes it. */
    public static String getRatingString(Review review) {
        return getRatingString(review.getRating());
    }

    /** The day of a date in this locale, short ("3/7/24"), long ("March 7, 2024") or medium. */
    public static String getTime(Date date, Locale locale, Context context, DisplayMode displayMode) {
        int style = displayMode == DisplayMode.SHORT ? DateFormat.SHORT : displayMode == DisplayMode.FULL ? DateFormat.LONG : DateFormat.MEDIUM;
        return DateFormat.getDateInstance(style, locale).format(date);
    }

    /** The address as display lines: name, street, street2, zip and city, state, country; blank parts are left out. */
    public static String getFormattedAddress(com.soltator.databasemanager.othermodels.Address address) {
        String zipCity = ((address.zip != null ? address.zip : "") + " " + (address.city != null ? address.city : "")).trim();
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String part : Arrays.asList(address.name, address.street, address.street2, zipCity, address.state, address.country)) {
            if (!android.text.TextUtils.isEmpty(part)) {
                lines.add(part);
            }
        }
        return join("\n", lines);
    }
}
