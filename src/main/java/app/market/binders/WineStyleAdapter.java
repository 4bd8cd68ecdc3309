/*
 * Shows related wine styles as cards, each with a background image, a country flag, a name and the
 * user's own rating for that style. Each row loads its full WineStyle from the local database by
 * the related id. It picks an image from the style's background, or else from its local region's
 * wine image. The user's rating comes from a list loaded once at construction. Rows without a
 * usable rating show the not-rated-yet text instead of the rating chip and count. Card clicks go
 * to a ClickHandler that holds this adapter, the holder and a fixed code.
 */
package app.market.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.ui.PreferenceQueries;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.elbevik.R;
import com.soltator.views.CustomCropImageView;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import app.feed.ImageUrlHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.listeners.ClickHandler;
import soltator.database.DatabaseHelper;
import market.WineStyleSelection;

import java.util.List;

public class WineStyleAdapter extends RecyclerView.Adapter {

  /**
   * Read without a null check in getItemCount, so it must be non-null.
   */
  public final List<WineStyleRelated> relatedStyles;
  public final Context context;
  /**
   * Loaded once for the current user id when the adapter is built, and never reloaded here. It may
   * be null, which binding treats as no ratings.
   */
  public final List<WineStyleSelection> ratings;

  public WineStyleAdapter( List<WineStyleRelated> relatedStyles, Context context ) {
    this.relatedStyles = relatedStyles;
    this.context = context;
    ratings = PreferenceQueries.listUserWineStyles(
        CoreApplication.getUserId()
    );
  }

  @Override
  public int getItemCount() {
    return relatedStyles.size();
  }

  @Override
  public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
    WineStyleViewHolder viewHolder = ( WineStyleViewHolder ) holder;

    WineStyleRelated style = relatedStyles.get( position );
    // One database load per bind. The result is dereferenced without a check, so every related id
    // must exist locally.
    WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(
        style.getRelated_id() );
    String location = null;
    // The style's own background location wins and the local region's wine image is the fallback.
    // For example, with no background but a region image, the region image's location is used; if
    // that location is null, the placeholder is shown.
    if (
        wineStyle.getBackgroundImage() != null
        && wineStyle.getBackgroundImage().getLocation() != null
    ) {
      location = wineStyle.getBackgroundImage().getLocation();
    } else if (
        wineStyle.getLocal_region() != null
        && wineStyle.getLocal_region().getWineImage() != null
    ) {
      location = wineStyle.getLocal_region().getWineImage().getLocation();
    }
    if ( location != null ) {
      RequestCreator imageRequest = Picasso.get().load(
          ImageUrlHelper.normalizeUrl( location ) );
      // The placeholder shows while the image loads. With no location at all it is set directly,
      // so a recycled card never keeps an old image.
      imageRequest.placeholder( R.drawable.placeholder );
      imageRequest.into( viewHolder.background, null );
    } else {
      viewHolder.background.setImageResource( R.drawable.placeholder );
    }

    viewHolder.flag.setImageDrawable( ViewUtils.getCountryFlagDrawable(
        viewHolder.flag.getContext(),
        wineStyle.getCountry()
    ) );

    viewHolder.styleName.setText( wineStyle.getName() );

    // Every bind starts from the unrated state, so a recycled card does not keep another style's
    // rating.
    viewHolder.notRatedYet.setVisibility( View.VISIBLE );
    viewHolder.ratingChip.setVisibility( View.GONE );
    viewHolder.ratingsAmount.setVisibility( View.GONE );

    if ( ratings != null ) {
      for ( WineStyleSelection styleRating : ratings ) {
        // The first entry whose wineId equals the style id ends the search through break, whether
        // or not it has any ratings.
        if ( styleRating.wineId == wineStyle.getId() ) {
          // A match with zero ratings keeps the unrated state. With, say, 3 ratings the chip shows
          // the formatted rating and the count uses the plural form for 3. notRatedYet becomes
          // INVISIBLE rather than GONE, so its space stays reserved.
          if ( styleRating.ratingsCount > 0 ) {
            viewHolder.notRatedYet.setVisibility( View.INVISIBLE );
            viewHolder.ratingChip.setVisibility( View.VISIBLE );
            viewHolder.ratingsAmount.setVisibility( View.VISIBLE );
            viewHolder.ratingChip.setText( TextUtils.getRatingString(
                styleRating.rating ) );
            viewHolder.ratingsAmount.setText( viewHolder.itemView.getContext().getResources().getQuantityString(
                R.plurals.ratings_plural, styleRating.ratingsCount,
                styleRating.ratingsCount
            ) );
          }
          break;
        }
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType
  ) {
    WineStyleViewHolder holder = new WineStyleViewHolder(
        LayoutInflater.from( parent.getContext() ).inflate(
            R.layout.item_related_styles_detail_wine_style,
            parent,
            false
        ) );
    // Set once per holder at creation, not on each bind; the handler receives this adapter, the
    // holder and a fixed code.
    holder.cardView.setOnClickListener( new ClickHandler( this, holder, 18 ) );
    return holder;
  }

  public static class WineStyleViewHolder extends RecyclerView.ViewHolder {

    public final CustomCropImageView background;
    public final ImageView flag;
    public final TextView styleName;
    public final TextView notRatedYet;
    public final Chip ratingChip;
    public final TextView ratingsAmount;
    public final CardView cardView;

    public WineStyleViewHolder( @NonNull View itemView ) {
      super( itemView );
      background = itemView.findViewById(
          R.id.background
      );
      flag = itemView.findViewById(
          R.id.flag
      );
      styleName = itemView.findViewById(
          R.id.style_name
      );
      notRatedYet = itemView.findViewById(
          R.id.not_rated_yet
      );
      ratingChip = itemView.findViewById(
          R.id.rating
      );
      ratingsAmount = itemView.findViewById(
          R.id.ratings_amount
      );
      cardView = itemView.findViewById(
          R.id.card_view
      );
    }

  }

}
