/*
 * Toggles the tapped food through the adapter's listener, then asks the adapter to rebind that row
 * so its check mark shows the new state.
 */
package app.filter;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Food;

import viewholders.CountryViewHolder;

public class FoodClickListener implements View.OnClickListener {
    public final FoodFilterAdapter adapter;
    public final Food food;
    public final CountryViewHolder holder;

    public FoodClickListener(FoodFilterAdapter adapter, Food food, CountryViewHolder holder) {
        this.adapter = adapter;
        this.food = food;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.toggle(food);
        // The position is read at click time, not bind time, so it stays correct if rows have
        // moved since binding.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
