/*
 * Shows a list of food items as rows, each with a name and a small background image that Picasso
 * loads. The list is given once at construction and read by index on every bind. A row whose food,
 * or whose small image URL, is missing is blanked instead of filled. Each holder looks up the
 * image and name views in the inflated item layout once.
 */
package app.market.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.elbevik.R;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FoodAdapter extends RecyclerView.Adapter {

  public final List<Food> foods;

  public FoodAdapter( List<Food> foods ) {
    this.foods = foods;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the list shows no rows instead of failing.
    return foods != null ? foods.size() : 0;
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    FoodViewHolder viewHolder = ( FoodViewHolder ) holder;
    Food food = foods.get( position );
    // Holders are reused, so both views are cleared here; otherwise a recycled row would keep the
    // previous food's picture and name. The name is cleared too when only the image URL is
    // missing.
    if ( food == null || food.getBackgroundImage() == null
         || food.getBackgroundImage().getVariation_small() == null ) {
      viewHolder.image.setImageDrawable( null );
      viewHolder.name.setText( "" );
      return;
    }
    viewHolder.name.setText( food.getName() );
    RequestCreator imageRequest = Picasso.get()
        .load( food.getBackgroundImage().getVariation_small() );
    // With a null callback, load success or failure is not reported back to this adapter.
    imageRequest.into( viewHolder.image, null );
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType
  ) {
    View view = LayoutInflater.from(
        parent.getContext()
    ).inflate(
        R.layout.pair_with_food_item,
        parent,
        false
    );
    return new FoodViewHolder( view );
  }

  public static class FoodViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView name;

    public FoodViewHolder( @NonNull View itemView ) {
      super( itemView );
      image = itemView.findViewById( R.id.image_view );
      name = itemView.findViewById( R.id.name );
    }

  }
}
