package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.apptik.widget.MultiSlider;

/**
 * Binding for fragment_taste_profile_questionnaire_price_range: the price slider with its values
 * and the confirm button, found by TasteProfileQuestionnairePriceRangeFragment.
 */
public final class PriceSliderBinding {
    public final ConstraintLayout root;
    public final TextView bottleUsage;
    public final Button confirm;
    public final TextView message;
    public final TextView priceRangeDash;
    public final TextView priceRangeMaxValue;
    public final TextView priceRangeMinValue;
    public final MultiSlider priceRangeSeekBar;
    public final View priceSeekBackground;

    public PriceSliderBinding(ConstraintLayout root, TextView bottleUsage, Button confirm, TextView message,
                              TextView priceRangeDash, TextView priceRangeMaxValue, TextView priceRangeMinValue,
                              MultiSlider priceRangeSeekBar, View priceSeekBackground) {
        this.root = root;
        this.bottleUsage = bottleUsage;
        this.confirm = confirm;
        this.message = message;
        this.priceRangeDash = priceRangeDash;
        this.priceRangeMaxValue = priceRangeMaxValue;
        this.priceRangeMinValue = priceRangeMinValue;
        this.priceRangeSeekBar = priceRangeSeekBar;
        this.priceSeekBackground = priceSeekBackground;
    }
}
