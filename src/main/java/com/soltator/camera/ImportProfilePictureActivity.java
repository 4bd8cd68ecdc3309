/*
 * Lets the user pick or take a profile picture, then decodes it off the main thread into a bitmap
 * no larger than 400 by 400. When a user id is set, the bitmap is saved to the cache for an upload
 * worker; otherwise its file path is returned to the caller. onCreate requests camera permission
 * if needed and then calls openImageSource, and onActivityResult handles request code 11 behind a
 * wait dialog. Decoding first tries a temporary copy named after imageUri; if that throws, it
 * reads the intent's URI and fixes rotation from the URI's own data or from EXIF. The wait dialog
 * stored in progressDialog is closed in one of three ways: by finishing on UserPhotoUpdatedEvent,
 * by the user dismissing it, or by the error dialog shown on UserPhotoStoppedEvent.
 */
package com.soltator.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import android.media.ExifInterface;

import androidx.appcompat.app.AlertDialog;

import analytics.Analytics;

import org.greenrobot.eventbus.Subscribe;

import com.soltator.CoreApplication;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.UpdateUserPhotoWorker;

import settings.NetworkUtils;

import androidx.core.app.ActivityCompat;

import app.feed.ImageFileHelper;
import app.feed.ProfileUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model2.UserPhotoStoppedEvent;
import app.model2.UserPhotoUpdatedEvent;

import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

import androidx.work.ExistingWorkPolicy;

/**
 * Import profile pictures.
 */
public class ImportProfilePictureActivity extends ImportPictureActivity {

