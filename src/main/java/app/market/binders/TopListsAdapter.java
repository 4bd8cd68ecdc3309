/*
 * A section with the featured top list header and a nested list of top lists, drawn by
 * TopListAdapter. topLists and context are read when the holder is created and handed to the inner
 * adapter, so both must be set first. Binding adds nothing.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.elbevik.R;

import java.util.List;

import sections.SectionHost;

public class TopListsAdapter extends BaseSectionAdapter {

  /**
   * Must be non-null when the holder is created, because TopListAdapter reads its size without a
   * check.
   */
  public List<TopList> topLists;
  /**
   * Passed on to TopListAdapter, which uses it to start the details screen.
   */
  public Context context;

  public TopListsAdapter( SectionHost sectionHost ) {
    super( sectionHost );
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    TopListsViewHolder viewHolder = ( TopListsViewHolder ) holder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent ) {
    TopListsViewHolder holder = new TopListsViewHolder(
        LayoutInflater.from(
            parent.getContext()
        ).inflate(
            R.layout.item_styles_top_lists_detail,
            parent,
            false
        )
    );
    holder.header.setText(
        R.string.featured_top_list
    );
    // The inner adapter keeps this same list object rather than a copy.
    holder.recyclerView.setAdapter(new TopListAdapter( topLists, context));
    return holder;
  }

  public static class TopListsViewHolder extends RecyclerView.ViewHolder {
    public final TextView header;
    public final RecyclerView recyclerView;

    public TopListsViewHolder( @NonNull View itemView ) {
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
