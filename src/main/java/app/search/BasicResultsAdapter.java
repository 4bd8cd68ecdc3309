/*
 * Binds the basic search row. After the parent adapter fills the wine and winery names, it adds a
 * wine type label, a thumbnail loaded with Picasso, and a location line built from the region name
 * and the country code with a flag icon. Row clicks go to a ClickHandler3 built from this adapter,
 * the item, the holder and the number 4.
 */
package app.search;

import android.view.LayoutInflater;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;
import com.soltator.views.ViewUtils;

import app.feed.ImageStyles;

import search.SearchItem2;

import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.listeners2.ClickHandler3;

import app.ui.wine.WineTypeUtils;

import soltator.web.app.R;

/**
 * Adapter which shows a basic search result with image, wine type and region
 */
public class BasicResultsAdapter extends SearchItemAdapter {

    public static final int BASIC_VIEW_TYPE = 0;

    public BasicResultsAdapter(SearchResultsAdapter owner, AppCompatActivity activity, List<SearchItem2> items, String query, boolean expanded) {
        super(owner, activity, items, query, expanded);
    }

    @Override
    public void onBindViewHolder(final WineViewHolder holder, final int position) {
        // The location is cleared first because rows are recycled. The code below writes the
        // location only when a country code exists, and the early return on a missing item writes
        // nothing.
        holder.location.setText("");
        holder.location.setCompoundDrawables(null, null, null, null);
        super.onBindViewHolder(holder, position);
        final SearchItem2 item = getItem(position);
        if (item == null) {
            reportBindError(position, BasicResultsAdapter.class.getSimpleName());
            return;
        }
        //Set wine type label
        if (holder.redLabel != null) {
            // The type label needs the item's Wine. Without one, the label is hidden rather than
            // left showing a recycled value.
            if (item.getWine() != null) {
                holder.redLabel.setVisibility(View.VISIBLE);
                holder.redLabel.setText(WineTypeUtils.getWineTypeName(item.getWine().getType_id(), holder.redLabel.getContext()));
            } else {
                holder.redLabel.setVisibility(View.GONE);
            }
        }

        if (item.getImageUri() != null) {
            // fit() sizes the request to the ImageView so centerCrop can fill it. The same
            // placeholder shows while loading and on failure.
            RequestCreator loader = Picasso.get().load(item.getImageUri());
            loader.fit();
            loader.centerCrop();
            loader.placeholder(R.drawable.thumbnail_placeholder);
            loader.error(R.drawable.thumbnail_placeholder);
            loader.transform(ImageStyles.getThumbnailTransformation());
            loader.into(holder.wineImage, null);
        } else {
            holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }
        //Set country/region
        String region = "";
        String countryCode = item.getCountryCode();


        // Example: region "Rioja" with code "ES" gives "Rioja, " plus the country's display name
        // in CoreApplication.locale. An empty region with "ES" gives only the country name. A
        // region without a code is never shown, because the text is set only when a code exists.
        if (!TextUtils.isEmpty(item.getRegionName())) {
            region = item.getRegionName();
            if (!TextUtils.isEmpty(countryCode)) {
                region = new StringBuilder(region).append(", ").append(new Locale("", countryCode).getDisplayCountry(CoreApplication.locale)).toString();
            }
        } else if (!TextUtils.isEmpty(countryCode)) {
            region = new Locale("", countryCode).getDisplayCountry(CoreApplication.locale);
        }

        if (!TextUtils.isEmpty(countryCode)) {
            holder.location.setText(region);
            Drawable countryDrawable = ViewUtils.getCountryFlagDrawable(activity, countryCode);
            holder.location.setCompoundDrawablesWithIntrinsicBounds(countryDrawable, null, null, null);
        }

        holder.itemView.setOnClickListener(new ClickHandler3(this, item, holder, 4));
    }

    @Override
    public WineViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_basic_item, parent, false));
    }

}
