package analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soltator.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's start is kept by the app's own Analytics: a new user's launch as the authorization launch. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchAnalyticsTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void appLaunchEvent_fromLauncherStart_isKeptByAnalytics() throws Exception {
        Context context = AppProcess.start();
        Analytics.AnalyticsEvent launch = Analytics.AnalyticsEvent.AUTHORIZATION_LAUNCH;
        int before = Analytics.getInstance().getEventCount(launch);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();

        assertEquals(before + 1, Analytics.getInstance().getEventCount(launch).intValue());
        List<Analytics.EventRecord> events = Analytics.getInstance().events;
        assertEquals("Event occurences", events.get(events.size() - 1).values[0]);
    }
}
