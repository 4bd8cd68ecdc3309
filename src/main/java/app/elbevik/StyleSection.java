/*
 * Style variant of the preference band. It picks the first style preference that exists in the
 * local style table, limits the explore query to that style and chooses a background image from
 * the style or, failing that, from its region.
 */
package app.elbevik;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import soltator.database.DatabaseHelper;
import app.feed.AnalyticsScreen;
import sections.SectionHost;

import java.util.ArrayList;
import java.util.List;

public class StyleSection extends BaseElbeVik {

    public StyleSection(SectionHost parent, FragmentActivity fragmentActivity, FragmentManager fragmentManager, long sourceId, AnalyticsScreen
            source) {
        super(parent, fragmentActivity, fragmentManager, sourceId, source);
    }

    /**
     * Walks the shuffled list in order and stops at the first STYLE entry whose id loads locally.
     * Entries of other types or with unknown ids are skipped, and if none qualify nothing changes.
     */
    @Override public void applyPreferences(List<UserWinePreferenceBackend> preferenceBackendList) {
        if (preferenceBackendList != null) {
            for(UserWinePreferenceBackend userWinePreferenceBackend : preferenceBackendList) {
                if (ObjectTypeId.STYLE.equals(userWinePreferenceBackend.objectTypeId)) {
                    WineStyle backendResponse = DatabaseHelper.getWineStyleDao2().load(userWinePreferenceBackend.objectId);
                    if (backendResponse != null) {
                        styleIds = new ArrayList<>();
                        styleIds.add(backendResponse.getId());
                        // Preferences that come from ratings or were declared get the "because you
                        // like" title; the rest get the interested wording.
                        if (Source.RATINGS.equals(userWinePreferenceBackend.source) || TypeOf.DECLARED.equals(userWinePreferenceBackend.typeOf)) {
                            title = activity.getString(R.string.because_you_like_x, backendResponse.getName());
                        } else {
                            title = activity.getString(R.string.taste_preference_interested, backendResponse.getName());
                        }
                        // The style's own background image is used when it has a location;
                        // otherwise the local region's wine image is used, and when neither exists
                        // imageUrl stays as it was. Example: a style with no background image but
                        // whose region has a wine image shows the region picture.
                        if (backendResponse.getBackgroundImage() != null && backendResponse.getBackgroundImage().getLocation() != null)
                            imageUrl = backendResponse.getBackgroundImage().getLocation();
                        else if (backendResponse.getLocal_region() != null && backendResponse.getLocal_region().getWineImage() != null) imageUrl =
                                backendResponse.getLocal_region().getWineImage().getLocation();
                        // Only the first accepted style is used, so styleIds holds a single id.
                        return;
                    }
                }
            }
        }
    }
}
