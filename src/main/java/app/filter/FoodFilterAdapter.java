/*
 * Shows foods as filter rows, each with the food's image, name and a check mark. The rows reuse
 * the country row layout and CountryViewHolder. Selection lives in the FoodAdapter.FoodListener,
 * which is asked on each bind and toggled by FoodClickListener when a row is tapped.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;

import java.util.ArrayList;

import filter.binders.FoodAdapter;
import viewholders.CountryViewHolder;

public class FoodFilterAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    public FoodAdapter.FoodListener listener;
    public ArrayList<Food> foods;

    public FoodFilterAdapter(ArrayList<Food> foods, FoodAdapter.FoodListener listener) {
        this.foods = foods;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, final int position) {
        final Food food = foods.get(position);

        // The image resource is chosen from the food's id.
        holder.image.setImageResource(ViewUtils.getFoodDrawableMedium(food.getId()));
        // A new listener is attached on each bind so it always refers to this row's food.
        holder.itemView.setOnClickListener(new FoodClickListener(this, food, holder));
        holder.label.setText(food.getName());

        // Both visibility branches are set because recycled holders would otherwise keep a stale
        // check mark.
        if (listener.isSelected(food)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false);

        return new CountryViewHolder(itemView);
    }
}
