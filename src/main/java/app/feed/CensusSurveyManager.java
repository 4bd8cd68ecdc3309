/*
 * Decides whether an in-app census survey may be shown and delivers it after a delay. showSurvey
 * checks three things: a stored next-display time, a stored country, and that the session is not a
 * test account. If all pass, it reads the remote trigger config once and hands the result to a
 * SearchPresenter along with this manager. hasValidSegment checks the config for the stored
 * country, and scheduleSurvey later posts it as a sticky EventBus event.
 */
package app.feed;

import android.text.TextUtils;
import android.webkit.URLUtil;

import app.explore.TrackingEvent;
import app.model2.CensusSegment2;
import app.network2.SessionManager;

import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.models.CensusSegmentConfig;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CensusSurveyManager {

    /**
     * Shared instance created lazily by the synchronized getInstance.
     */
    public static CensusSurveyManager instance;
    public boolean enabled = true;

    public static synchronized CensusSurveyManager getInstance() {
        if (instance == null)
            instance = new CensusSurveyManager();
        return instance;
    }

    /**
     * True only when more than 30 days have passed, so a timestamp exactly 30 days old still
     * counts as not expired.
     */
    public boolean isExpired(long timestamp) {
        return (System.currentTimeMillis() - timestamp) > (TimeUnit.DAYS.toMillis(30));
    }

    public boolean isNotExpired(long timestamp) {
        return !isExpired(timestamp);
    }

    public void showSurvey(final TrackingEvent trackingEvent) {
        if (enabled) {
            // The default of 0 means a survey is displayable at once when no next-display time has
            // been stored.
            long surveyTimeStamp = CoreApplication.instance.getPreferences().getLong("census next displayable", 0L);
            if (System.currentTimeMillis() >= surveyTimeStamp && CoreApplication.instance.getPreferences().getString("pref_key_country", null) != null && !SessionManager.isTestAccount()) {
                AppConfigManager.getInstance().getDatabaseReference("in_app_survey_config/v2/triggers").addListenerForSingleValueEvent(new SearchPresenter(this, trackingEvent));
            }
        }
    }

    /**
     * Returns true only when all of the following hold: a country is stored, a config exists for
     * that country, its button text, headline and message are non-empty, and injectedUserIdUrl
     * gives a valid URL.
     */
    public boolean hasValidSegment(HashMap<String, CensusSegmentConfig> configs) {
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
        if (country != null && configs != null) {
            CensusSegmentConfig censusSegmentConfig = configs.get(country);
            if (censusSegmentConfig != null && !TextUtils.isEmpty(censusSegmentConfig.action_button) && !TextUtils.isEmpty(censusSegmentConfig.headline)
                    && !TextUtils.isEmpty(censusSegmentConfig.message) && URLUtil.isValidUrl(censusSegmentConfig.injectedUserIdUrl()))
                return true;
        }
        return false;
    }

    public void scheduleSurvey(final CensusSegmentConfig config, final String segment, boolean isDev) {
        // A dev build waits 2 seconds. Otherwise the flag value is taken as seconds, so a value of
        // 45 gives a delay of 45000 ms.
        long delay = isDev ? 2000 : AppConfigManager.getInstance().getLong(FeatureFlag.survey_trigger_time) * 1000L;
        // Each call starts a new Timer and posts from that Timer's thread. A sticky post lets
        // subscribers that register after the event fires still receive it.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new CensusSegment2(config, segment));
            }
        }, delay);
    }
}
