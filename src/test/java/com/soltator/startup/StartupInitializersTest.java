package com.soltator.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The initializers that the manifest's startup provider runs when the app starts. Robolectric does
 * not create the manifest's providers by itself, so each test creates it as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupInitializersTest {

    @Test
    public void appStart_upgradeSettings_runsOnceAndMarksItDone() {
        Context context = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(InitializationProvider.class, "soltator.web.app.androidx-startup");
        SharedPreferences prefs = context.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        assertTrue(AppInitializer.getInstance(context).isEagerlyInitialized(UpgradeSettingsManagerInitializer.class));
        assertTrue(prefs.getBoolean("upgrade_done", false));

        // A later run leaves the next-update times alone once the upgrade is done.
        prefs.edit().putLong("next_update", 5L).apply();
        new UpgradeSettingsManagerInitializer().create(context);
        assertEquals(5L, prefs.getLong("next_update", 0L));
    }

    @Test
    public void upgradeSettings_copiesTheSignedInUsersOwnSettings() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        prefs.edit().clear().putLong("userId", 7L).putBoolean("save_photo7", true)
                .putInt("prefs_fb_autofollow_friends7", 0).putLong("grapes_next_update", 9L).apply();

        new UpgradeSettingsManagerInitializer().create(context);

        assertTrue(prefs.getBoolean("save_photo", false));
        assertFalse(prefs.getBoolean("prefs_fb_autofollow_friends", true));
        assertFalse(prefs.contains("grapes_next_update"));
    }
}
