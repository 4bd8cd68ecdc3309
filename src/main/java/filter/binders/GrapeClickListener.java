/*
 * On click, toggles a grape in the current search's grape id list and rebinds that row. A search
 * with no list yet first gets a new empty one stored back. The first click on any grape therefore
 * creates the list and then adds that grape.
 */
package filter.binders;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Grape;

import java.util.ArrayList;

import app.filter.GarvoDexFilterAdapter.GrapeFilterListener;

public class GrapeClickListener implements View.OnClickListener {
    public final GrapeAdapter.GrapeViewHolder holder;
    public final Grape grape;

    public GrapeClickListener(GrapeAdapter.GrapeViewHolder grapeViewHolder, Grape grape) {
        this.holder = grapeViewHolder;
        this.grape = grape;
    }

    @Override
    public void onClick(View view) {
        Grape grape = this.grape;
        ArrayList<Long> grape_ids = ((GrapeFilterListener) this.holder.adapter.listener).search.getGrape_ids();
        if (grape_ids == null) {
            grape_ids = new ArrayList<>();
            ((GrapeFilterListener) this.holder.adapter.listener).search.setGrape_ids(grape_ids);
        }
        // A selected grape is removed and an unselected one is added, so repeated clicks alternate
        // between the two states.
        if (grape_ids.contains(grape.getId())) {
            grape_ids.remove(grape.getId());
        } else {
            grape_ids.add(grape.getId());
        }
        GrapeAdapter.GrapeViewHolder grapeViewHolder = this.holder;
        // The row is found by equality with the grape captured at bind time.
        grapeViewHolder.adapter.notifyItemChanged(grapeViewHolder.adapter.grapes.indexOf(this.grape));
    }
}
