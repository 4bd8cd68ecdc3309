/*
 * Receives an image shared from another app, turns it into a scan job, and opens the scan preview
 * when the scan result comes back. onCreate checks the user id and then, on a background thread,
 * loads the image through Picasso, rotates and scales it, and queues a PhotoScanTask with a new
 * camera file. The result comes back as a ScanResultEvent through EventBus, which this activity
 * receives only while it is registered between onStart and onStop. A progress dialog covers the
 * wait, and dismissing it cancels the share and closes the activity.
 */
package com.soltator.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feed.ImageFileHelper;
import app.jobs.PhotoScanTask;
import app.model2.ScanResultEvent;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import crash.CrashReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.CoreApplication;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.camera.ScanPreviewActivity;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;
import java.io.IOException;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/**
 * Activity to handle share from other apps
 */
public class SentToActivity extends BaseActivity implements NotificationDialogFragment.NotificationCallbacks {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user id of 0 is treated as not initialized, so an error dialog is shown instead of
        // handling the share. The activity stays open until onConfirm finishes it.
        if (CoreApplication.getUserId() == 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

            // Any dialog already shown under the same tag is removed in the same transaction, so
            // repeated creation does not stack two error dialogs.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("commonnotificationDialog");
            if (prev != null) {
                mFragmentTransaction.remove(prev);
            }
            mFragmentTransaction.addToBackStack(null);

            NotificationDialogFragment.newInstance(getString(R.string.error), getString(R.string.soltator_has_not_been_initialized), 0).show(mFragmentTransaction, "commonnotificationDialog");
        } else {
            Intent incomingIntent = getIntent();
            String action = incomingIntent.getAction();
            final String type = incomingIntent.getType();

            // Only ACTION_SEND with an image MIME type is handled; any other action or type closes
            // the activity at once.
            if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
                final Uri imageUri = incomingIntent.getParcelableExtra(Intent.EXTRA_STREAM);

                if (imageUri != null) {
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.show();

                    // Dismissing the dialog, whether the user does it or code does, reports
                    // RESULT_CANCELED and ends the activity.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });

                    // The load runs off the main thread because Picasso's synchronous get() must
                    // not be called from the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            Bitmap bitmap;

                            try {
                                RequestCreator imageRequest = Picasso.get().load(imageUri);
                                // Skipping Picasso's memory cache for both lookup and storage
                                // keeps this bitmap private, so recycling it below cannot
                                // invalidate a copy that other callers might get from the cache.
                                imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                                imageRequest.networkPolicy(NetworkPolicy.NO_CACHE);
                                bitmap = imageRequest.get();

                                // The rotation lookup depends on the kind of URI and the storage permission
                                int rotation;
                                // Document URIs use the document rotation lookup only when
                                // READ_EXTERNAL_STORAGE is granted; every other case uses the
                                // general image rotation lookup.
                                if (DocumentsContract.isDocumentUri(SentToActivity.this, imageUri) && ContextCompat.checkSelfPermission(SentToActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    rotation = ImportPictureActivity.getDocumentRotation(SentToActivity.this, imageUri);
                                } else {
                                    rotation = ImportPictureActivity.getImageRotation(SentToActivity.this, imageUri);
                                }

                                final Matrix matrix = new Matrix();
                                // The rotation value is taken as degrees: 90 turns a landscape
                                // frame into portrait, and 0 leaves an identity matrix.
                                matrix.preRotate(rotation);

                                // createBitmap can return the source itself when the matrix
                                // changes nothing, so the original is recycled only when a
                                // distinct rotated copy comes back.
                                final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                if (bitmap != rotatedBitmap) {
                                    // If a new bitmap was created, recycle the old one
                                    bitmap.recycle();
                                    bitmap = rotatedBitmap;
                                }

                            } catch (IOException e) {
                                // On an IOException the image is decoded straight from the URI
                                // instead, with no rotation applied; this may still yield null.
                                bitmap = BitmapFromFile.getBitmapFromUri(imageUri);
                            }

                            if (bitmap != null) {
                                // The bitmap is reduced with 640 and 480 as the target bounds
                                // before scanning, and the full-size bitmap is not needed
                                // afterwards.
                                final Bitmap scaledDownBitmap = ImportPictureActivity.scaleDownBitmap(bitmap, 640, 480);
                                // Release the old bitmap from memory
                                bitmap.recycle();

                                File f = ImageFileHelper.createCameraFile();

                                // jobManager comes from the base class; the queued task works on
                                // the scaled bitmap, and its outcome arrives later as a
                                // ScanResultEvent.
                                jobManager.addJob(new PhotoScanTask(scaledDownBitmap, f, null));
                            } else {
                                // When no bitmap could be obtained, the URI is attached to the
                                // crash report so the failing source can be identified, and no job
                                // is queued.
                                CrashReporter.getInstance().setCustomKey("imageUri", imageUri.toString());
                                CrashReporter.getInstance().recordException(new Throwable("Unable to scale bitmap"));
                            }
                        }
                    }.start();
                }
            } else {
                finish();
            }
        }

    }

    /**
     * Opens the scan preview for the scanned wine
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanResultEvent event) {
        // EventBus delivers this on the main thread; the fromsendto flag tells the preview that it
        // was opened from a share.
        Intent intent = new Intent(this, ScanPreviewActivity.class);
        intent.putExtra("local_wine_id", event.localWineId);
        intent.putExtra("fromsendto", true);
        startActivity(intent);

        // RESULT_OK is set before finish so the caller sees the share as completed.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Because registration happens here and removal in onStop, a ScanResultEvent posted while
        // the activity is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Confirming the not-initialized error dialog closes the activity; cancelling it leaves the
     * activity as it is.
     */
    @Override public void onConfirm(int which) {
        finish();
    }

    @Override public void onCancel() {

    }
}
