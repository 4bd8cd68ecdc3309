package com.soltator.camera;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.Mode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.camera.ui.ImageSaver;
import app.camera.ui.ImportDismissListener;
import app.camera.ui.ViewMode;
import app.feed.ImageFileHelper;

import soltator.web.app.R;

/**
 * Imports a label photo from the gallery instead of the camera: the picked image is turned
 * upright, scaled to the camera's 640x480 and saved as a scan in the capture mode of the "mode"
 * extra (single label unless given), as a camera capture is saved. Answers RESULT_OK, or
 * RESULT_CANCELED with "invalid_picture" when the image can't be read (request code 11 at the
 * caller). Subclasses take the picked image over in onActivityResult.
 */
public class ImportPictureActivity extends AppCompatActivity {

    public static final int REQUEST_IMAGE = 11;

    public ProgressDialog progressDialog;
    /** Where a camera app would write its photo: the cache's tmp folder. */
    public Uri imageUri;
    public ViewMode mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File tmpDir = new File(getCacheDir(), "tmp");
        tmpDir.mkdirs();
        imageUri = Uri.fromFile(new File(tmpDir, "import_" + System.currentTimeMillis() + ".jpg"));
        if (savedInstanceState == null) {
            init();
        }
    }

    /** Reads the capture mode and opens the image source; subclasses open it themselves. */
    public void init() {
        mode = (ViewMode) getIntent().getSerializableExtra("mode");
        if (mode == null) {
            mode = ViewMode.SINGLE;
        }
        openImageSource();
    }

    public String getInstructionText() {
        return getString(R.string.select_or_take_picture);
    }

    public void openImageSource() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pickIntent, getInstructionText()), REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setOnDismissListener(new ImportDismissListener(this));
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                final boolean saved = saveScan(data.getData());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Taken off first so that dismissing does not answer cancelled.
                        progressDialog.setOnDismissListener(null);
                        progressDialog.dismiss();
                        if (saved) {
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED, new Intent().putExtra("invalid_picture", true));
                        }
                        finish();
                    }
                });
            }
        }.start();
    }

    /** Decodes, turns and scales the picked image and saves it as a scan; false when unreadable. */
    public boolean saveScan(Uri uri) {
        try {
            Bitmap bitmap = ImageFileHelper.decodeSampledBitmap(getContentResolver(), uri, 1280, 1280);
            if (bitmap == null) {
                return false;
            }
            int rotation = DocumentsContract.isDocumentUri(this, uri) ? getDocumentRotation(this, uri) : getImageRotation(this, uri);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File file = ImageFileHelper.createCameraFile();
            ImageFileHelper.compressBitmapToFile(scaleDownBitmap(bitmap, 640, 480), file);
            new ImageSaver().saveImage(file, mode, mode == ViewMode.SINGLE ? Mode.LISTED : Mode.PERSISTED);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Rotation MediaStore keeps for a picked document ("image:ID"); 0 when unknown. */
    public static int getDocumentRotation(Context context, Uri uri) {
        String documentId = DocumentsContract.getDocumentId(uri);
        String id = documentId.substring(documentId.indexOf(':') + 1);
        return queryOrientation(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + " = ?", new String[]{id});
    }

    /** Rotation the content provider reports for the image; 0 when unknown. */
    public static int getImageRotation(Context context, Uri uri) {
        return queryOrientation(context, uri, null, null);
    }

    public static int queryOrientation(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (RuntimeException e) {
            // A provider without the orientation column leaves the image as it is.
        }
        return 0;
    }

    /** Copies the content behind the uri into a cache file; null when it can't be read. */
    public static File copyUriToFile(Context context, ContentResolver contentResolver, Uri uri) {
        File file = new File(context.getCacheDir(), "import_copy.jpg");
        try (InputStream in = contentResolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Scales the bitmap down, keeping its shape, to fit in maxWidth x maxHeight. */
    public static Bitmap scaleDownBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
