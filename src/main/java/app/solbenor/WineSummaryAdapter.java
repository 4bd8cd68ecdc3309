/*
 * Builds one summary card with highlights, critics and facts tabs: a chip row above a horizontal,
 * snapping inner list that shows all three sections as bands of one BandContainer. The constructor
 * wires the sections into the container, and updateSections fills them from SummaryData, switching
 * off any section without content. On bind, only chips whose section has content are shown, and
 * the chip row is hidden when at most one has content. Until a chip tap clears autoSelectTab, bind
 * also selects the default tab by scrolling the inner list to that section's first row.
 */
package app.solbenor;

import analytics.Analytics;
import androidx.recyclerview.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bands.BandContainer;
import sections.SectionHost;
import app.checkout.bindings.SummaryTabsBinding;
import app.feed.HighlightsHelper;
import app.listeners.ClickHandler;
import androidx.viewbinding.ViewBindings;
import app.wine.sections.CriticsAdapter;
import app.wine.sections.CriticsSection;
import app.wine.sections.HighlightsAdapter;
import app.wine.sections.HighlightsSection;
import app.wine.sections.WineFactsAdapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;
import com.soltator.databasemanager.vivinomodels.WineFacts;

import java.util.List;

import soltator.web.app.R;

public class WineSummaryAdapter extends ToggleCountAdapter {
    public final FragmentActivity activity;
    public final CriticsSection criticsSection;
    public final WineFactsAdapter factsSection;
    public final HighlightsSection highlightsSection;
    /**
     * Inner adapter holding the sections in band order; each chip scrolls to its section's first
     * global position here.
     */
    public BandContainer adapter;
    /**
     * The has* checks call isEmpty on its lists and the facts list, so those lists must be
     * non-null.
     */
    public SummaryData data;

    /**
     * Cleared by chip taps, so later binds no longer move the chosen tab back to the default.
     */
    public boolean autoSelectTab = true;

    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        public final SummaryTabsBinding binding;

