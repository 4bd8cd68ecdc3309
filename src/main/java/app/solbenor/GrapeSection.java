/*
 * Shows the vintage's grapes in a nested list. onCreateViewHolder builds a BandContainer holding a
 * single GrapeListAdapter and sets it on the holder's inner RecyclerView. Each bind then copies
 * the current grapes, the expanded flag and the percentage cache into that adapter and asks it to
 * redraw. grapes, expanded and viewCache are public state that callers set before binding.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.LongSparseArray;
import com.soltator.databasemanager.vivinomodels.Grape;
import bands.BandContainer;
import sections.SectionHost;

import java.util.List;

import soltator.web.app.R;

public class GrapeSection extends ToggleCountAdapter {
    public final FragmentActivity activity;
    public final Long vintageId;
    public final Long userId;
    /**
     * Assigned only in onCreateViewHolder, so a holder must be created before any bind. Each newly
     * created holder replaces this adapter with its own.
     */
    public GrapeListAdapter grapeAdapter;
    public boolean expanded;
    /**
     * Long-keyed integers handed to the grape adapter as its percentages; the initial capacity is
     * 10.
     */
    public LongSparseArray<Integer> viewCache = new LongSparseArray<>(10);
    public List<Grape> grapes;

    public GrapeSection(SectionHost parent, FragmentActivity activity, Long vintageId, Long userId) {
        super(parent);

        this.activity = activity;
        this.vintageId = vintageId;
        this.userId = userId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {
        GrapeSectionHolder h = (GrapeSectionHolder) holder;

        // The same list and cache instances are shared with the adapter, not copied, so later
        // changes to them show on the next redraw.
        grapeAdapter.grapes = grapes;
        // Percentages are shown only while the section is expanded.
        grapeAdapter.showPercentages = expanded;
        grapeAdapter.percentages = viewCache;
        grapeAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grapes_layout, parent, false);
        GrapeSectionHolder holder = new GrapeSectionHolder(v);

        BandContainer nestedContainer = new BandContainer();
        grapeAdapter = new GrapeListAdapter(nestedContainer, activity, vintageId, userId);

        nestedContainer.bands.add(grapeAdapter);

        holder.recyclerView.setAdapter(nestedContainer);

        return holder;
    }

    public static class GrapeSectionHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public GrapeSectionHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
