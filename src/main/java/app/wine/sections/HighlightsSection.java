/*
 * Wraps a list of highlights as a nested-list section, building a HighlightsAdapter from the
 * highlights field when the nested list is first created, so highlights must be set by then.
 * NestedListSection never adds a show-all row for this class.
 */
package app.wine.sections;

import androidx.fragment.app.FragmentActivity;

import app.feed.HighlightsHelper;

import bands.BandContainer;

import java.util.List;

import soltator.web.app.R;

public class HighlightsSection extends NestedListSection {
    public final FragmentActivity activity;

    public List<HighlightsHelper.Highlight> highlights;
    public HighlightsAdapter highlightsAdapter;

    public HighlightsSection(FragmentActivity activity, BandContainer bandContainer) {
        super(bandContainer);
        this.activity = activity;
    }



    @Override
    public LimitedAdapter createAdapter(BandContainer bandContainer) {
        return highlightsAdapter = new HighlightsAdapter(bandContainer, activity, highlights);
    }

    @Override
    public int getTitleRes(Integer bandCount) {
        return R.string.highlights_title;
    }
}
