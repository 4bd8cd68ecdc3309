/*
 * Asks for a price range as a questionnaire step. onCreateView looks up every required child view
 * and stores them in a PriceSliderBinding. It throws with the resource name of the first view that
 * is missing. onViewCreated wraps the root view in a GarvoDexFilter, which supplies the selected
 * minimum and maximum prices. The confirm button sends both prices, rounded to whole numbers, with
 * the filter's currency to the listener set in onAttach.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.soltator.elbevik.R;

import ui.binding.PriceSliderBinding;

import io.apptik.widget.MultiSlider;

import java.util.Currency;

import androidx.viewbinding.ViewBindings;

import app.garvodex.filter.GarvoDexFilter;

public class TasteProfileQuestionnairePriceRangeFragment extends Fragment {
    public static final int $stable = 0;

    /**
     * Assigned only when the host implements Listener. The confirm click calls it without a null
     * check, so the host must implement it.
     */
    public TasteProfileQuestionnairePriceRangeFragment.Listener listener;
    public PriceSliderBinding binding;

    public interface Listener {
        void onPriceRangeConfirmed(int minPrice, int maxPrice, Currency currency);
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof TasteProfileQuestionnairePriceRangeFragment.Listener) {
            listener = (TasteProfileQuestionnairePriceRangeFragment.Listener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_taste_profile_questionnaire_price_range, container, false);
        // id is updated before each lookup, so when a view is missing the exception below names
        // the id of that view.
        int id = R.id.bottle_usage;
        TextView bottleUsage;
        bottleUsage = (TextView) ViewBindings.findChildViewById(inflate, id);
        if (bottleUsage != null) {
            id = R.id.confirm;
            Button confirm;
            confirm = (Button) ViewBindings.findChildViewById(inflate, id);
            if (confirm != null) {
                id = R.id.message;
                TextView message;
                message = (TextView) ViewBindings.findChildViewById(inflate, id);
                if (message != null) {
                    id = R.id.price_range_dash;
                    TextView priceRangeDash;
                    priceRangeDash = (TextView) ViewBindings.findChildViewById(inflate, id);
                    if (priceRangeDash != null) {
                        id = R.id.price_range_max_value;
                        TextView priceRangeMaxValue;
                        priceRangeMaxValue = (TextView) ViewBindings.findChildViewById(inflate, id);
                        if (priceRangeMaxValue != null) {
                            id = R.id.price_range_min_value;
                            TextView priceRangeMinValue;
                            priceRangeMinValue = (TextView) ViewBindings.findChildViewById(inflate, id);
                            if (priceRangeMinValue != null) {
                                id = R.id.price_range_seek_bar;
                                MultiSlider priceRangeSeekBar;
                                priceRangeSeekBar = (MultiSlider) ViewBindings.findChildViewById(inflate, id);
                                if (priceRangeSeekBar != null) {
                                    id = R.id.price_seek_background;
                                    View priceSeekBackground;
                                    priceSeekBackground = ViewBindings.findChildViewById(inflate, id);
                                    if (priceSeekBackground != null) {
                                        this.binding =
                                                new PriceSliderBinding((ConstraintLayout) inflate, bottleUsage, confirm,
                                                        message, priceRangeDash,
                                                        priceRangeMaxValue, priceRangeMinValue, priceRangeSeekBar, priceSeekBackground);
                                        return inflate;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returns null.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The filter is built over the whole fragment view and kept only by the click lambda,
        // which reads its prices when the button is tapped.
        GarvoDexFilter winesFilter = new GarvoDexFilter(view, null);
        winesFilter.updatePriceRange(null);

        // Math.round on a float gives an int that rounds half up. For example, 24.5 becomes 25 and
        // 24.49 becomes 24.
        binding.confirm.setOnClickListener(v -> listener.onPriceRangeConfirmed(Math.round(winesFilter.getMinPrice()),
                Math.round(winesFilter.getMaxPrice()), winesFilter.priceRange.currency));
    }
}
