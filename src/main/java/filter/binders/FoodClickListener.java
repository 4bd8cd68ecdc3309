/*
 * On click, toggles a food's selection through the adapter's listener, then rebinds only that
 * food's row.
 */
package filter.binders;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Food;

public class FoodClickListener implements View.OnClickListener {
    public final FoodAdapter.FoodViewHolder holder;
    public final Food food;

    public FoodClickListener(FoodAdapter.FoodViewHolder foodViewHolder, Food food) {
        this.holder = foodViewHolder;
        this.food = food;
    }

    @Override
    public void onClick(View view) {
        FoodAdapter.FoodViewHolder foodViewHolder = this.holder;
        foodViewHolder.adapter.listener.toggle(this.food);
        // indexOf finds the row by equality with the food captured at bind time; if the list no
        // longer holds that food, it returns -1.
        foodViewHolder.adapter.notifyItemChanged(foodViewHolder.adapter.foods.indexOf(this.food));
    }
}
