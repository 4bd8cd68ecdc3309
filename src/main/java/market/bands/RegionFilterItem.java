/*
 * Taste band for region preferences: getPreferenceName loads the region by objectId and keeps it
 * in the region field, and getBackgroundImageUri reads that field, so the name must be requested
 * first for an image to appear.
 */
package market.bands;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Region;

import app.feed.ImageUrlHelper;
import sections.AdapterContext;
import soltator.database.DatabaseHelper;

public class RegionFilterItem extends TasteBand {

    public Region region;

    public RegionFilterItem(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext, activity, TastePreferenceType.REGION);
    }

    @Override
    public String getPreferenceName() {
        region = DatabaseHelper.getRegionDao2().load(objectId);
        if (region != null) {
            return region.getName();
        }

        return "";
    }

    @Override
    public Uri getBackgroundImageUri() {
        // A missing region, image or image location gives null instead of a URI.
        if (region != null
                && region.getWineImage() != null
                && region.getWineImage().getLocation() != null) {
            return Uri.parse(ImageUrlHelper.normalizeUrl(region.getWineImage().getLocation()));
        }

        return null;
    }
}
