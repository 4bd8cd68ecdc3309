package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import app.camera.ui.ViewMode;

import soltator.web.app.R;

/**
 * Tells what the wine list scanner does (opened from the wine list camera page and by the
 * "winelist_showcase" link) and opens the camera in wine list mode.
 */
public class AboutWineListScannerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wine_list_scanner);
        setTitle(R.string.about_wine_list_scanner_title);
        findViewById(R.id.scan_wine_list_button).setOnClickListener(view -> {
            Intent intent = new Intent(this, CaptureCameraActivity.class);
            intent.putExtra("scan_mode", ViewMode.WINE_LIST.name());
            startActivity(intent);
            finish();
        });
    }
}
