/*
 * Region variant of the preference band. It picks the first region preference that exists in the
 * local region table, limits the explore query to that region and uses the region's wine image as
 * the band background.
 */
package app.elbevik;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import soltator.database.DatabaseHelper;
import app.feed.AnalyticsScreen;
import sections.SectionHost;

import java.util.ArrayList;
import java.util.List;

public class RegionSection extends BaseElbeVik {

    public RegionSection(SectionHost parent, FragmentActivity fragmentActivity, FragmentManager fragmentManager, long sourceId, AnalyticsScreen source) {
        super(parent, fragmentActivity, fragmentManager, sourceId, source);
    }

    /**
     * Walks the shuffled list in order and stops at the first REGION entry whose id loads locally.
     * Entries of other types or with unknown ids are skipped, and if none qualify the fields stay
     * as they were.
     */
    @Override public void applyPreferences(List<UserWinePreferenceBackend> preferenceBackendList) {
        if (preferenceBackendList != null) {
            for(UserWinePreferenceBackend userWinePreferenceBackend : preferenceBackendList) {
                if (ObjectTypeId.REGION.equals(userWinePreferenceBackend.objectTypeId)) {
                    Region backendResponse = DatabaseHelper.getRegionDao2().load(userWinePreferenceBackend.objectId);
                    if (backendResponse != null) {
                        regionIds = new ArrayList<>();
                        regionIds.add(backendResponse.getId());
                        // Preferences that come from ratings or were declared get the "because you
                        // like" title; every other one gets the interested wording.
                        if (Source.RATINGS.equals(userWinePreferenceBackend.source) || TypeOf.DECLARED.equals(userWinePreferenceBackend.typeOf)) {
                            title = activity.getString(R.string.because_you_like_x, backendResponse.getName());
                        } else {
                            title = activity.getString(R.string.taste_preference_interested, backendResponse.getName());
                        }
                        // When the region has no wine image, imageUrl is left unchanged, so
                        // getBackgroundImageUri returns null unless the field was set earlier.
                        if (backendResponse.getWineImage() != null) imageUrl = backendResponse.getWineImage().getLocation();
                        return;
                    }
                }
            }
        }
    }
}
