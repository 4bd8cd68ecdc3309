/*
 * Lists regions as a chain of named rows joined by connector views, and highlights the row whose
 * id matches the selected region. Tapping a row opens that region's detail screen, passing the
 * region's id under "object_id". Connector visibility is worked out per position on every bind.
 * The first row hides its top connector and the last row hides its bottom one, so the chain has no
 * loose ends.
 */
package app.market.binders;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.List;

import androidx.core.content.ContextCompat;

public class RegionTreeAdapter extends RecyclerView.Adapter {

  /**
   * Holds RegionBackend items but is read as Region in onBindViewHolder, which the assignment
   * there shows is a supertype.
   */
  public List<RegionBackend> regions;
  /**
   * Must be non-null, because every bind compares its id with the row's id.
   */
  public RegionBackend selectedRegion;
  /**
   * The list size, taken once at construction; it does not follow later changes to the list, while
   * getItemCount reads the current size.
   */
  public int count = 0;

  public RegionTreeAdapter( RegionBackend selectedRegion, List<RegionBackend> regions ) {
    this.selectedRegion = selectedRegion;
    this.regions = regions;
    if ( regions != null ) {
      count = regions.size();
    }
  }

  @Override
  public int getItemCount() {
    return regions != null ? regions.size() : 0;
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    RegionTreeViewHolder viewHolder = ( RegionTreeViewHolder ) holder;
    Region region = regions.get( position );

    // Both branches set both the background and the text colour, so a recycled row never keeps the
    // highlight from its previous position.
    if ( selectedRegion.getId() == region.getId() ) {
      viewHolder.name.setBackgroundResource( R.drawable.background_page_detail_item_blue );
      viewHolder.name.setTextColor( ContextCompat.getColor(
          viewHolder.itemView.getContext(),
          R.color.grapevine_bold
      ) );
    } else {
      viewHolder.name.setBackgroundResource( R.drawable.background_page_detail_item );
      viewHolder.name.setTextColor( ContextCompat.getColor(
          viewHolder.itemView.getContext(),
          R.color.smoke
      ) );
    }

    viewHolder.name.setText( region.getName() );
    // A region row tap opens that region's page.
    viewHolder.name.setOnClickListener( v -> {
      // The context comes from the tapped view, so the adapter needs no stored context to start
      // the activity.
      Intent intent = new Intent( v.getContext(), RegionPageDetailActivity.class );
      intent.putExtra( "object_id", region.getId() );
      v.getContext().startActivity( intent );
    } );

    // Both connectors are reset first, because a recycled holder may still have a connector hidden
    // from another position.
    viewHolder.topConnector.setVisibility( View.VISIBLE );
    viewHolder.bottomConnector.setVisibility( View.VISIBLE );

    // For example, with three regions row 0 hides its top connector, row 2 hides its bottom one,
    // and row 1 shows both.
    if ( position == 0 ) {
      viewHolder.topConnector.setVisibility( View.INVISIBLE );
    }

    if ( position == getItemCount() - 1 ) {
      viewHolder.bottomConnector.setVisibility( View.INVISIBLE );
    }

    // While the list is unchanged, count equals the item count and this repeats the check above;
    // the two differ only when the list has grown after construction.
    if ( position == count - 1 ) {
      viewHolder.bottomConnector.setVisibility( View.INVISIBLE );
    }

    //hide connector if tree brunch is ended
    if ( position > count - 1 ) {
      // This branch is reached only after the list has grown; with count 3, rows 3 and higher show
      // no connectors at all.
      viewHolder.topConnector.setVisibility( View.INVISIBLE );
      viewHolder.bottomConnector.setVisibility( View.INVISIBLE );
    }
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
        R.layout.item_region_tree_page_details_item,
        parent,
        false
    );
    return new RegionTreeViewHolder( view );
  }

  public static class RegionTreeViewHolder extends RecyclerView.ViewHolder {

    public View topConnector;
    public View bottomConnector;
    public TextView name;

    /**
     * Looks up the two connector views and the name text once per holder.
     */
    public RegionTreeViewHolder( @NonNull View itemView ) {
      super( itemView );
      topConnector = itemView.findViewById(
          R.id.connector_top
      );
      bottomConnector = itemView.findViewById(
          R.id.connector_bottom
      );
      name = itemView.findViewById( R.id.name );
    }
  }

}
