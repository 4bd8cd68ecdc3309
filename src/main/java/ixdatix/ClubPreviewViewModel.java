/*
 * Holds the state of a club preview screen. searchInput and optionsInput feed
 * Transformations.switchMap through IxdaTixMapper and MixedCasePreviewMapper, so clubLiveData and
 * previewResult follow whatever LiveData the mapper returns for the latest input. clubStatus and
 * previewStatus report load progress and are posted by the callbacks. Previews are kept in
 * previewCache under CacheKey, and lastPreview holds the prior preview across a refresh so the
 * response can be compared with it. clubId and trackingAction come from the saved state and are
 * read by the callbacks for analytics.
 */
package ixdatix;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import analytics.Analytics.AnalyticsEvent;
import cache.ObjectCache;
import ixdatix.MixedCasePreviewMapper;
import app.dispatch2.IxdaTixMapper;
import app.network2.SessionManager;
import app.users.LoadState;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ClubPreviewViewModel extends ViewModel {

    public final MutableLiveData<LoadState> clubStatus = new MutableLiveData<>();
    public final MutableLiveData<String> searchInput = new MutableLiveData<>();
    public final LiveData<IxdaTix> clubLiveData = Transformations.switchMap(searchInput, new IxdaTixMapper(this,1));

    public final MutableLiveData<LoadState> previewStatus = new MutableLiveData<>();
    public final MutableLiveData<IxdaTixOptions> optionsInput = new MutableLiveData<>();
    public final LiveData<MixedCaseWithCosts> previewResult = Transformations.switchMap(optionsInput, new MixedCasePreviewMapper(this, 1));

    public final long clubId;
    public final AnalyticsEvent trackingAction;
    /**
     * TimeUnit gives 86,400,000 milliseconds for the one-day argument.
     */
    public ObjectCache<CacheKey, MixedCaseWithCosts> previewCache = new ObjectCache<>(3, 20, TimeUnit.DAYS.toMillis(1));
    /**
     * Set from previewResult on a refresh; MixedCasePreviewCallback compares against it and then
     * sets it back to null.
     */
    public MixedCase lastPreview;

    /**
     * Maps trackingAction to the analytics Type label; any other action, including null, gives an
     * empty string.
     */
    public final String getTrackingLabel() {
        if (AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION.equals(this.trackingAction)) {
            return "Signup";
        } else if (AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION.equals(this.trackingAction)) {
            return "Subscription management";
        } else {
            return "";
        }
    }

    public void setSearchTerm(String searchTerm, boolean refresh) {
        // Outside the US every call posts; in the US a post happens only on refresh or when a
        // non-null term differs from the current value. Example in the US: setting "red" twice
        // posts once, and "red" with refresh true posts again.
        if (refresh || !"us".equals(SessionManager.getCountry4()) || (searchTerm != null && !searchTerm.equals(searchInput.getValue()))) {
            //For the US, a new request is only sent if the current value doesn't match.
            if (refresh) {
                // Keeps the preview on screen so the coming response can be checked for identical
                // contents.
                this.lastPreview = previewResult.getValue();
            }
            searchInput.postValue(searchTerm);
        }
    }

    public ClubPreviewViewModel(SavedStateHandle savedStateHandle) {
        // Unboxing cast: the saved state must hold "wine_club_id" or construction fails.
        clubId = (long) savedStateHandle.get("wine_club_id");
        trackingAction = (AnalyticsEvent) savedStateHandle.get("TRACKING_EVENT_ACTION");
    }

    /**
     * Identifies a cached preview by club, option position and tracking source.
     */
    public static class CacheKey {
        public final long clubId;
        public final int position;
        public final String source;

        public CacheKey(long clubId, int position, String source) {
            this.clubId = clubId;
            this.position = position;
            this.source = source;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if ((o == null || CacheKey.class != o.getClass())) {
                return false;
            }

            CacheKey cacheKey = (CacheKey) o;

            // In the US the source must also match; elsewhere keys are equal when club and
            // position match, whatever the source.
            return clubId == cacheKey.clubId &&
                    position == cacheKey.position &&
                    (!"us".equals(SessionManager.getCountry4()) || this.source.equals(cacheKey.source));
        }

        @Override
        public int hashCode() {
            return Objects.hash(clubId, position, this.source);
        }
    }
}
