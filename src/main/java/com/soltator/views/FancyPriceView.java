/*
 * Shows a price as text with its currency symbol raised by CustomSuperscriptSpan. The BigDecimal,
 * CartBackend and float overloads convert to a float and reach setPrice(float, Currency, boolean),
 * while the model overloads pass an amount and currency on to another overload. That method
 * formats the amount with TextUtils.avgPriceFormatter, removes the currency code and symbol from
 * the result, puts the symbol back on the left or right depending on whether the formatted string
 * starts with a digit, and prepends the optional prefix from the prefixText attribute or
 * setPreFixText. The symbol fields persist between calls until reset or a null currency clears
 * them.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.math.BigDecimal;
import java.util.Currency;

public class FancyPriceView extends AppCompatTextView {

    private static final String TAG = FancyPriceView.class.getSimpleName();
    /**
     * Side for the currency symbol picked by setPrice; only the chosen side is assigned there.
     */
    private String symbolLeft = "";
    private String symbolRight = "";
    /**
     * Placed before every price; setPreFixText stores it with a trailing space.
     */
    private String prefixText = "";

    public FancyPriceView(Context context) {
        super(context);
        init(null, 0);
    }

    public FancyPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FancyPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.setTextColor(this.getCurrentTextColor());
        TypedArray a = null;
        try {
            // Any exception while reading is swallowed, leaving the prefix unchanged, and finally
            // recycles the array when one was obtained.
            a = getContext().obtainStyledAttributes(attrs, R.styleable.FancyPriceView,
                    defStyle, 0);
            String pt = a.getString(R.styleable.FancyPriceView_prefixText);
            if (pt != null)
                this.setPreFixText(pt);
        } catch (Exception ignored) {

        } finally {
            if (a != null)
                a.recycle();
        }
    }

    public void reset() {
        symbolLeft = "";
        symbolRight = "";
        setText("");
    }

    public void setPreFixText(String prefix) {
        // Appends a space, so "From" is shown as "From " before the symbol.
        prefixText = prefix + " ";
    }

    /**
     * Sets text to be the market price
     *
     * @param price MarketPrice
     * @param c     currency
     */
    public void setPrice(MarketPrice price, Currency c) {
        setPrice(price.getAmount(), c);
    }

    public void setPrice(CartBackend r) {
        setPrice(r.total_amount.floatValue(), r.currency);
    }


    public void setPrice(CheckoutPriceBackend r) {
        setPrice(r.amount, r.currency);
    }

    public void setPrice(BigDecimal amount, Currency c) {
        setPrice(amount.floatValue(), c);
    }

    public void setPrice(BigDecimal amount, Currency c, boolean forceFullValue) {
        setPrice(amount.floatValue(), c, forceFullValue);
    }

    /**
     * Sets text to be the avgPrice.
     *
     * @param valueAvg avgPrice
     */
    public void setPrice(PriceAvailability valueAvg) {
        // Without a median only a warning is logged and the current text stays.
        if (valueAvg.getMedian() != null) {
            setPrice(valueAvg.getMedian().getAmount(), valueAvg.getCurrency());
        } else {
            Log.w(TAG, "No median price!");
        }
    }

    /**
     * Sets text to be the avgPrice.
     *
     * @param avgPrice float value of the avgPrice.
     * @param c        currency.
     */
    public void setPrice(float avgPrice, Currency c) {
        setPrice(avgPrice, c, false);
    }

    /**
     * Sets text to be the avgPrice.
     *
     * @param avgPrice        float value of the avgPrice.
     * @param c               currency.
     * @param forceFullFormat force the full format
     */
    public void setPrice(float avgPrice, Currency c, boolean forceFullFormat) {

        String price = TextUtils.avgPriceFormatter(avgPrice, c, CoreApplication.locale, forceFullFormat);
        String sp = "";

        if (c != null) {
            sp = price;
            // Strips both the currency code and the locale symbol, so "$12.50" keeps "12.50" as
            // the bare number.
            sp = sp.replace(c.getCurrencyCode(), "");
            sp = sp.replace(c.getSymbol(CoreApplication.locale), "");

            String symbol = c.getSymbol(CoreApplication.locale);
            // A price that begins with a digit gets its symbol on the right, as in "12,50 €";
            // anything else, including an empty string, puts it on the left.
            if (price.length() > 0 && Character.isDigit(price.charAt(0)))
                symbolRight = symbol;
            else
                symbolLeft = symbol;
        } else {
            symbolLeft = "";
            symbolRight = "";
        }


        // The order is prefix, left symbol, number, right symbol; the span offsets below are
        // running sums of those lengths.
        SpannableStringBuilder str = new SpannableStringBuilder(prefixText + symbolLeft + sp + symbolRight);
        if (!android.text.TextUtils.isEmpty(symbolLeft))
            str.setSpan(new CustomSuperscriptSpan(), prefixText.length(), prefixText.length() + symbolLeft.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!android.text.TextUtils.isEmpty(symbolRight))
            str.setSpan(new CustomSuperscriptSpan(), prefixText.length() + symbolLeft.length() + sp.length(), prefixText.length() + symbolLeft.length() + sp.length() + symbolRight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(str);
    }
}
