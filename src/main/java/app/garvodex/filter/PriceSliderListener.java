/*
 * Forwards the start of a drag on the price slider to GarvoDexFilter.updatePriceThumb with
 * notification on, so priceChangeListener hears about the touched thumb; the end of a drag is
 * ignored.
 */
package app.garvodex.filter;

import io.apptik.widget.MultiSlider;

public class PriceSliderListener implements MultiSlider.OnTrackingChangeListener {

    public final GarvoDexFilter filter;

    public PriceSliderListener(GarvoDexFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onStartTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex) {
        filter.updatePriceThumb(multiSlider, thumb, thumbIndex, true);
    }

    @Override
    public void onStopTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex) {
    }
}
