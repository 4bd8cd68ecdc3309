package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.soltator.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import locale.LocaleProvider;
import soltator.web.app.R;

/**
 * The app's start, from the manifest's launcher activity, for a new user and for a signed-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** MyApplication on a phone where a user signed in before: the saved session and user id. */
    public static class SignedInApplication extends MyApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("supervolley", MODE_PRIVATE).edit()
                    .putString("oauth_token", "token-1").putString("refresh_token", "refresh-1")
                    .putLong("token_expires", System.currentTimeMillis() + 3600_000L).commit();
            getSharedPreferences("wine_list", MODE_PRIVATE).edit()
                    .putLong("userId", 42L).putBoolean("start_main_activity", true).commit();
            super.onCreate();
        }
    }

    /** Each test is a new process: the app's once-per-process locale provider starts unset. */
    @After
    public void endProcess() {
        LocaleProvider.instance = null;
    }

    /** The manifest's providers (the startup initializers), which a phone creates and Robolectric does not. */
    private static void createProviders(Context context) throws Exception {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                    .create(info);
        }
    }

    private static Activity startLauncher() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        createProviders(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    @Test
    public void appStart_newUser_showsOutOfTheBoxScreen() throws Exception {
        Activity next = startLauncher();

        assertEquals(OOTB.class, next.getClass());
        assertEquals(next.getString(R.string.ootb_title),
                ((TextView) next.findViewById(R.id.ootb_title)).getText().toString());
    }

    @Test
    @Config(application = SignedInApplication.class)
    public void appStart_signedInUser_showsMainTabs() throws Exception {
        Activity next = startLauncher();

        assertEquals(MainActivity.class, next.getClass());
        TabLayout tabs = next.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(next.getString(R.string.main_tab_feed), tabs.getTabAt(2).getText().toString());
    }
}
