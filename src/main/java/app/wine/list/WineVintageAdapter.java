/*
 * List adapter that renders Vintage rows with wine name, winery, wine type, a region and country
 * line with a flag, and a label thumbnail loaded through Picasso. Each row caches its views in a
 * WineVintageHolder kept as the view tag. Every bind sets the winery, wine name, region line and
 * image, so reused rows show the current vintage.
 */
package app.wine.list;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.wine.WineTypeUtils;
import helpers.ApiRequestHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.views.ViewUtils;
import app.feed.ImageUriResolver;

import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

public class WineVintageAdapter extends ArrayAdapter<Vintage> {

    public final String logTag = WineVintageAdapter.class.getSimpleName();
    public int layoutid;
    public LayoutInflater inflater;

    public WineVintageAdapter(Context context, int layout_id, List<Vintage> venues) {
        super(context, layout_id, venues);
        this.layoutid = layout_id;
        // The inflater is fetched once from the context and reused for every new row.
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        WineVintageHolder holder = null;
        // A supplied view without a holder tag is replaced by a fresh inflation, so only views
        // made here are reused.
        if (view == null || view.getTag() == null) {
            // With no parent given, the layout root's layout parameters are not applied.
            view = inflater.inflate(layoutid, null);
            holder = new WineVintageHolder();
            holder.wineImage = (ImageView) view.findViewById(R.id.wineimage);
            holder.wineName = (TextView) view.findViewById(R.id.winename_textView);
            holder.wineryName = (TextView) view.findViewById(R.id.wineryname_textView);
            holder.typeText = (TextView) view.findViewById(R.id.txt_red);
            holder.regionCountry = (TextView) view.findViewById(R.id.region_country);
            view.setTag(holder);
        } else
            holder = (WineVintageHolder) view.getTag();

        Vintage vintage = getItem(position);
        Wine wine = vintage.getLocal_wine();
        vintage.getWineImage();

        // The region comes from the wine, so a missing wine or region leaves country null.
        Region region = wine != null ? wine.getLocal_region() : null;
        final String country = region != null ? region.getCountry() : null;
        String countryRegion = null;
        // A region name alone fills countryRegion but the line stays hidden; a country alone is
        // named through Locale, for example fr gives France in an English CoreApplication.locale.
        if (region != null && !TextUtils.isEmpty(region.getName())) {
            countryRegion = region.getName();
            if (!TextUtils.isEmpty(country)) {
                // Region name followed by the country name
                countryRegion = ApiRequestHelper.join(countryRegion, ", ")
                        .append(new Locale("", country).getDisplayCountry(CoreApplication.locale)).toString();
            }
        } else if (!TextUtils.isEmpty(country)) {
            // Country name only
            countryRegion = new Locale("", country).getDisplayCountry(CoreApplication.locale);
        }

        // Without a country the line is hidden.
        if (holder.regionCountry != null && !TextUtils.isEmpty(country)) {
            // The flag goes in the start slot of the text, and the other three compound drawable
            // slots are cleared.
            holder.regionCountry.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this.getContext(), country), null, null, null);
            holder.regionCountry.setVisibility(View.VISIBLE);
            holder.regionCountry.setText(countryRegion);
        } else if (holder.regionCountry != null) {
            holder.regionCountry.setVisibility(View.GONE);
        }

        if (wine != null) {
            holder.wineName.setText(vintage.getLocal_wine().getName());
            holder.typeText.setText(WineTypeUtils.getWineTypeName(vintage.getLocal_wine().getType_id(), CoreApplication.instance));
        }

        String vintageName = null;
        String wineryName;
        // Any exception while reading the winery, including one from a null wine, is logged and
        // leaves the name empty.
        try {
            if (vintage.getLocal_wine().getLocal_winery() != null)
                wineryName = vintage.getLocal_wine().getLocal_winery().getName();
            else
                wineryName = "";
        } catch (Exception ex) {
            Log.e(logTag, "Exception: ", ex);
            wineryName = "";
        }

        // Setting an empty string when no name exists clears text left on a reused row.
        if (!TextUtils.isEmpty(wineryName)) {
            holder.wineryName.setText(wineryName);
        } else if (!TextUtils.isEmpty(vintageName)) {
            holder.wineryName.setText(vintageName);
        } else {
            holder.wineryName.setText("");
        }
        if (!TextUtils.isEmpty(vintageName)) {
            holder.wineName.setText(wine.getName());
        } else {
            if (wine != null) {
                holder.wineName.setText(wine.getName());
            } else {
                holder.wineName.setText("");
            }
        }

        // Without a label URI no image request is made, and the view shows the placeholder.
        Uri wineImgUrl = ImageUriResolver.getLabelUri(vintage);

        // Check if the wine has a label image
        if (wineImgUrl != null) {
            // The placeholder shows until loading ends; fit() waits for the view's size and scales
            // to it, and centerCrop() fills the bounds, cropping the overflow.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(wineImgUrl);
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.fit();
            request.centerCrop();
            request.into(holder.wineImage, null);
        } else {
            // Cancelling stops an earlier request for this reused view from replacing the
            // placeholder when it completes.
            com.squareup.picasso.Picasso.get().cancelRequest(holder.wineImage);
            holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }

        return view;
    }

    public static class WineVintageHolder {
        public TextView regionCountry;
        public TextView typeText;
        public TextView wineName;
        public ImageView wineImage;
        public TextView wineryName;
    }
}
