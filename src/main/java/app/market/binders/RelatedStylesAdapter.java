/*
 * A section with a fixed header and a nested list of related wine styles, drawn by
 * WineStyleAdapter. relatedStyles and context must be set before the holder is created, because
 * both are handed to the inner adapter at that moment. Nothing further is done at bind time.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.elbevik.R;

import java.util.List;

import sections.SectionHost;

public class RelatedStylesAdapter extends BaseSectionAdapter {

  /**
   * Must be non-null by the time the holder is created, because WineStyleAdapter reads its size
   * without a null check.
   */
  public List<WineStyleRelated> relatedStyles;
  public Context context;

  public RelatedStylesAdapter( SectionHost sectionHost ) {
    super( sectionHost );
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    RelatedStylesViewHolder viewHolder = ( RelatedStylesViewHolder ) holder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent ) {
    RelatedStylesViewHolder holder = new RelatedStylesViewHolder(
        LayoutInflater.from(
            parent.getContext()
        ).inflate(
            R.layout.item_related_styles_detail,
            parent,
            false
        )
    );
    holder.header.setText( R.string.page_detail_related_styles_header );
    // Building WineStyleAdapter also loads the current user's style ratings once, in its
    // constructor.
    holder.recyclerView.setAdapter( new WineStyleAdapter(
        relatedStyles,
        context
    ) );
    return holder;
  }

  public static class RelatedStylesViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public final TextView header;

    /**
     * Holds the header text and the nested list that are found in the inflated item layout.
     */
    public RelatedStylesViewHolder( @NonNull View itemView ) {
      super( itemView );
      header = itemView.findViewById(
          R.id.header
      );
      recyclerView = itemView.findViewById(
          R.id.recycler_view
      );
    }

  }

}
