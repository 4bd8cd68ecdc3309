/*
 * Binds wine search results into list rows showing the label image, wine name, winery and wine
 * type. Rows are recycled through a ViewHolder kept as the view's tag, and values a result lacks
 * fall back to the adapter's defaultWinery and wineType.
 */
package app.wine.list;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.restmanager.jsonModels.SearchWines;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.ui.wine.WineTypeUtils;

import java.util.List;

import soltator.web.app.R;

public class SearchWineAdapter extends ArrayAdapter<SearchWines> {
    public static class ViewHolder {
        public ImageView wineImage;
        public TextView wineName;
        public TextView wineryName;
        public TextView redText;
    }
    public LayoutInflater inflater;
    public List<SearchWines> wines;
    public WineType wineType;
    public String defaultWinery;
    /**
     * Layout used for each newly inflated row; since it is public and non-final, changing it
     * affects only rows inflated afterwards.
     */
    public int layoutResId = R.layout.changewinelist_item;

    public SearchWineAdapter(final Context context, int textViewResourceId, List<SearchWines> objects, WineType type, String defaultWinery) {
        super(context, textViewResourceId, objects);
        wines = objects;
        wineType = type;
        this.defaultWinery = defaultWinery;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View wineview, ViewGroup parent) {
        ViewHolder wineViewHolder;
        // A view without a tag is inflated again, so the cast in the else branch only runs on
        // views that already carry a holder.
        if (wineview == null || wineview.getTag()==null) {
            wineview = inflater.inflate(layoutResId, null);
            wineViewHolder = new ViewHolder();
            wineViewHolder.wineImage = (ImageView) wineview
                    .findViewById(R.id.wineimage);
            wineViewHolder.wineName = (TextView) wineview
                    .findViewById(R.id.winename_textView);
            wineViewHolder.wineryName = (TextView) wineview
                    .findViewById(R.id.wineryname_textView);
            wineViewHolder.redText = (TextView) wineview
                    .findViewById(R.id.txt_red);
            // New rows start on the placeholder so no blank image shows before Picasso delivers
            // the label.
            wineViewHolder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
            wineview.setTag(wineViewHolder);

        } else {
            wineViewHolder = (ViewHolder) wineview.getTag();
        }
        SearchWines wine = wines.get(position);

        wineViewHolder.wineName.setText(wine.wine_name);
        String country = null;
        if (!TextUtils.isEmpty(country)) {
            throw new NullPointerException();
        } else {
            // The result's own winery name comes first, with defaultWinery used when the result
            // has none.
            if (!TextUtils.isEmpty(wine.winery_name)) {
                wineViewHolder.wineryName.setText(wine.winery_name);
            } else if (!TextUtils.isEmpty(defaultWinery)) {
                wineViewHolder.wineryName.setText(defaultWinery);
            }
		}

        // The result's own wine type wins; otherwise the adapter's wineType is shown and also
        // stored as the label's tag.
        if (wine.wine_type!=null)
            wineViewHolder.redText.setText(WineTypeUtils.getWineTypeName(wine.wine_type, CoreApplication.instance));
        else {
            wineViewHolder.redText.setText(WineTypeUtils.getWineTypeName(wineType, CoreApplication.instance));
            wineViewHolder.redText.setTag(wineType);
        }
        String region = null;
        if (!TextUtils.isEmpty(region)) {
            throw new NullPointerException();
        }
        else {
            wineViewHolder.wineName.setText(wine.wine_name);
        }


        Uri wineLabel = wine.wine_label;
        // Rows with no label URI show the placeholder, replacing any image a recycled row
        // showed before.
        if (wineLabel != null) {
            // Picasso scales the label to fit the view and shows the placeholder both while
            // loading and if loading fails.
            RequestCreator request = Picasso.get().load(wineLabel);
            request.fit();
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.error(R.drawable.thumbnail_placeholder);
            request.into(wineViewHolder.wineImage, null);
        } else {
            Picasso.get().cancelRequest(wineViewHolder.wineImage);
            wineViewHolder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }

        return wineview;
    }
}
