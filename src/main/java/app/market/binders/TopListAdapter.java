/*
 * Lists top lists as rows, each with a name and an optional wine image, and opens the details
 * screen for a row's list when the row is clicked. The image URL comes from ImageUriResolver first
 * and falls back to the image's raw location; Picasso then loads it. Rows with neither source keep
 * an empty image. The given context is the one used to start the details activity.
 */
package app.market.binders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.activities.TopListsDetailsActivity;
import com.soltator.elbevik.R;

import app.feed.ImageUriResolver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class TopListAdapter extends RecyclerView.Adapter {

  public final List<TopList> topLists;
  public final Context context;

  public TopListAdapter( List<TopList> topLists, Context context ) {
    this.topLists = topLists;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // There is no null check, so the list must be non-null.
    return topLists.size();
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    TopListViewHolder viewHolder = ( TopListViewHolder ) holder;
    TopList topList = topLists.get( position );
    // Cleared first so that a recycled row does not keep the previous list's image when this list
    // has none or while the new image loads.
    viewHolder.image.setImageDrawable( null );
    viewHolder.name.setText( topList.getName() );
    if ( topList.getWineImage() != null ) {
      String url = null;
      Uri uri = ImageUriResolver.getImageUri( topList.getWineImage() );
      // A non-null, non-empty resolved URI wins; otherwise a non-empty raw location is used. For
      // example, a null resolver result and a non-empty location give the location, and both empty
      // leave url null with no load.
      if ( uri != null && !TextUtils.isEmpty( uri.toString() ) ) {
        url = uri.toString();
      } else if ( !TextUtils.isEmpty( topList.getWineImage().getLocation() ) ) {
        url = topList.getWineImage().getLocation();
      }
      if ( url != null ) {
        RequestCreator imageRequest = Picasso.get().load(
            url );
        imageRequest.into( viewHolder.image, null );
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType
  ) {
    TopListViewHolder viewHolder = new TopListViewHolder(
        LayoutInflater.from( parent.getContext() ).inflate(
            R.layout.item_style_top_list, parent, false ) );

    // A row click opens the details of the top list in that row.
    viewHolder.itemView.setOnClickListener( v -> {
      Intent intent = new Intent( context, TopListsDetailsActivity.class );
      // The position is read at click time rather than captured at creation, because the holder is
      // reused for other rows. The id is sent under "TopListId", and "from" names this adapter.
      intent.putExtra( "TopListId", topLists.get( viewHolder.getAdapterPosition() ).getId() );
      intent.putExtra( "from", "TopListAdapter" );
      context.startActivity( intent );
    } );

    return viewHolder;
  }

  public static class TopListViewHolder extends RecyclerView.ViewHolder {

    public final TextView name;
    public final ImageView image;

    public TopListViewHolder( @NonNull View itemView ) {
      super( itemView );
      name = itemView.findViewById(
          R.id.name
      );
      image = itemView.findViewById(
          R.id.image
      );
    }

  }

}
