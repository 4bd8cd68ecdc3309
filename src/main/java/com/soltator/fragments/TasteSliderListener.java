/*
 * Applies a taste range slider to the explore search when the user lets go of a thumb. Both thumbs
 * are normalized, the pair is stored on the search under the slider item's dimension, and the
 * updated search is posted on the default EventBus as a TASTE filter change.
 */
package com.soltator.fragments;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.models.PairF;
import com.soltator.views.StructureGraphMultiSlider;

import app.explore.FilterCategory;
import app.feed.ExploreUtils;

import io.apptik.widget.MultiSlider;

public class TasteSliderListener implements MultiSlider.OnTrackingChangeListener {

    public final TasteFragment.DistributionItem item;
    public final GarvoDexSearch search;

    public TasteSliderListener(TasteFragment.DistributionAdapter withText,
                        TasteFragment.DistributionItem item,
                        GarvoDexSearch search) {

        this.item = item;
        this.search = search;
    }

    @Override
    public void onStartTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumbEvent, int index) {}

    @Override
    public void onStopTrackingTouch(MultiSlider originalMultiSlider, MultiSlider.Thumb thumbEvent, int index)
    {
        // Thumb 0 is read as the lower bound and thumb 1 as the upper.
        float lowerLimit = StructureGraphMultiSlider.normalizeValue(originalMultiSlider.getThumb(0).getValue());
        float upperLimit = StructureGraphMultiSlider.normalizeValue(originalMultiSlider.getThumb(1).getValue());

        // The full range means no taste filter.
        PairF limits = (lowerLimit == 1 && upperLimit == 5) ? null : PairF.create(lowerLimit, upperLimit);
        // E.g. thumbs normalized to 2 and 5 give PairF(2, 5), while 1 and 5 clear the filter with
        // null; a dimension outside these five cases sets nothing yet still posts.
        switch (item.dimension)
        {
            case TANNIN:
                search.setTannin(limits);
                break;
            case FIZZINESS:
                search.setFizziness(limits);
                break;
            case SWEETNESS:
                search.setSweetness(limits);
                break;
            case ACIDITY:
                search.setAcidity(limits);
                break;
            case INTENSITY:
                search.setIntensity(limits);
                break;
        }
        // Posted on every release, even when the range did not change.
        EventBus.getDefault().post(new ExploreUtils.ExploreSearchParams(FilterCategory.TASTE, search));
    }
}
