/*
 * Provides a list section of at most one row, which shows a loading layout with an animated
 * texture view. Setting visible decides whether the section reports one row or none; the row
 * carries no data, so binding sets nothing.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.StardustTextureView;

import sections.SectionAdapter;
import sections.SectionHost;

import soltator.web.app.R;

public class LoadingAdapter extends SectionAdapter {
    /**
     * Starts true, so the loading row is counted from the first layout pass.
     */
    public boolean visible = true;

    public LoadingAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_stardust_loading, parent, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            StardustTextureView stardust = (StardustTextureView) itemView.findViewById(R.id.chip_group_stardust);
        }
    }
}
