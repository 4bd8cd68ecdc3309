/*
 * Taste band for wine style preferences: getPreferenceName loads the style by objectId and keeps
 * it in wineStyle, and getBackgroundImageUri works from that cached style, so it returns null
 * until the name has been looked up.
 */
package market.bands;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.WineStyle;

import app.feed.ImageUrlHelper;
import sections.AdapterContext;
import soltator.database.DatabaseHelper;

public class WineStyleFilterItem extends TasteBand {
    public WineStyle wineStyle;

    public WineStyleFilterItem(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext, activity, TastePreferenceType.STYLE);
    }

    @Override
    public String getPreferenceName() {
        wineStyle = DatabaseHelper.getWineStyleDao2().load(objectId);
        if (wineStyle != null) {
            return wineStyle.getName();
        }

        return "";
    }

    @Override
    public Uri getBackgroundImageUri() {
        if (wineStyle != null) {
            String location = null;
            // The style's own background image takes priority; otherwise the local region's wine
            // image is used. For example, a style with no background but with a region image gets
            // the region's picture.
            if (wineStyle.getBackgroundImage() != null
                    && wineStyle.getBackgroundImage().getLocation() != null) {
                location = wineStyle.getBackgroundImage().getLocation();
            } else if (wineStyle.getLocal_region() != null && wineStyle.getLocal_region().getWineImage() != null) {
                location = wineStyle.getLocal_region().getWineImage().getLocation();
            }

            // When neither source yields a location, the result is null rather than an empty URI.
            if (location != null) {
                return Uri.parse(ImageUrlHelper.normalizeUrl(location));
            }
        }

        return null;
    }
}
