/*
 * Copies the app database and the job manager database out through DatabaseHelper.copyDatabase. It
 * first asks for external storage write permission if that is not yet granted, copies once it is
 * granted, and finishes after both copies return.
 */
package com.soltator.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import soltator.database.DatabaseHelper;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

public class CopyDatabaseToExternalStorageActivity extends Activity {

    private static final int REQUEST_CONNECT_TO_DEVICE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the permission the copy waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CONNECT_TO_DEVICE);
        } else {
            copyDatabasesToExternalStorage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code is not checked. A grant for the first permission starts the copy, while
        // an empty result or a denial leaves the activity open.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            copyDatabasesToExternalStorage();
        }
    }

    public final void copyDatabasesToExternalStorage() {
        String path;
        try {
            // The two copies run in order, and finish is reached only when neither throws an
            // IOException.
            File file = DatabaseHelper.copyDatabase(this, "soltator-db", "soltator.db");
            path = file.getAbsolutePath();
            file = DatabaseHelper.copyDatabase(this, "db_default_job_manager", "job_manager.db");
            path = file.getAbsolutePath();
            finish();
        } catch (IOException ignore) {
        }
    }
}
