package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.soltator.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import soltator.web.app.R;

/**
 * The app's start, from the manifest's launcher activity, for a new user and for a signed-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void appStart_newUser_showsOutOfTheBoxScreenAndAnalyticsKeepsTheLaunch() throws Exception {
        Activity next = AppProcess.launch(AppProcess.start());

        assertEquals(OOTB.class, next.getClass());
        assertEquals(next.getString(R.string.ootb_title),
                ((TextView) next.findViewById(R.id.ootb_title)).getText().toString());
        // The app's own Analytics keeps a new user's launch as the authorization launch.
        assertEquals(1, Analytics.getInstance().getEventCount(Analytics.AnalyticsEvent.AUTHORIZATION_LAUNCH).intValue());
        // Its record, not the last one: an earlier test's call still in flight may track an event after it
        // (the app's interceptor tracks an error answer on the call's own thread, past the screens' close).
        List<Analytics.EventRecord> events = new ArrayList<>(Analytics.getInstance().events);
        events.removeIf(record -> record.event != Analytics.AnalyticsEvent.AUTHORIZATION_LAUNCH);
        assertEquals("Event occurences", events.get(0).values[0]);
    }

    @Test
    @Config(application = AppProcess.SignedInApplication.class)
    public void appStart_signedInUser_showsMainTabs() throws Exception {
        Activity next = AppProcess.launch(AppProcess.start());

        assertEquals(MainActivity.class, next.getClass());
        TabLayout tabs = next.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(next.getString(R.string.main_tab_feed), tabs.getTabAt(2).getText().toString());
    }
}
