package com.soltator.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a photo and hands it back cropped to the aspect ratio the caller asks for
 * (CROP_ASPECT_RATIO_X : CROP_ASPECT_RATIO_Y, e.g. 3:1 for a profile background), as the Uri of a
 * JPEG file in the result's data.
 */
public class CapturePostPhotoActivity extends BaseActivity {
    public static final int REQUEST_PICK_IMAGE = 1;

    public float aspectRatioX;
    public float aspectRatioY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aspectRatioX = getIntent().getFloatExtra("CROP_ASPECT_RATIO_X", 1.0f);
        aspectRatioY = getIntent().getFloatExtra("CROP_ASPECT_RATIO_Y", 1.0f);
        if (savedInstanceState == null) {
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File cropped = cropToAspectRatio(data.getData());
            if (cropped != null) {
                Intent result = new Intent();
                result.setData(Uri.fromFile(cropped));
                setResult(RESULT_OK, result);
                finish();
                return;
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /** The largest centred part of the picked image with the requested aspect ratio, saved as JPEG. */
    public final File cropToAspectRatio(Uri imageUri) {
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = Math.round(width * aspectRatioY / aspectRatioX);
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = Math.round(height * aspectRatioX / aspectRatioY);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "post_photo_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            Log.e("CapturePostPhotoActivity", "Exception", e);
            return null;
        }
    }
}
