/*
 * A section that shows one row when it is expanded and its region has parent regions or
 * subregions. The row holds the region's ancestry chain in a nested RegionTreeAdapter, with the
 * region itself highlighted as selected, plus a control that shows the number of subregions. The
 * control is hidden when there are no subregions. Its click goes to a MultiActionClickListener
 * that holds this adapter, the holder and the inner tree adapter.
 */
package app.market.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.ArrayList;
import java.util.Collections;

import app.wine.list.MultiActionClickListener;
import sections.SectionHost;

public class RegionTreeExpandAdapter extends BaseSectionAdapter {

  /**
   * Must be set before the section is expanded, since getItemCount and onCreateViewHolder both
   * dereference it.
   */
  public RegionBackend region;

  public RegionTreeExpandAdapter( SectionHost sectionHost ) {
    super( sectionHost );
  }

  @Override
  public int getItemCount() {
    // && binds tighter than ||, so the test reads as "parents non-empty, or subregions non-empty";
    // for example, expanded with no parents and two subregions gives 1.
    if ( expanded ) {
      if (
          region.parentRegions != null
          && !region.parentRegions.isEmpty()
          || region.subRegions != null
             && !region.subRegions.isEmpty()
      ) {
        return 1;
      }
      return 0;
    }
    return 0;
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    RegionTreeExpandViewHolder viewHolder = ( RegionTreeExpandViewHolder ) holder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent ) {
    RegionTreeExpandViewHolder holder = new RegionTreeExpandViewHolder(
        LayoutInflater.from(
            parent.getContext()
        ).inflate(
            R.layout.item_regon_tree_page_detail,
            parent,
            false
        )
    );
    // The chain is built on a copy, so the shared parent list keeps its order and contents
    // however many holders are created.
    if ( region.parentRegions == null ) {
      // The empty list is stored on the region itself, so later readers of parentRegions get a
      // list instead of null.
      region.parentRegions = new ArrayList<>();
    }
    // reversed parent chain followed by this region
    ArrayList<RegionBackend> chain = new ArrayList<>( region.parentRegions );
    // For example, parents stored as [A, B] give the chain [B, A, region].
    Collections.reverse( chain );
    chain.add( region );
    // Kept in a local so that the same tree adapter can be handed to the click listener below.
    final RegionTreeAdapter adapter;
    holder.recyclerView.setAdapter( adapter = new RegionTreeAdapter(
        region,
        chain
    ) );
    int subRegionsCount = 0;
    if ( region.subRegions != null ) {
      subRegionsCount = region.subRegions.size();
    }
    // getQuantityString picks the plural form from the count and also fills the count into the
    // text, which is why the count is passed twice.
    holder.showAll.setText(
        parent.getContext().getResources().getQuantityString(
            R.plurals.show_x_subregions,
            subRegionsCount,
            subRegionsCount
        )
    );
    // GONE rather than INVISIBLE, so a region without subregions leaves no empty space where the
    // control would be.
    holder.showAll.setVisibility( subRegionsCount > 0 ? View.VISIBLE : View.GONE );
    holder.showAll.setOnClickListener(
        new MultiActionClickListener( this, holder, adapter, 5 ) );
    return holder;
  }

  public static class RegionTreeExpandViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public final TextView showAll;

    public RegionTreeExpandViewHolder( @NonNull View itemView ) {
      super( itemView );
      recyclerView = itemView.findViewById(
          R.id.recycler_view
      );
      showAll = itemView.findViewById( R.id.show_all );
    }
  }
}
