/*
 * Fills one search-result row from a SearchItem2: the wine name and type, the winery, a region and
 * country line with a flag, and a thumbnail loaded through Picasso. The string passed to bind, or
 * else the item's own tags, decides which words of the wine name are shown bold. That styled name
 * is written last, so it replaces the plain name set earlier.
 */
package app.vintage;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import search.SearchItem2;
import helpers.ApiRequestHelper;
import app.ui.wine.WineTypeUtils;

public class SearchVintageHolder extends BaseWineHolder implements WineBinder {

  public final ImageView wineImage;
  public final TextView wineNameView;
  public final TextView wineryNameView;
  public final TextView redTextView;
  public final TextView regionCountryView;


  public SearchVintageHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.search_vintage_results, parent, false));
    wineImage = itemView.findViewById(R.id.wineimage);
    wineNameView = itemView.findViewById(R.id.winename_textView);
    wineryNameView = itemView.findViewById(R.id.wineryname_textView);
    redTextView = itemView.findViewById( R.id.txt_red );
    regionCountryView = itemView.findViewById( R.id.region_country );
  }

  @Override
  public void bind( SearchItem2 vintage, String searchString) {
    Wine wine = vintage.getWine();

    // Builds the location text. With a region and a country code it is the region, then ", ", then
    // the country's display name in CoreApplication.locale. With only one of them it is that one,
    // and with neither it stays null. For example, region "Rioja" with code "ES" becomes the
    // region followed by that locale's name for Spain.
    String country = null;
    if( !TextUtils.isEmpty( vintage.getRegionName() ) ){
      country = vintage.getRegionName();
      if( !TextUtils.isEmpty( vintage.getCountryCode() ) ){
        country = ApiRequestHelper.concat( country , ", " )
            .append( new Locale("" , vintage.getCountryCode()).getDisplayCountry(CoreApplication.locale))
            .toString();
      }
    }else if( !TextUtils.isEmpty( vintage.getCountryCode() ) ){
      country = new Locale("" , vintage.getCountryCode()).getDisplayCountry(CoreApplication.locale);
    }

    // The row, its flag and its text are shown only when a country code exists; a region without a
    // code leaves the view invisible, which still reserves its space in the layout.
    if( !TextUtils.isEmpty( vintage.getCountryCode() ) ) {
      regionCountryView.setCompoundDrawablesWithIntrinsicBounds( ViewUtils.getCountryFlagDrawable(itemView.getContext(),
          vintage.getCountryCode() ), null , null , null);
      regionCountryView.setVisibility( View.VISIBLE );
      regionCountryView.setText(country);
    } else regionCountryView.setVisibility( View.INVISIBLE );

    if(wine != null) {
      wineNameView.setText(wine.getName());
      redTextView.setText(WineTypeUtils.getWineTypeName(wine.getType_id(), itemView.getContext()));


    }

    if( !TextUtils.isEmpty(vintage.getWineryName())) wineryNameView.setText(vintage.getWineryName());


    if (wine != null) {
      wineNameView.setText(wine.getName());
    }else{
      wineNameView.setText("");
    }


    // With no image URI the placeholder is set directly, which also clears any image left from a
    // recycled item; with a URI, Picasso fits and crops the image and shows the placeholder while
    // loading or on error.
    Uri uri = vintage.getImageUri();
    if (uri != null) {
      RequestCreator request = Picasso.get().load(uri);
      request.fit();
      request.centerCrop();
      request.placeholder(R.drawable.thumbnail_placeholder);
      request.error(R.drawable.thumbnail_placeholder);
      request.transform(PicassoHelper.transformationCornerRadiusFive);
      request.into(wineImage, null);
    }else{
      wineImage.setImageResource(R.drawable.thumbnail_placeholder);
    }

    // Bold the item's highlight terms if it has any, otherwise the words of the search text.
    if(!TextUtils.isEmpty(searchString) || vintage.getTags() != null && !vintage.getTags().isEmpty()) {

      // Search text is split on single spaces, so "red wine" gives the terms "red" and "wine"; a
      // missing wine or name gives an empty string to bold.
      String[] highlightTerms = vintage.getTags() != null && !vintage.getTags().isEmpty() ? vintage.getTags().toArray(new String[vintage.getTags().size()]) : searchString.split(" ");
      String wineStr = wine != null && wine.getName() != null ? wine.getName() : "";

      wineNameView
          .setText(com.soltator.views.TextUtils.addFilterBolding(wineNameView.getContext(), wineStr, highlightTerms, false));
    }

  }


}
