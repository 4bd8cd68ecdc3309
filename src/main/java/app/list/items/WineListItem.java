/*
 * Clickable row for one vintage in the wine list editor, showing the wine's name, winery, type and
 * a rounded thumbnail. Binding reads the vintage's wine and image data and loads the image through
 * Picasso. A click asks the editor activity, held by a weak reference, to open the wine by its id.
 * The layout is passed in, so one item type can serve different row designs that share the same
 * view IDs.
 */
package app.list.items;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.EditWineForWineListActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.views.PicassoHelper;

import app.feed.ImageUriResolver;
import app.ui.wine.WineTypeUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

import soltator.web.app.R;

public class WineListItem implements ListItem, View.OnClickListener {
    public WeakReference<EditWineForWineListActivity> activityRef;
    public VintageBackend vintage;
    public int layoutResId;

    /**
     * layoutResId must contain wineimage, winename_textView, wineryname_textView and txt_red,
     * because getView looks them up by these IDs.
     */
    public WineListItem(EditWineForWineListActivity activity, int layoutResId, VintageBackend vintage) {
        this.activityRef = new WeakReference<>(activity);
        this.layoutResId = layoutResId;
        this.vintage = vintage;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView, ViewGroup parent) {
        WineViewHolder wineViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutResId, null);

            wineViewHolder = new WineViewHolder();
            wineViewHolder.imageView = (ImageView) convertView.findViewById(R.id.wineimage);
            wineViewHolder.nameView = (TextView) convertView.findViewById(R.id.winename_textView);
            wineViewHolder.wineryView = (TextView) convertView.findViewById(R.id.wineryname_textView);
            wineViewHolder.typeView = (TextView) convertView.findViewById(R.id.txt_red);

            convertView.setTag(wineViewHolder);
        } else {
            wineViewHolder = (WineViewHolder) convertView.getTag();
        }

        if(vintage.wine != null){
            WineBackend wine = vintage.wine;
            wineViewHolder.nameView.setText(wine.getName());
            if(wine.winery != null)
                wineViewHolder.wineryView.setText(wine.winery.getName());
            WineType wineType = wine.getType_id();
            // An UNKNOWN type shows an empty label instead of a looked-up name.
            String wineTypeName = WineType.UNKNOWN.equals(wineType) ? "" : WineTypeUtils.getWineTypeName(wineType, CoreApplication.instance);
            wineViewHolder.typeView.setText(wineTypeName);
        }

        final Uri thumbnailUri;
        // The Uri stays null when the vintage has no image or when the resolver finds no usable
        // variation.
        if(vintage.image != null && ImageUriResolver.getImageUriFromVariations(vintage.image.variations) != null)
            thumbnailUri = ImageUriResolver.getImageUriFromVariations(vintage.image.variations);
        else thumbnailUri = null;

        // Given a null Uri, Picasso shows the placeholder without loading anything. fit() sizes
        // the image to the ImageView, so the view must be measured before the image can be drawn.
        final RequestCreator builder = Picasso.get().load(thumbnailUri);
        builder.fit();
        builder.placeholder(R.drawable.thumbnail_placeholder);
        builder.transform(PicassoHelper.transformationCornerRadiusFive);

        // into() replaces any earlier request for this ImageView, so a reused row does not receive
        // the previous wine's image.
        builder.into(wineViewHolder.imageView, null);

        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Does nothing once the activity has been collected or when the vintage has no wine.
        if(activityRef != null && activityRef.get() != null && vintage.wine !=  null)
            activityRef.get().openWine(vintage.wine.getId());
    }

    public static class WineViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView wineryView;
        public TextView typeView;
    }
}
