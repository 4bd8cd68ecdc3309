/*
 * Shows a section of title rows, one per string resource id in titleIds, each inflated from the
 * sort filter title layout.
 */
package app.sortfilter;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;
import sections.SectionAdapter;
import sections.SectionHost;

public class SortTitleAdapter extends SectionAdapter {
    /**
     * Ids are added directly to this public list, and this class sends no change notification when
     * the list changes.
     */
    public List<Integer> titleIds = new ArrayList<>();

    public SortTitleAdapter(SectionHost host) {
        super(host);
    }

    /**
     * Each entry is passed to setText as a string resource id.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int titleId = titleIds.get(position);
        ((SortTitleViewHolder) holder).titleView.setText(titleId);
    }

    @Override
    public int getItemCount() {
        return titleIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SortTitleViewHolder(parent);
    }

    public static class SortTitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public SortTitleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_filter_title, parent, false));
            titleView = (TextView) itemView.findViewById(R.id.sort_filter_title);
        }
    }
}
