/*
 * Shows a single loading indicator row while expanded; collapsing the section hides it. The holder
 * keeps no views and binding sets nothing, so the inflated layout is shown as it is.
 */
package app.friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;

import soltator.web.app.R;

public class LoadingAdapter extends CollapsibleAdapter<LoadingAdapter.LoadingHolder> {

    public LoadingAdapter(SectionHost wrapped, FragmentActivity activity, boolean expanded) {
        super(wrapped, activity, expanded);
    }

    @Override
    public void onBindViewHolder(LoadingHolder holder, int position) {
        //nothing to do
    }

    @Override
    public LoadingHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_binder, parent, false);
        LoadingHolder holder = new LoadingHolder(view);
        return holder;
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

}
