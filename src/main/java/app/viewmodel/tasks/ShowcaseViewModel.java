/*
 * Tracks which onboarding showcase steps have been seen and sends analytics events for step views
 * and the sign-in button. A step's view event is sent only the first time it is marked, based on
 * the map held in seenSteps.
 */
package app.viewmodel.tasks;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ShowcaseViewModel extends ViewModel {

    public MutableLiveData<Map<Integer, Boolean>> seenSteps;

    public ShowcaseViewModel() {
        super();
        // The LiveData starts with one map, and postValue later replaces it with a fresh empty map
        // on the main thread.
        seenSteps = new MutableLiveData(new HashMap());
        seenSteps.postValue(new HashMap<>());
    }

    public void markStepShown(int step) {
        try {
            // A missing map or a missing entry counts as not seen, so a step is tracked only once.
            Boolean valueSeen = seenSteps.getValue() == null ? null : seenSteps.getValue().get(step);
            if(valueSeen == null || !valueSeen) {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SHOWCASE_SCREEN_SHOW, "Step", step);
                // The map is changed in place and not re-posted, so observers of seenSteps are not
                // notified.
                seenSteps.getValue().put(step, true);
            }
        } catch (Exception e) {
            // Analytics and map errors are logged and swallowed, so the caller never sees them.
            Log.e("p", "Exception : ", e);
        }
    }

    public void trackSignInButton(int step) {
        // Step 1 sends the event with signup=true, and any other step sends it with signin=true.
        switch(step) {
            case 1:
                try {
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK, "signup", true);
                } catch (Exception e) {
                    Log.e("p", "Exception : ", e);
                }
                break;
            default:
                try {
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK, "signin", true);
                } catch (Exception e) {
                    Log.e("p", "Exception : ", e);
                }
        }
    }
}
