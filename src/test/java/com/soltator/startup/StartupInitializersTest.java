package com.soltator.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.startup.AppInitializer;
import androidx.test.core.app.ApplicationProvider;

import com.soltator.AppProcess;
import com.soltator.views.PicassoHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The initializers that the manifest's startup provider runs when the app starts. Robolectric does
 * not create the manifest's providers by itself, so the test creates them as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupInitializersTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void appStart_upgradeSettings_runsOnceAndMarksItDone() throws Exception {
        Context context = AppProcess.start();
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

    @Test
    public void appStart_phoneWithGigabytesFree_imageCacheIsSizedWithinTheAppsHeap() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 16_000_000_000L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        AppProcess.start();

        // 12 percent of what the app's heap can hold, not of the phone's free memory, which the
        // heap can't grow to.
        assertEquals((int) (12 * Runtime.getRuntime().maxMemory() / 100.0), PicassoHelper.lruCache.maxSize());
    }
}
