/*
 * Grape variant of the preference band. From the shuffled preferences it takes the first grape
 * entry found in the local grape table, fetches that grape's deepdive to choose the bubble scheme,
 * and narrows the explore query to that varietal.
 */
package app.elbevik;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import soltator.database.DatabaseHelper;
import app.feed.AnalyticsScreen;
import app.network2.SessionManager;
import sections.SectionHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GrapeSection extends BaseElbeVik {

    public GrapeSection(SectionHost parent, FragmentActivity fragmentActivity, FragmentManager fragmentManager, long sourceId, AnalyticsScreen source) {
        super(parent, fragmentActivity, fragmentManager, sourceId, source);
    }

    /**
     * Entries whose grape id is missing from the local database are skipped, so a later grape
     * entry may be used. When no entry is usable, nothing changes.
     */
    @Override public void applyPreferences(List<UserWinePreferenceBackend> preferenceBackendList) {
        if (preferenceBackendList != null) {
            for(UserWinePreferenceBackend userWinePreferenceBackend : preferenceBackendList) {
                if (ObjectTypeId.GRAPE.equals(userWinePreferenceBackend.objectTypeId)) {
                    Grape backendResponse = DatabaseHelper.getGrapeDao2().load(userWinePreferenceBackend.objectId);
                    if (backendResponse != null) {
                        retrofit2.Response<GrapeDeepdive> response = null;
                        try {
                            // This request is synchronous. A network failure is swallowed and
                            // leaves deepdive untouched, while an error response sets deepdive to
                            // the null that Retrofit's body() returns for it.
                            response =  SessionManager.getInstance().getApi().getGrape(backendResponse.getId()).execute();
                        } catch (IOException ignored) {}

                        if (response != null) deepdive = response.body();
                        grapeFilter = GrapeFilter.VARIETAL;
                        varietalIds = new ArrayList<>();
                        varietalIds.add(backendResponse.getId());
                        // Preferences that come from ratings or were declared get the "because you
                        // like" title; all others get the interested wording.
                        if (Source.RATINGS.equals(userWinePreferenceBackend.source) || TypeOf.DECLARED.equals(userWinePreferenceBackend.typeOf)) {
                            title = activity.getString(R.string.because_you_like_x, backendResponse.getName());
                        } else {
                            title = activity.getString(R.string.taste_preference_interested, backendResponse.getName());
                        }
                        // Returning here keeps only the first accepted grape, so at most one
                        // varietal id is sent.
                        return;
                    }
                }
            }
        }
    }
}