        public SummaryViewHolder(SummaryTabsBinding summaryTabsBinding) {
            super(summaryTabsBinding.root);
            binding = summaryTabsBinding;
            // The snap helper makes the horizontal inner list settle on one item after each fling.
            new PagerSnapHelper().attachToRecyclerView(summaryTabsBinding.summaryData);
        }
    }

    /**
     * Holds the card's inputs; vintage may be null, which updateSections covers with an empty
     * WineFacts.
     */
    public static class SummaryData {
        public final List<Award> awards;
        public final List<WineCriticReview> criticReviews;
        public final List<HighlightsHelper.Highlight> highlights;
        public final List<WineFactsAdapter.RowProvider> facts;
        public final UserVintage userVintage;
        public final Vintage vintage;

        public SummaryData(Vintage vintage, UserVintage userVintage, List<HighlightsHelper.Highlight> highlights, List<WineCriticReview> criticReviews, List<Award> awards, List<WineFactsAdapter.RowProvider> facts) {
            this.vintage = vintage;
            this.userVintage = userVintage;
            this.highlights = highlights;
            this.criticReviews = criticReviews;
            this.awards = awards;
            this.facts = facts;
        }
    }

    /**
     * Each select method checks its chip and jumps, without animation, to the first row of its
     * section's band.
     */
    public final void selectCriticsChip(SummaryViewHolder summaryViewHolder) {
        summaryViewHolder.binding.critics.setChecked(true);
        summaryViewHolder.binding.summaryData.scrollToPosition(adapter.getGlobalPosition(criticsSection, 0));
    }

    public final void selectFactsChip(SummaryViewHolder summaryViewHolder) {
        summaryViewHolder.binding.facts.setChecked(true);
        summaryViewHolder.binding.summaryData.scrollToPosition(adapter.getGlobalPosition(factsSection, 0));
    }

    public final void selectHighlightsChip(SummaryViewHolder summaryViewHolder) {
        summaryViewHolder.binding.highlights.setChecked(true);
        summaryViewHolder.binding.summaryData.scrollToPosition(adapter.getGlobalPosition(highlightsSection, 0));
    }

    /**
     * Copies data into each section; a section with content gets its lists and, when its inner
     * adapter already exists, a refresh.
     */
    public final synchronized void updateSections() {
        if (hasHighlights()) {
            HighlightsSection section = highlightsSection;
            List<HighlightsHelper.Highlight> list = data.highlights;
            section.highlights = list;
            HighlightsAdapter highlightsAdapter = section.highlightsAdapter;
            // Before the section has built its adapter, only the section's own list is set.
            if (highlightsAdapter != null) {
                highlightsAdapter.highlights = list;
                section.notifyDataChanged();
            }
            highlightsSection.expanded = true;
        } else {
            highlightsSection.expanded = false;
        }
        if (hasCritics()) {
            CriticsSection section = criticsSection;
            SummaryData summaryData = data;
            List<WineCriticReview> reviews = summaryData.criticReviews;
            List<Award> awards = summaryData.awards;
            section.wineCriticReviews = reviews;
            section.awards = awards;
            CriticsAdapter criticsAdapter = section.criticsAdapter;
            if (criticsAdapter != null) {
                // The items are rebuilt only after both reviews and awards are set on the section.
                criticsAdapter.items = section.buildItems();
                section.notifyDataChanged();
            }
            criticsSection.expanded = true;
        } else {
            criticsSection.expanded = false;
        }
        if (hasFacts()) {
            WineFactsAdapter wineFactsAdapter = factsSection;
            SummaryData summaryData = data;
            Vintage vintage = summaryData.vintage;
            UserVintage userVintage = summaryData.userVintage;
            List<WineFactsAdapter.RowProvider> rowProviders = summaryData.facts;
            wineFactsAdapter.vintage = vintage;
            wineFactsAdapter.userVintage = userVintage;
            wineFactsAdapter.rowProviders = rowProviders;
            // A null vintage, or one without facts, gets an empty WineFacts, so the facts adapter
            // never receives null.
            wineFactsAdapter.wineFacts = (vintage == null || vintage.getWineFacts() == null) ? new WineFacts() : vintage.getWineFacts();
            wineFactsAdapter.updateSections();
            // The facts section is switched by countEnabled, where the other two use expanded.
            factsSection.countEnabled = true;
        } else {
            factsSection.countEnabled = false;
        }
    }

    public final boolean hasCritics() {
        // Critics has content when there is at least one review or one award.
        return (!data.criticReviews.isEmpty()) || (!data.awards.isEmpty());
    }

    public final boolean hasHighlights() {
        return !data.highlights.isEmpty();
    }

    public final boolean hasFacts() {
        // Facts counts as present when findRegion finds a region for the vintage, even if the
        // facts list is empty.
        return WineFactsAdapter.findRegion(data.vintage) != null || !data.facts.isEmpty();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Counts tabs with content; e.g. highlights and facts without critics gives 2, so the chip
        // row shows.
        int visibleTabs = 0;
        SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
        if (hasHighlights()) {
            visibleTabs = 1;
            summaryViewHolder.binding.highlights.setVisibility(View.VISIBLE);
        } else {
            summaryViewHolder.binding.highlights.setVisibility(View.GONE);
        }
        if (hasCritics()) {
            visibleTabs++;
            summaryViewHolder.binding.critics.setVisibility(View.VISIBLE);
        } else {
            summaryViewHolder.binding.critics.setVisibility(View.GONE);
        }
        if (hasFacts()) {
            visibleTabs++;
            summaryViewHolder.binding.facts.setVisibility(View.VISIBLE);
        } else {
            summaryViewHolder.binding.facts.setVisibility(View.GONE);
        }
        // The chip row is only shown when there is more than one tab to choose from.
        if (visibleTabs <= 1) {
            summaryViewHolder.binding.chipGroup.setVisibility(View.GONE);
        } else {
            summaryViewHolder.binding.chipGroup.setVisibility(View.VISIBLE);
        }
        // Only until the first chip tap; after that, bind leaves the current tab alone.
        if (autoSelectTab) {
            selectDefaultTab(summaryViewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.summary_tabs_binder, viewGroup, false);
        // missingId always holds the id of the last lookup tried, so the exception names the first
        // required view that is absent.
        int missingId = R.id.chip_group;
        ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(view, R.id.chip_group);
        if (chipGroup != null) {
            missingId = R.id.critics;
            Chip critics = (Chip) ViewBindings.findChildViewById(view, R.id.critics);
            if (critics != null) {
                missingId = R.id.facts;
                Chip facts = (Chip) ViewBindings.findChildViewById(view, R.id.facts);
                if (facts != null) {
                    missingId = R.id.header;
                    TextView header = (TextView) ViewBindings.findChildViewById(view, R.id.header);
                    if (header != null) {
                        missingId = R.id.highlights;
                        Chip highlights = (Chip) ViewBindings.findChildViewById(view, R.id.highlights);
                        if (highlights != null) {
                            missingId = R.id.summary_data;
                            RecyclerView summaryData = (RecyclerView) ViewBindings.findChildViewById(view, R.id.summary_data);
                            if (summaryData != null) {
                                // The inflated root is cast directly, so the layout's root must be
                                // a CardView.
                                CardView root = (CardView) view;
                                SummaryTabsBinding bind = new SummaryTabsBinding(root, chipGroup, critics, facts, header, highlights, summaryData);
                                SummaryViewHolder summaryViewHolder = new SummaryViewHolder(bind);
                                summaryViewHolder.binding.summaryData.setLayoutManager(new NonScrollingLayoutManager(this, activity, RecyclerView.HORIZONTAL, false));
                                summaryViewHolder.binding.summaryData.setNestedScrollingEnabled(false);
                                summaryViewHolder.binding.summaryData.setAdapter(adapter);
                                summaryViewHolder.binding.summaryData.addOnScrollListener(new TransitionScrollListener(this, viewGroup));
                                // A new holder starts on the default tab whatever autoSelectTab
                                // says.
                                selectDefaultTab(summaryViewHolder);
                                // Each chip picks its tab as the facts chip does (ClickHandler kind 7).
                                summaryViewHolder.binding.highlights.setOnClickListener(v -> {
                                    // One tap stops automatic tab selection for every later bind
                                    // of this adapter.
                                    autoSelectTab = false;
                                    Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Summary tab: Highlights");
                                    selectHighlightsChip(summaryViewHolder);
                                });
                                summaryViewHolder.binding.critics.setOnClickListener(v -> {
                                    autoSelectTab = false;
                                    Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Summary tab: Critics");
                                    selectCriticsChip(summaryViewHolder);
                                });
                                summaryViewHolder.binding.facts.setOnClickListener(new ClickHandler(this, summaryViewHolder, 7));
                                return summaryViewHolder;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child is absent.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Priority is critics, then highlights, then facts, unlike the band order; e.g. highlights and
     * facts without critics selects highlights. With none, nothing is checked or scrolled.
     */
    public final void selectDefaultTab(SummaryViewHolder summaryViewHolder) {
        if (hasCritics()) {
            selectCriticsChip(summaryViewHolder);
        } else if (hasHighlights()) {
            selectHighlightsChip(summaryViewHolder);
        } else if (hasFacts()) {
            selectFactsChip(summaryViewHolder);
        }
    }

    public WineSummaryAdapter(SectionHost sectionHost, FragmentActivity fragmentActivity, SummaryData summaryData) {
        super(sectionHost);
        // The container is created first, so each section can be built with it.
        this.adapter = new BandContainer();
        activity = fragmentActivity;
        data = summaryData;
        highlightsSection = new HighlightsSection(fragmentActivity, adapter);
        criticsSection = new CriticsSection(fragmentActivity, adapter);
        factsSection = new WineFactsAdapter(fragmentActivity, adapter);
        // This order sets the global positions the chips scroll to: highlights, then critics, then
        // facts.
        adapter.bands.add(highlightsSection);
        adapter.bands.add(criticsSection);
        adapter.bands.add(factsSection);
        // Runs after all bands are added, so every section is filled or switched off before the
        // first bind.
        updateSections();
    }
}
