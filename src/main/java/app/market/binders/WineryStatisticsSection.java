/*
 * Shows two counts, wineries and wines, in one inflated row. The counts are written into the views
 * only when the holder is created. Binding casts the holder and changes nothing, so both fields
 * must be set before the host creates the view.
 */
package app.market.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import sections.SectionHost;

public class WineryStatisticsSection extends BaseSectionAdapter {

    public int winesCount;
    public int wineriesCount;


    public WineryStatisticsSection(SectionHost host) {
        super(host);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WineryStatisticsHolder holder = (WineryStatisticsHolder) viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        WineryStatisticsHolder holder = new WineryStatisticsHolder(parent);
        // Plain decimal text, so a count of zero shows as "0".
        holder.wineriesCountView.setText(Integer.toString(wineriesCount));
        holder.winesCountView.setText(Integer.toString(winesCount));
        return holder;
    }

    public static class WineryStatisticsHolder extends RecyclerView.ViewHolder {
        public final TextView wineriesCountView;
        public final TextView winesCountView;

        /**
         * Inflates its own layout from the parent's context without attaching it, which is what
         * RecyclerView expects of a holder view.
         */
        public WineryStatisticsHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.winery_wine_statistics_binder, parent, false));

            wineriesCountView = itemView.findViewById(R.id.wineries_count);
            winesCountView = itemView.findViewById(R.id.wines_count);
        }
    }
}
