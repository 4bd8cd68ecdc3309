package com.soltator.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.soltator.viewmodels.CropPhotoViewModel;

import soltator.web.app.R;

/**
 * The screen that crops a photo (from the gallery or the camera) in its current fragment; the crop
 * actions come through cropPhotoViewModel and end the screen with an OK or cancel result.
 */
public class CropPhotoActivity extends BaseActivity {
    public CropPhotoViewModel cropPhotoViewModel;
    /** Whether the photo came from the gallery (else the camera); set by whoever hands the photo over. */
    public boolean isGalleryImage;
    public Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.crop_photo_container);
        cropPhotoViewModel = new ViewModelProvider(this).get(CropPhotoViewModel.class);
        cropPhotoViewModel.getCropActionEvent().observe(this, new Observer<CropPhotoViewModel.CropAction>() {
            @Override
            public void onChanged(CropPhotoViewModel.CropAction action) {
                if (action == CropPhotoViewModel.CropAction.FinishTransitionWithResultOk) {
                    setResult(RESULT_OK);
                    supportFinishAfterTransition();
                } else if (action == CropPhotoViewModel.CropAction.FinishTransitionWithResultCancel) {
                    setResult(RESULT_CANCELED);
                    supportFinishAfterTransition();
                }
            }
        });
    }
}
