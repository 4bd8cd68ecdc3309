/*
 * Shows a fixed separator row inflated from line_break_binder_item; binding takes no data from the
 * item, so every position looks the same.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.wine_adventure.R;

import app.feed.AnalyticsScreen;
import sections.SectionHost;

public class LineBreakAdapter extends BaseBinder {

    public LineBreakAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }

    /**
     * The holder keeps no view references, since nothing in the row changes per position.
     */
    public static class LineBreakViewHolder extends RecyclerView.ViewHolder {
        public LineBreakViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Binding does nothing beyond the cast, which throws ClassCastException if handed a holder not
     * made by this binder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LineBreakViewHolder lineBreakViewHolder = (LineBreakViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_break_binder_item, parent, false);
        return new LineBreakViewHolder(view);
    }
}
