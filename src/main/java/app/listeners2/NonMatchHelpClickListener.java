/*
 * Handles a throttled tap on the help action of the unmatched-scan preview. It logs an analytics
 * event, then opens a help article through a VIEW intent with a custom URI scheme. Rapid repeat
 * taps are filtered by the DebouncedClickListener base class, using the interval given to the
 * constructor.
 */
package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.Analytics;
import com.soltator.DebouncedClickListener;
import com.soltator.EventLogger;
import com.soltator.activities.UnmatchedPreviewActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NonMatchHelpClickListener extends DebouncedClickListener {
    public final UnmatchedPreviewActivity activity;

    public NonMatchHelpClickListener(UnmatchedPreviewActivity unmatchedPreviewActivity, long throttleIntervalMs) {
        super(throttleIntervalMs);
        this.activity = unmatchedPreviewActivity;
    }

    @Override // com.soltator.DebouncedClickListener
    public void onThrottledClick(View view) {
        UnmatchedPreviewActivity unmatchedPreviewActivity = this.activity;
        Map<String, String> analyticsExtra = EventLogger.extras;
        // The event carries one pair: the match status label and the value stored under it in
        // EventLogger.extras, which is null when none was recorded.
        Serializable[] serializableArr = {"API - Match status", (Serializable) ((HashMap) EventLogger.extras).get("API - Match status")};
        Analytics analytics = Analytics.getInstance();
        analytics.trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_HELP, serializableArr);
        unmatchedPreviewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("examplecustomerservice://faq?article=NON_MATCH_SCANNING")));
    }
}
