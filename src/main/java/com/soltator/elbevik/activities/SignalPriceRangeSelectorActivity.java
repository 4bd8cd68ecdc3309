/*
 * Shows a bottom sheet where the user picks a price range with a two-thumb slider, and keeps a
 * header sentence in step with the thumbs. onCreate fetches the default PriceRange, sets the
 * slider bounds from its price_range and places the thumbs from its defaults, then fills the
 * header. The change listener rebuilds the header on every thumb move, using the same getMinPrice
 * and getMaxPrice conversion. Swiping the sheet hidden closes the activity, and the done button
 * hands this activity to a ClickDispatcher.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;

import io.apptik.widget.MultiSlider;

import app.market.handlers.ClickDispatcher;

import explorer.GarvoDexSearchUtils;

public class SignalPriceRangeSelectorActivity extends BaseActivity {
    public final static int DEFAULT_POSITION = 0;
    public MultiSlider priceRangeSlider;
    public TextView headerText;
    public PriceRange priceRange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_price_range_selector);

        // Gives the status bar a transparent color, so it draws no color of its own over this
        // window.
        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        // finish when the sheet is swiped away
        BottomSheetBehavior.from(findViewById(R.id.container)).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Only STATE_HIDDEN closes the screen, so dragging or collapsing the sheet leaves
                // it open, and supportFinishAfterTransition lets the exit transition run instead
                // of finishing at once.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) supportFinishAfterTransition();
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });

        headerText = findViewById(R.id.header);
        priceRangeSlider = findViewById(R.id.price_range_seek_bar);

        // When this is null the slider keeps its layout bounds and the header stays unset, and the
        // change listener below leaves the header untouched when a thumb moves.
        priceRange = GarvoDexSearchUtils.getDefaultPriceRange();

        if (priceRange != null) {
            Range range = priceRange.defaults;
            float minPrice = range.minimum;
            float maxPrice = range.maximum;

            // The slider bounds come from price_range and are cast to int, so a fractional bound
            // such as 4.99 becomes 4. The thumbs are placed from defaults through
            // getSliderValueForPrice, so slider units need not be price units.
            priceRangeSlider.setMin((int) priceRange.price_range.minimum);
            priceRangeSlider.setMax((int) priceRange.price_range.maximum);

            // Thumb 0 is the low end and thumb 1 the high end; getMinPrice and getMaxPrice read
            // these same indexes.
            priceRangeSlider.getThumb(0).setValue(GarvoDexSearchUtils.getSliderValueForPrice(priceRange, minPrice));
            priceRangeSlider.getThumb(1).setValue(GarvoDexSearchUtils.getSliderValueForPrice(priceRange, maxPrice));

            // Both prices are rounded to whole numbers before formatting, so 12.6 is shown as 13
            // and 12.4 as 12.
            setPriceRangeText(
                    GarvoDexSearchUtils.formatPrice(Math.round(getMinPrice()), priceRange.currency, CoreApplication.locale, priceRange),
                    GarvoDexSearchUtils.formatPrice(Math.round(getMaxPrice()), priceRange.currency, CoreApplication.locale, priceRange)
            );
        }
        priceRangeSlider.setOnThumbValueChangeListener((multiSlider, thumb, thumbIndex, value) -> {
            if (priceRange != null) setPriceRangeText(
                    GarvoDexSearchUtils.formatPrice(Math.round(getMinPrice()), priceRange.currency, CoreApplication.locale, priceRange),
                    GarvoDexSearchUtils.formatPrice(Math.round(getMaxPrice()), priceRange.currency, CoreApplication.locale, priceRange)
            );
        });

        // The done button is handled by a ClickDispatcher built from this activity and 0.
        findViewById(R.id.done).setOnClickListener(new ClickDispatcher(this, 0));
    }

    /**
     * Converts the high thumb's slider value back to a price through priceRange, the reverse of
     * the mapping used when placing the thumbs; without a priceRange the slider value is the price.
     */
    public final float getMaxPrice() {
        return priceRange != null ? GarvoDexSearchUtils.getPriceForSliderValue(priceRange, priceRangeSlider.getThumb(1).getValue()) : priceRangeSlider.getThumb(1).getValue();
    }

    /**
     * Does the same as getMaxPrice for the low thumb, index 0.
     */
    public final float getMinPrice() {
        return priceRange != null ? GarvoDexSearchUtils.getPriceForSliderValue(priceRange, priceRangeSlider.getThumb(0).getValue()) : priceRangeSlider.getThumb(0).getValue();
    }

    public final void setPriceRangeText(String minPrice, String maxPrice) {
        // The string resource takes the minimum as its first format argument and the maximum as
        // its second.
        headerText.setText(getString(R.string.i_usually_spend_x_to_y_per_bottle, minPrice, maxPrice));
    }
}
