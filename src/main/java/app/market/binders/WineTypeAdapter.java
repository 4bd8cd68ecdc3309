/*
 * Lists wine types, each with a name, an icon chosen from that name and a whole-number percentage.
 * The icon is chosen by checking, in a fixed order, whether the name contains one of six localized
 * type strings. A name that is empty or matches none of them keeps the unknown-type icon. The
 * context supplies those strings and the percent format.
 */
package app.market.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopTypes;

import java.util.List;

public class WineTypeAdapter extends RecyclerView.Adapter {

  public final List<TopTypes> types;
  public final Context context;

  public WineTypeAdapter( Context context, List<TopTypes> types ) {
    this.context = context;
    this.types = types;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no rows are shown.
    return types != null ? types.size() : 0;
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    WineTypeViewHolder viewHolder = ( WineTypeViewHolder ) holder;
    TopTypes topType = types.get( position );
    viewHolder.typeName.setText( topType.name );
    // The default icon, kept when the name is null, empty or contains none of the known type
    // strings.
    int leftDrawable = R.drawable.wine_type_unknown_selector;
    String name = topType.name;
    if ( ! TextUtils.isEmpty( name ) ) {
      // The first contained string wins, so a name containing both the red and the sparkling
      // strings gets the red icon. String.contains matches substrings and is case-sensitive.
      if ( name.contains( context.getString( R.string.localized_red_wine ) ) ) {
        leftDrawable = R.drawable.wine_red_grey_vector;
      } else if ( name.contains( context.getString( R.string.localized_white_wine ) ) ) {
        leftDrawable = R.drawable.wine_white_grey_vector;
      } else if ( name.contains( context.getString( R.string.localized_sparkling ) ) ) {
        leftDrawable = R.drawable.wine_sparkling_grey_vector;
      } else if ( name.contains( context.getString( R.string.localized_rose_wine ) ) ) {
        leftDrawable = R.drawable.wine_rose_grey_vector;
      } else if ( name.contains( context.getString( R.string.localized_fortified_wine ) ) ) {
        leftDrawable = R.drawable.wine_fortified_grey_vector;
      } else if ( name.contains( context.getString( R.string.localized_dessert_wine ) ) ) {
        leftDrawable = R.drawable.wine_dessert_grey_vector;
      }
    }
    // The chosen icon is placed on the left and 0 leaves the other sides empty. It is set on every
    // bind, so a recycled row shows the icon for its own type.
    viewHolder.typeName.setCompoundDrawablesWithIntrinsicBounds(
        leftDrawable, 0, 0, 0
    );
    // The cast drops the fraction before the value fills the x_percent format; for example, 42.9
    // shows as 42.
    viewHolder.percentage.setText(
        context.getString( R.string.x_percent, ( int ) topType.percent )
    );

  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType
  ) {
    return new WineTypeViewHolder(
        LayoutInflater.from(
            parent.getContext()
        ).inflate(
            R.layout.mostly_used_for_item_binder,
            parent,
            false
        )
    );
  }

  public static class WineTypeViewHolder extends RecyclerView.ViewHolder {

    public final TextView typeName;
    public final TextView percentage;

    public WineTypeViewHolder( @NonNull View itemView ) {
      super( itemView );
      typeName = itemView.findViewById( R.id.type );
      percentage = itemView.findViewById( R.id.percentage );
    }

  }

}
