/*
 * Binds a filter view to a wine type list and a two-thumb price slider, converting between slider
 * values and prices through GarvoDexSearchUtils with the current PriceRange. The constructor looks
 * up the child views and wires the slider callbacks. applySearch then pushes a saved search into
 * the wine type flags and calls updatePriceRange, which places the thumbs and rewrites both price
 * labels. When the layout has no slider, prices are kept in the two fallback fields instead, so
 * getMinPrice and getMaxPrice work either way. Thumb 0 is read as the minimum and thumb 1 as the
 * maximum throughout.
 */
package app.garvodex.filter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.garvodex.R;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;

import app.filter.WineTypeAdapter;

import filter.binders.FilterCallback;

import explorer.GarvoDexSearchUtils;
import explorer.WineTypeHolder;

/**
 * Wrapper around the view for the wine type and price filter.
 *
 */
public class GarvoDexFilter {

    public static final int UNSET_ID = 0;

    /**
     * Receives a price already converted from slider units for the thumb that moved; it is called
     * only when updatePriceThumb is asked to notify.
     */
    public interface PriceChangeListener {
        void onMinPriceChanged(float min);

        void onMaxPriceChanged(float max);
    }

    /**
     * Holds the bounds, defaults and currency used for every slider-to-price conversion and label
     * format; while it is null, updatePriceThumb and updatePriceRange do nothing.
     */
    public PriceRange priceRange;
    public MultiSlider priceSlider;
    public TextView minPriceText;
    public TextView maxPriceText;
    public View wineTypeFilter;
    public TextView wineTypeLabel;
    public RecyclerView wineTypeList;
    public View view;

    /**
     * Last minimum selected price value if <tt>priceSlider</tt> is <tt>null</tt>.
     */
    public float minPriceFallback;
    /**
     * Last maximum selected price value if <tt>priceSlider</tt> is <tt>null</tt>.
     */
    public float maxPriceFallback;

    /**
     * The listener to notify if one of the prices have changed
     */
    public PriceChangeListener priceChangeListener;

    public FilterCallback changeListener;
    public WineTypeAdapter wineTypeAdapter;

    public GarvoDexFilter(View filterView, FilterCallback changeListener) {
        this.view = filterView;
        // The callback argument is stored, so the touch listener reports changes to it when it
        // is non-null.
        this.changeListener = changeListener;
        // The default range is set before any search is applied, so prices can be read right after
        // construction.
        priceRange = GarvoDexSearchUtils.getDefaultPriceRange();
        wineTypeLabel = filterView.findViewById(R.id.text_view_wine_type);
        wineTypeList = filterView.findViewById(R.id.recycler_view_wine_type);
        wineTypeFilter = filterView.findViewById(R.id.wine_explorer_filter_wine_type);
        // Every child view is optional; without the list no adapter is created, wineTypeAdapter
        // stays null and applySearch skips the wine type part.
        if (null != wineTypeList) {
            // Nested scrolling is turned off so the list scrolls along with its parent.
            wineTypeList.setNestedScrollingEnabled(false);
            ArrayList<WineTypeHolder> wineTypes = new ArrayList<>();
            for (WineType wineType : WineType.values()) {
                // Each WineType except UNKNOWN gets one holder, in enum declaration order.
                if (!WineType.UNKNOWN.equals(wineType)) {
                    wineTypes.add(new WineTypeHolder(wineType));
                }
            }
            wineTypeAdapter = new WineTypeAdapter(wineTypes);
            wineTypeList.setAdapter(wineTypeAdapter);
        }


        minPriceText = filterView.findViewById(R.id.price_range_min_value);
        maxPriceText = filterView.findViewById(R.id.price_range_max_value);
        priceSlider = filterView.findViewById(R.id.price_range_seek_bar);
        if (null != priceSlider) {
            // During a drag the labels are refreshed, but priceChangeListener is not told, because
            // the last argument is false.
            priceSlider.setOnThumbValueChangeListener((slider, thumb, thumbIndex, value) -> updatePriceThumb(slider, thumb, value, false));
            priceSlider.setOnTrackingChangeListener(new PriceSliderListener(this));
        }
    }

    /**
     * @return the minimum price selected on the slider, or the last stored minimum if there is no slider.
     */
    public float getMinPrice() {
        // The thumb value is mapped back to a price, so the result is in priceRange terms rather
        // than raw slider units.
        if (null != priceSlider) {
            return GarvoDexSearchUtils.getPriceForSliderValue(priceRange, priceSlider.getThumb(0).getValue());
        }
        return minPriceFallback;
    }

    /**
     * @return the maximum price selected on the slider, or the last stored maximum if there is no slider.
     */
    public float getMaxPrice() {
        if (null != priceSlider) {
            return GarvoDexSearchUtils.getPriceForSliderValue(priceRange, priceSlider.getThumb(1).getValue());
        }
        return maxPriceFallback;
    }


