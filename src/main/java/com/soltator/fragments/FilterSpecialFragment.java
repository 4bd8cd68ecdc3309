/*
 * Builds the special-category filter panel: an award-winner switch with a row of year chips under
 * it, and a natural-wines switch. Each user change writes into the search returned by
 * listener.getSearch() and posts that object inside an ExploreSearchParams tagged
 * FilterCategory.SPECIAL on the default EventBus. refreshViews copies the search back into the
 * widgets, and onCreateView calls it once the views and the year adapter exist. onDestroyView
 * drops the binding, so refreshViews must only run while a view exists.
 */
package com.soltator.fragments;

import analytics.Analytics;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.explore.FilterCategory;
import app.feed.ExploreUtils;
import app.listeners2.MultiModeCheckedListener;

import bindings.FilterSpecialBinding;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.views.databinding.DividerBinding;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soltator.web.app.R;

public class FilterSpecialFragment extends FilterTypeFragment {
    /**
     * Adapter position of the leading "all winners" chip; positions above it map to entries of
     * years.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds one year chip: container carries the selected or plain background and title carries
     * the label.
     */
    public static class WineYearViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final TextView title;

        public WineYearViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            title = (TextView) itemView.findViewById(com.facebook.R.id.title);
        }
    }

    /**
     * Inner, not static, so it can reach the fragment's listener. Position 0 means no year, and
     * position p > 0 means years.get(p - 1).
     */
    public class WineYearAdapter extends RecyclerView.Adapter {
        /**
         * Listed newest first, and chip order follows this list after the leading chip.
         */
        public final List<Integer> years = Arrays.asList(
                2020,
                2019,
                2018,
                2017,
                2016
        );

        /**
         * Null means no year filter, which highlights chip 0.
         */
        public Integer selectedYear;

        /**
         * Turns the selected year into an adapter position: null gives 0, and 2018 gives indexOf 2
         * + 1 = 3. A year not in the list gives -1 + 1 = 0, so the leading chip is highlighted.
         */
        public final int getSelectedPosition() {
            if (selectedYear == null)
                return 0;
            else
                return years.indexOf(selectedYear) + 1;
        }

        /**
         * Does nothing when the year is unchanged, so rebinding with the same value posts no
         * search event. On a change it redraws both the old and the new chip, then writes the year
         * into the search and posts it as a SPECIAL search.
         */
        public final void setSelectedYear(Integer wsa_year) {
            // Null-aware inequality: true only when exactly one side is null or both are set and
            // differ.
            if ((wsa_year == null && selectedYear != null) || (wsa_year != null && selectedYear == null) || (wsa_year != null && !wsa_year.equals(selectedYear))) {
                // Read before the assignment so the chip that was highlighted is redrawn in the
                // plain style.
                final int oldPosition = getSelectedPosition();
                selectedYear = wsa_year;
                notifyItemChanged(oldPosition);
                notifyItemChanged(getSelectedPosition());
                final ExploreUtils.ExploreSearchParams searchParams;
                // The year is set on the object getSearch returns, and that same object is posted.
                GarvoDexSearch search = listener.getSearch();
                search.setWsa_year(wsa_year);
                searchParams = new ExploreUtils.ExploreSearchParams(FilterCategory.SPECIAL, search);
                EventBus.getDefault().post(searchParams);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the leading chip, so the five years give six chips.
            return years.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WineYearViewHolder yearViewHolder = (WineYearViewHolder) holder;
            if (position == 0) {
                yearViewHolder.title.setText(R.string.all_winners);
            } else
                yearViewHolder.title.setText(String.valueOf(years.get(position - 1)));

            // Text colour and background are both chosen by comparing this position with
            // getSelectedPosition.
            yearViewHolder.title.setTextColor(ContextCompat.getColor(yearViewHolder.itemView.getContext(), position == getSelectedPosition() ? R.color.glass_bright : R.color.smoke));
            yearViewHolder.container.setBackgroundResource(position == getSelectedPosition() ? R.drawable.filter_chip_selected_background : R.drawable.filter_chip_background);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final WineYearViewHolder yearViewHolder = new WineYearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wsa_year, parent, false));
            // Set once per holder, so the position is read at click time because the holder may be
            // rebound to another row.
            yearViewHolder.itemView.setOnClickListener(view -> {
                int position = yearViewHolder.getAdapterPosition();
                // Position 0 maps to null ("all winners"), and position 2 maps to years.get(1) =
                // 2019. A click while the holder has no position (-1) also gives null.
                setSelectedYear(position > DEFAULT_INDEX ? years.get(position - 1) : null);
            });
            return yearViewHolder;
        }
    }

    /**
     * Null from onDestroyView until the next onCreateView.
     */
    public FilterSpecialBinding binding;

    public WineYearAdapter yearAdapter;

    @Override
    public void refreshAdapter() {
        refreshViews();
    }

    public final void refreshViews() {
        // Listeners are removed first so the setChecked calls below do not run them and post
        // searches.
        binding.wsaSwitch.setOnCheckedChangeListener(null);
        binding.naturalSwitch.setOnCheckedChangeListener(null);
        // Without a listener only the adapter and the listeners are set, and the widgets keep
        // their current state.
        if (listener != null) {
            // Unlike the switches, this still posts a SPECIAL search when the stored year differs
            // from the adapter's, for example on first creation with a year already set.
            yearAdapter.setSelectedYear(listener.getSearch().getWsa_year());
            binding.wsaSwitch.setChecked(Boolean.TRUE.equals(listener.getSearch().getWsa()));
            binding.naturalSwitch.setChecked(Boolean.TRUE.equals(listener.getSearch().getNatural()));
            // The year row is shown only while the award filter is on.
            binding.wsaRecyclerView.setVisibility(Boolean.TRUE.equals(listener.getSearch().getWsa()) ? View.VISIBLE : View.GONE);
        }
        binding.wsaRecyclerView.setAdapter(yearAdapter);
        // The award switch is handled by MultiModeCheckedListener, given this fragment and the
        // value 2.
        binding.wsaSwitch.setOnCheckedChangeListener(new MultiModeCheckedListener(FilterSpecialFragment.this, 2));
        binding.naturalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Posts the updated search so listeners rerun it with the natural-wines filter, as the
            // award switch does.
            GarvoDexSearch search = listener.getSearch();
            search.setNatural(isChecked);
            EventBus.getDefault().post(new ExploreUtils.ExploreSearchParams(FilterCategory.SPECIAL, search));
            if (isChecked) {
                // Tracked only when the filter is turned on, not when it is turned off.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER, "Filter", "Natural");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_special, container, false);
        int i = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider != null) {
            DividerBinding bind = DividerBinding.bind(divider);
            i = R.id.natural_image;
            ImageView naturalImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.natural_image);
            if (naturalImage != null) {
                i = R.id.natural_switch;
                SwitchCompat naturalSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.natural_switch);
                if (naturalSwitch != null) {
                    i = R.id.natural_wines;
                    TextView naturalWines = (TextView) ViewBindings.findChildViewById(rootView, R.id.natural_wines);
                    if (naturalWines != null) {
                        i = R.id.wsa_barrier;
                        Barrier wsaBarrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.wsa_barrier);
                        if (wsaBarrier != null) {
                            i = R.id.wsa_image;
                            ImageView wsaImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.wsa_image);
                            if (wsaImage != null) {
                                i = R.id.wsa_recycler_view;
                                RecyclerView wsaRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.wsa_recycler_view);
                                if (wsaRecyclerView != null) {
                                    i = R.id.wsa_switch;
                                    SwitchCompat wsaSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.wsa_switch);
                                    if (wsaSwitch != null) {
                                        i = R.id.wsa_winner;
                                        TextView wsaWinner = (TextView) ViewBindings.findChildViewById(rootView, R.id.wsa_winner);
                                        if (wsaWinner != null) {
                                            ConstraintLayout layout = (ConstraintLayout) rootView;
                                            // Reached only when all nine lookups succeeded; the
                                            // root itself must be a ConstraintLayout or the cast
                                            // fails.
                                            binding = new FilterSpecialBinding(layout, bind, naturalImage, naturalSwitch, naturalWines, wsaBarrier, wsaImage, wsaRecyclerView, wsaSwitch, wsaWinner);
                                            yearAdapter = new WineYearAdapter();
                                            // The adapter must exist before this, because
                                            // refreshViews hands the search's year to it.
                                            refreshViews();
                                            filterType = FilterCategory.SPECIAL;
                                            return layout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup ends here, with i naming the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the fragment from holding the destroyed view hierarchy.
        binding = null;
    }
}
