/*
 * Lists food pairings as selectable rows, each with an icon picked by food id, the food name and a
 * check mark. Selection state lives outside the adapter. Binding asks the listener whether a food
 * is selected. A click through FoodClickListener asks the listener to toggle the food and then
 * rebinds that one row. The holder is an inner class, so the click listener can reach the
 * adapter's listener and foods list from the holder alone.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

import sections.SectionAdapter;
import sections.SectionHost;

public class FoodAdapter extends SectionAdapter {
    public List<Food> foods = new ArrayList();
    public FoodListener listener;

    /**
     * Unlike the other listener types here, this one declares real methods, so the adapter reads
     * and changes selection without any cast.
     */
    public interface FoodListener {
        boolean isSelected(Food food);

        void toggle(Food food);
    }

    public FoodAdapter(SectionHost garvoDexFilterAdapter, FoodListener foodListener) {
        super(garvoDexFilterAdapter);
        this.listener = foodListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new FoodViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FoodViewHolder foodViewHolder = (FoodViewHolder) viewHolder;
        Food food = this.foods.get(position);
        // The medium icon resource is chosen from the food's id, not its name.
        foodViewHolder.icon.setImageResource(ViewUtils.getFoodDrawableMedium(food.getId()));
        foodViewHolder.itemView.setOnClickListener(new FoodClickListener(foodViewHolder, food));
        foodViewHolder.name.setText(food.getName());
        // Both branches set visibility because a recycled holder keeps the state of its previous
        // row.
        if (this.listener.isSelected(food)) {
            foodViewHolder.selection.setVisibility(View.VISIBLE);
        } else {
            foodViewHolder.selection.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        List<Food> list = this.foods;
        // A null list counts as 0 rows.
        return list != null ? list.size() : 0;
    }

    public class FoodViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        final FoodAdapter adapter = FoodAdapter.this;
        /**
         * These lookups run after the super constructor has inflated filter_binder_item, which
         * must hold icon, name and selection ids.
         */
        public final ImageView icon = ((ImageView) this.itemView.findViewById(R.id.icon));
        public final TextView name = ((TextView) this.itemView.findViewById(R.id.name));
        public final ImageView selection = ((ImageView) this.itemView.findViewById(R.id.selection));

        public FoodViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_binder_item, viewGroup, false));
        }
    }
}