    /**
     * Collects the flagged types in adapter order; the list is empty when nothing is flagged.
     */
    public ArrayList<WineType> getSelectedWineTypes() {
        ArrayList<WineType> selectedWineTypes = new ArrayList<>();
        for (WineTypeHolder holder : wineTypeAdapter.wineTypes) {
            if (holder.flag) {
                selectedWineTypes.add(holder.wineType);
            }
        }
        return selectedWineTypes;
    }

    /**
     * Updates the price text of the moved thumb. Optionally notifies the price range listener
     * if one is set.
     *
     * @param multiSlider    the UI slider to be updated
     * @param thumb          the thumb whose value changed
     * @param thumbIndex     the value index in the range
     * @param notifyListener whether the range listener should be notified
     */
    public final void updatePriceThumb(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, boolean notifyListener) {
        // The int argument is converted to a price once, then applied to whichever thumb equals
        // the given one; a thumb that matches neither index changes nothing.
        if (null != priceRange) {
            float price = GarvoDexSearchUtils.getPriceForSliderValue(priceRange, thumbIndex);
            if (multiSlider.getThumb(0).equals(thumb)) {
                // The label shows the price rounded to a whole number (24.6 becomes 25), while the
                // listener gets the unrounded float.
                minPriceText.setText(GarvoDexSearchUtils.formatPrice(Math.round(price), priceRange.currency, CoreApplication.locale, priceRange));
                if (notifyListener && null != priceChangeListener) {
                    priceChangeListener.onMinPriceChanged(price);
                }
            }
            if (multiSlider.getThumb(1).equals(thumb)) {
                maxPriceText.setText(GarvoDexSearchUtils.formatPrice(Math.round(price), priceRange.currency, CoreApplication.locale, priceRange));
                if (notifyListener && null != priceChangeListener) {
                    priceChangeListener.onMaxPriceChanged(price);
                }
            }
        }
    }


    public void applySearch(GarvoDexSearch search, boolean showWineTypes) {
        if (null != wineTypeAdapter) {
            ArrayList<WineType> wineTypes = search.getWine_types();

            // If the search lists types, each holder is selected exactly when its type is listed;
            // if it lists none, RED and WHITE are switched on and the other flags keep their
            // current values.
            for (WineTypeHolder holder : wineTypeAdapter.wineTypes) {
                if (null != wineTypes) {
                    holder.flag = wineTypes.contains(holder.wineType);
                } else if (WineType.RED.equals(holder.wineType) || WineType.WHITE.equals(holder.wineType)) {
                    holder.flag = true;
                }
            }
            // Redraws every row so the new flags appear.
            wineTypeAdapter.notifyDataSetChanged();
            if (null != wineTypeLabel) {
                wineTypeLabel.setVisibility(View.VISIBLE);
            }
            if (wineTypeFilter != null) {
                wineTypeFilter.setVisibility(View.VISIBLE);
            }

            if (null != wineTypeList) {
                // Showing reattaches the adapter only if it was detached, and only then makes the
                // whole filter view visible; hiding detaches it and hides the label and section
                // that were just made visible above.
                if (showWineTypes) {
                    if (null == wineTypeList.getAdapter()) {
                        wineTypeList.setAdapter(wineTypeAdapter);
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    wineTypeList.setAdapter(null);
                    if (null != wineTypeLabel) {
                        wineTypeLabel.setVisibility(View.GONE);
                    }
                    if (wineTypeFilter != null) {
                        wineTypeFilter.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Prices are updated even when there is no wine type list.
        updatePriceRange(search);
    }

    public void updatePriceRange(GarvoDexSearch search) {
        if (null != priceRange) {
            // Search bounds override the range defaults one at a time, so a search that has only a
            // maximum keeps the default minimum.
            float min = priceRange.defaults.minimum;
            float max = priceRange.defaults.maximum;
            if (null != search && null != search.getPrice_range_minimum()) {
                min = search.getPrice_range_minimum();
            }
            if (null != search && null != search.getPrice_range_maximum()) {
                max = search.getPrice_range_maximum();
            }
            if (null != priceSlider) {
                // Slider limits are set before the thumbs; the int cast truncates the float
                // bounds, so 9.99 becomes 9.
                priceSlider.setMin((int) priceRange.price_range.minimum);
                priceSlider.setMax((int) priceRange.price_range.maximum);
                priceSlider.getThumb(0).setValue(GarvoDexSearchUtils.getSliderValueForPrice(priceRange, min));
                priceSlider.getThumb(1).setValue(GarvoDexSearchUtils.getSliderValueForPrice(priceRange, max));
                // Labels are read back through getMinPrice and getMaxPrice, so they show the price
                // the thumbs now hold after the round trip through slider units.
                minPriceText.setText(GarvoDexSearchUtils.formatPrice(Math.round(getMinPrice()), priceRange.currency, CoreApplication.locale, priceRange));
                maxPriceText.setText(GarvoDexSearchUtils.formatPrice(Math.round(getMaxPrice()), priceRange.currency, CoreApplication.locale, priceRange));
            } else {
                // With no slider, the chosen bounds are stored for the getters to return.
                minPriceFallback = min;
                maxPriceFallback = max;
            }
        }
    }

}
