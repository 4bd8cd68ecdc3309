/*
 * A section that holds one nested list of food items, drawn by FoodAdapter. The foods field must
 * be set before the holder is created, because the inner adapter takes the list at that moment.
 * Binding adds nothing further.
 */
package app.market.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.elbevik.R;

import java.util.List;

import sections.SectionHost;

public class PairWithFoodAdapter extends BaseSectionAdapter {

  /**
   * Read only when a holder is created; assigning a new list afterwards does not reach inner
   * adapters that already exist.
   */
  public List<Food> foods;

  public PairWithFoodAdapter( SectionHost sectionHost ) {
    super( sectionHost );
  }

  @Override
  public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
    PairWithFoodViewHolder viewHolder = ( PairWithFoodViewHolder ) holder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent ) {
    // The holder inflates its own layout from the parent, so the parent is passed rather than an
    // inflated view.
    PairWithFoodViewHolder holder = new PairWithFoodViewHolder( parent );
    holder.recyclerView.setAdapter( new FoodAdapter( foods ) );
    return holder;
  }

  public static class PairWithFoodViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;

    /**
     * Inflates the section layout itself, then finds the header and the nested list inside it.
     */
    public PairWithFoodViewHolder( @NonNull ViewGroup parent ) {
      super( LayoutInflater.from(
          parent.getContext()
      ).inflate(
          R.layout.pair_with_food_binder, parent, false
      ) );
      TextView header = itemView.findViewById(
          R.id.header
      );
      recyclerView = itemView.findViewById(
          R.id.recycler_view
      );
    }
  }
}
