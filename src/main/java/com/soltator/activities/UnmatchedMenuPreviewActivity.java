package com.soltator.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import app.camera.ui.ViewMode;
import app.launch.ActivityLauncher;
import soltator.web.app.R;

/**
 * A wine list photo that matched no wines (ScanningWineListImageActivity2): the photo (extra
 * "image", a File) with the retake button, which opens the wine list camera again unless the photo
 * came from another app ("fromsendto"). "menu_id" is the scan's id.
 */
public class UnmatchedMenuPreviewActivity extends BaseActivity {
    public File imageFile;
    public int menuId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unmatched_menu_preview);
        imageFile = (File) getIntent().getSerializableExtra("image");
        menuId = getIntent().getIntExtra("menu_id", -1);
        ImageView photo = findViewById(R.id.unmatched_menu_photo);
        if (imageFile != null) {
            Picasso.get().load(imageFile).fit().centerCrop().into(photo);
        }
        findViewById(R.id.unmatched_menu_retake).setOnClickListener(v -> retake());
    }

    public void retake() {
        if (!getIntent().getBooleanExtra("fromsendto", false)) {
            ActivityLauncher.openCaptureCamera(this, ViewMode.WINE_LIST);
        }
        supportFinishAfterTransition();
    }
}
