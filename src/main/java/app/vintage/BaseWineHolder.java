/*
 * Common holder type for wine rows; its bind does nothing unless a subclass overrides it with real
 * binding.
 */
package app.vintage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import search.SearchItem2;

public abstract class BaseWineHolder extends RecyclerView.ViewHolder {
  public BaseWineHolder( final View itemView ) {
    super( itemView );
  }

  public void bind( SearchItem2 vintage) {}

}
