/*
 * A section showing a title and one button that names a region and its country, with the country's
 * flag as the button icon. bind stores the context, title and region, then expands the section.
 * onCreateViewHolder reads those same fields, so bind must run before a holder is created. A tap
 * on the button is handled by a BandClickListener given this adapter and a fixed code.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.elbevik.R;
import com.soltator.views.ViewUtils;

import app.feed.CountryRepository;
import app.market.BandClickListener;
import sections.SectionHost;

public class RegionAdapter extends BaseSectionAdapter {

  public Region region;
  public int titleResId;
  public Context context;

  public RegionAdapter( SectionHost sectionHost ) {
    super( sectionHost );
  }

  /**
   * The fields are assigned before expand(), so anything expand() triggers already sees the new
   * context, title and region.
   */
  public void bind(
      Context context,
      int titleResId,
      Region region
  ) {
    this.context = context;
    this.titleResId = titleResId;
    this.region = region;
    expand();
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    RegionViewHolder viewHolder = ( RegionViewHolder ) holder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent ) {
    RegionViewHolder holder = new RegionViewHolder(
        LayoutInflater.from( parent.getContext() ).inflate( R.layout.region_binder, parent, false ) );
    // titleResId is taken as a string resource id; an id that is not a string resource makes
    // setText(int) throw.
    holder.header.setText( titleResId );
    // The region_country format is filled with the region's name and the country name that
    // CountryRepository looks up from the region's country value.
    holder.button.setText(
        context.getString(
            R.string.region_country,
            region.getName(),
            CountryRepository.getCountryName( region.getCountry() )
        ) );
    holder.button.setIcon(
        ViewUtils.getCountryFlagDrawable(
            context,
            region.getCountry()
        ) );
    // Tap handling is left to BandClickListener, which receives this adapter and a fixed action
    // code.
    holder.button.setOnClickListener( new BandClickListener( this, 2 ) );
    return holder;
  }

  public static class RegionViewHolder extends RecyclerView.ViewHolder {

    public final TextView header;
    public final MaterialButton button;

    public RegionViewHolder( @NonNull View itemView ) {
      super( itemView );
      header = itemView.findViewById(
          R.id.header
      );
      // The button is the view registered under the name id in the region layout.
      button = itemView.findViewById( R.id.name );
    }

  }

}
