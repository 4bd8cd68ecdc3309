package com.soltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.soltator.activities.EngagementActivity;
import com.soltator.activities.FindFriendsActivity;
import com.soltator.jobqueue.MainJobService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import analytics.Analytics;
import app.network2.SessionManager;

/** The Hilt components inject what the screens, fragments and services read, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void injection_screenFragmentAndJobService_getTheAppsObjects() throws Exception {
        Context context = AppProcess.start();

        // An engagement card as the feed opens it: its Hilt base injects the API.
        EngagementActivity card = AppProcess.opened(Robolectric.buildActivity(EngagementActivity.class,
                new Intent(context, EngagementActivity.class).putExtra("engagement_id", 3)).setup());
        assertFalse(card.isFinishing());
        assertSame(SessionManager.getInstance().getApi(), card.restInterface);

        // Find friends: its fragment is injected through the fragment component.
        FindFriendsActivity findFriends = AppProcess.opened(Robolectric.buildActivity(FindFriendsActivity.class).setup());
        assertSame(SessionManager.getInstance().getApi(), findFriends.getFragment().goRestInterface);

        // The job queue's scheduler service, as the platform's JobScheduler creates it.
        MainJobService service = Robolectric.buildService(MainJobService.class).create().get();
        assertSame(((MyApplication) context).eventDispatcher, service.getEventPoster());
    }

    @Test
    public void installReferrer_broadcast_keepsTheCampaignParameters() throws Exception {
        Context context = AppProcess.start();
        Analytics.referrerParams.clear();

        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=google&utm_campaign=spring&gclid=abc"));
        ShadowLooper.idleMainLooper();

        assertEquals("google", Analytics.referrerParams.get("utm_source"));
        assertEquals("spring", Analytics.referrerParams.get("utm_campaign"));
        assertFalse(Analytics.referrerParams.containsKey("gclid"));
    }
}
