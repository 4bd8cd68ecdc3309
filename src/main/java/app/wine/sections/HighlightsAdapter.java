/*
 * Adapts a list of highlight entries into section rows, creating a HighlightViewHolder per row and
 * passing each non-null entry to HighlightsHelper.bindHighlight. The constructor turns showAll on,
 * so every entry is shown instead of the inherited limit of three.
 */
package app.wine.sections;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.HighlightsHelper;

import analytics.Analytics;

import highlights.HighlightViewHolder;

import sections.SectionHost;

import java.util.List;

public class HighlightsAdapter extends LimitedAdapter {

    public final FragmentActivity activity;

    public List<HighlightsHelper.Highlight> highlights;

    public HighlightsAdapter(@NonNull SectionHost host, FragmentActivity activity, List<HighlightsHelper.Highlight> highlights) {
        super(host);
        this.activity = activity;
        this.highlights = highlights;
        // With showAll set, getItemCount returns the whole list size, for example 7 rows for 7
        // entries rather than 3.
        showAll = true;
    }

    @Override
    public int getCount() {
        return highlights.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new HighlightViewHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
        HighlightsHelper.Highlight data = highlights.get(position);
        // A null entry is reported to Analytics as a custom key and a recorded exception, and the
        // row is left unbound instead of throwing.
        if (data == null) {
            Analytics.getInstance().core.setCustomKey("data is null", Boolean.toString(true));
            Analytics.getInstance().recordException(new RuntimeException("HighlightsItemViewHolder"));
        } else {
            // The first item has no divider above it
            viewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            HighlightsHelper.bindHighlight(viewHolder.activity, data, viewHolder.badge, viewHolder.description, viewHolder.container);
        }
    }
}
