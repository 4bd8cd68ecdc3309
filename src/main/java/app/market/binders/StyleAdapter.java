/*
 * A section showing a title and one tappable wine style name. context, titleResId and style are
 * set from outside before the holder is created, and the holder reads titleResId and style
 * directly. Taps go to a MultiActionClickListener that holds this adapter and a fixed code.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;

import app.market.handlers.MultiActionClickListener;
import sections.SectionHost;

public class StyleAdapter extends BaseSectionAdapter {

  public Context context;
  public int titleResId;
  /**
   * Dereferenced in onCreateViewHolder, so it must be non-null by then.
   */
  public WineStyle style;

  public StyleAdapter( SectionHost sectionHost ) {
    super( sectionHost );
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    StyleViewHolder viewHolder = ( StyleViewHolder ) holder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent ) {
    StyleViewHolder holder = new StyleViewHolder(
        LayoutInflater.from( parent.getContext() ).inflate( R.layout.style_binder, parent, false ) );
    // The texts are set only when the holder is created; onBindViewHolder does not touch these
    // views.
    holder.header.setText( titleResId );
    holder.name.setText( style.getName() );
    // This MultiActionClickListener comes from app.market.handlers, a different class from the one
    // the region tree section imports.
    holder.name.setOnClickListener( new MultiActionClickListener( this, 6 ) );
    return holder;
  }

  public static class StyleViewHolder extends RecyclerView.ViewHolder {

    public final TextView header;
    public final TextView name;

    public StyleViewHolder( @NonNull View itemView ) {
      super( itemView );
      header = itemView.findViewById(
          R.id.header
      );
      name = itemView.findViewById( R.id.name );
    }

  }

}