    /**
     * Overrides the parent hook with no work of its own.
     */
    @Override
    public void init() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With camera permission already granted, the image source opens at once; otherwise the
        // system prompt is shown with request code 0 and onRequestPermissionsResult continues.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openImageSource();
        } else {
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.CAMERA},
                    0);
        }
    }

    /**
     * A finished photo update closes the activity; it runs on the main thread because it finishes
     * the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPhotoUpdatedEvent event) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs once the permission prompt returns; the grant results are not inspected.
        openImageSource();
    }

    @Override
    public String getInstructionText() {
        // The two string resources are joined by a newline.
        return this.getString(R.string.select_or_take_picture) + "\n" + this.getString(R.string.choosePhotoNoteText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result other than RESULT_OK cancels and finishes; with RESULT_OK, only request code
        // 11 is handled, and other codes leave the activity open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                // Show please wait dialog.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                // Dismissing the wait dialog by the user ends the activity as cancelled.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

                // Decoding and file work run on a plain thread, and setResult and finish are
                // called from it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Bitmap rotatedBitmap = null;

                        int fileRotation = 0;

                        try {
                            // The first source is a copy under cacheDir/tmp named after imageUri's
                            // last path segment, so a URI ending in abc.jpg is read from
                            // cacheDir/tmp/abc.jpg; any exception moves to the fallback below.
                            File file = new File(getCacheDir() + "/tmp/" + imageUri.getLastPathSegment());
                            RequestCreator loader = Picasso.get().load(file);
                            // centerInside keeps the aspect ratio within 400x400, so 1600x1200
                            // becomes 400x300, and onlyScaleDown leaves a 300x200 image unchanged.
                            // The get call below loads synchronously, which is allowed on this
                            // thread.
                            loader.resize(400, 400).centerInside().onlyScaleDown();
                            loader.rotate(0);
                            rotatedBitmap = loader.get();
                            // The temporary copy is removed once decoded, so it does not stay in
                            // the cache.
                            file.delete();
                        } catch (Exception ex) {
                            // Without intent data there is no fallback source, so the failure is
                            // logged and the pick is cancelled.
                            if (data == null) {
                                Analytics.getInstance().logException(ex);
                                setResult(RESULT_CANCELED);
                                finish();
                                return;
                            }
                            // Fall back to loading the bitmap through the content resolver.
                            try {
                                try {
                                    // A SecurityException while reading the URI is logged and ends
                                    // the activity.
                                    rotatedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                } catch (SecurityException mediaStoreException) {
                                    Analytics.getInstance().logException(mediaStoreException);
                                    finish();
                                    return;
                                }

                                if (rotatedBitmap == null) {
                                    Analytics.getInstance().logException(
                                            new Throwable("Imported file resulted in a null bitmap using uri: " + data.getData()));
                                    setResult(RESULT_CANCELED);
                                    finish();
                                    return;
                                }

                                // The rotation is read with getDocumentRotation only for document
                                // URIs while READ_EXTERNAL_STORAGE is granted; all other URIs go
                                // through getImageRotation.
                                if (DocumentsContract.isDocumentUri(ImportProfilePictureActivity.this, data.getData())
                                        && ContextCompat.checkSelfPermission(ImportProfilePictureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                        PackageManager.PERMISSION_GRANTED) {
                                    fileRotation = getDocumentRotation(ImportProfilePictureActivity.this, data.getData());
                                } else {
                                    fileRotation = getImageRotation(ImportProfilePictureActivity.this, data.getData());
                                }

                                int exifRotation = 0;

                                // If the rotation of the Bitmap cannot be determined, then
                                // try to determine the rotation from the EXIF header.
                                if (fileRotation == 0) {
                                    // ExifInterface is built from a path here, so the URI content
                                    // is first copied to a file; if no copy is made, exifRotation
                                    // stays 0.
                                    File df = copyUriToFile(ImportProfilePictureActivity.this, getContentResolver(), data.getData());
                                    if (df != null) {
                                        int rotation;
                                        ExifInterface ei = new ExifInterface(df.getAbsolutePath());
                                        rotation =
                                                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                        ExifInterface.ORIENTATION_UNDEFINED);

                                        // Only the three pure rotations are mapped. Flips,
                                        // transposes and ORIENTATION_UNDEFINED leave exifRotation
                                        // at 0, so no rotation is applied.
                                        switch (rotation) {
                                            case ExifInterface.ORIENTATION_ROTATE_90:
                                                exifRotation = 90;
                                                break;
                                            case ExifInterface.ORIENTATION_ROTATE_180:
                                                exifRotation = 180;
                                                break;
                                            case ExifInterface.ORIENTATION_ROTATE_270:
                                                exifRotation = 270;
                                                break;
                                        }
                                    }
                                }

                                Matrix matrix = new Matrix();
                                // fileRotation wins, and EXIF is used only when fileRotation is 0.
                                // For example, fileRotation 0 with EXIF ROTATE_270 gives
                                // preRotate(270), turning a 400x300 bitmap into 300x400.
                                if (fileRotation != 0) {
                                    matrix.preRotate(fileRotation);
                                } else if (exifRotation != 0) {
                                    matrix.preRotate(exifRotation);
                                }
                                Bitmap transformedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0,
                                        rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
                                // createBitmap may hand back the source itself when the matrix is
                                // the identity, so the source is recycled only when a new bitmap
                                // was made.
                                if (rotatedBitmap != transformedBitmap) {
                                    rotatedBitmap.recycle();
                                    rotatedBitmap = transformedBitmap;
                                }
                            } catch (IOException ioException) {
                                setResult(RESULT_CANCELED);
                                finish();
                                return;
                            }
                        }

                        try {
                            // This check covers both decoding paths before the bitmap is used.
                            if (rotatedBitmap == null) {
                                Analytics.getInstance()
                                        .logException(new Throwable("ImportProfilePictureActivity: Imported file resulted in a null bitmap"));
                                setResult(RESULT_CANCELED);
                                finish();
                                return;
                            }

                            // The fallback path never resized, so both paths are brought within
                            // 400x400 here, and the unscaled bitmap is released afterwards.
                            Bitmap finalBitmap = scaleDownBitmap(rotatedBitmap, 400, 400);
                            rotatedBitmap.recycle();

                            // With a non-zero user id, the image is saved as WebP under
                            // cache/user_profile_image and the upload is queued under one unique
                            // name; REPLACE makes a newer pick supersede a pending upload job.
                            if (CoreApplication.getUserId() != 0) {
                                Context context = getBaseContext();
                                ProfileUtils.saveBitmapAsWebp(finalBitmap, new File(context.getCacheDir(), "user_profile_image"));

                                ConnectedWorker.enqueueUniqueWork(
                                        "queue_user_photo",
                                        androidx.work.Data.EMPTY,
                                        UpdateUserPhotoWorker.class,
                                        ExistingWorkPolicy.REPLACE);

                                // When offline the activity closes at once; when connected it
                                // stays behind the wait dialog until a photo event arrives.
                                if (!NetworkUtils.isConnected()) {
                                    finish();
                                }
                            } else {
                                // With user id 0, nothing is uploaded: the bitmap is compressed
                                // into a new camera file and its path is returned in the
                                // RESULT_IMAGE extra with RESULT_OK.
                                Intent intent = new Intent();
                                File capturedImageFile = ImageFileHelper.createCameraFile();
                                ImageFileHelper.compressBitmapToFile(finalBitmap, capturedImageFile);
                                intent.putExtra("RESULT_IMAGE", capturedImageFile.toString());

                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (IOException ioException) {
                            // A failure to write either file cancels the pick.
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                    }
                }.start();
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Upload failure replaces the wait dialog with an error; the dismiss listener is cleared
     * first so the activity stays open until the error is acknowledged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPhotoStoppedEvent event) {
        // progressDialog is created only while handling request code 11, so it may still be null
        // here.
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.upload_failed);
        // Confirming the error closes the activity with no result set here.
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = ImportProfilePictureActivity.this;
                        activity.finish();
                    }
                });
        builder.show();
    }
}
