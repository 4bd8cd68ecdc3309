package com.soltator.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The debug screen that copies the app's databases to external storage, started as a developer
 * starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CopyDatabaseToExternalStorageActivityTest {

    public static File database(Application app, String name, byte[] content) throws IOException {
        File file = app.getDatabasePath(name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    @Test
    public void copyDatabasesWritesBothDatabasesToExternalStorageAndCloses() throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        database(app, "soltator-db", new byte[]{1, 2, 3});
        database(app, "db_default_job_manager", new byte[]{4, 5});

        CopyDatabaseToExternalStorageActivity activity = Robolectric.buildActivity(CopyDatabaseToExternalStorageActivity.class).setup().get();

        File folder = app.getExternalFilesDir("database");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(folder, "soltator.db").toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(folder, "job_manager.db").toPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyDatabasesWaitsForThePermissionBeforeCopying() throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        database(app, "soltator-db", new byte[]{1});

        CopyDatabaseToExternalStorageActivity activity = Robolectric.buildActivity(CopyDatabaseToExternalStorageActivity.class).setup().get();

        assertFalse(new File(app.getExternalFilesDir("database"), "soltator.db").exists());
        assertFalse(activity.isFinishing());
    }
}
