package app.feed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.CoreApplication;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import crash.CrashReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFileHelper {

    private static final String TAG = "e1";
    public static final int DEFAULT_INDEX = 0;

    /**
     * Named by current time, so two files in the same millisecond share a name.
     */
    @NonNull
    public static File createCameraFile() {
        long timestamp = System.currentTimeMillis();
        File dir = new File(getLargeImageCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(getLargeImageCacheDir(), "camera_" + timestamp + ".jpg");
    }

    /**
     * Preload an image.
     */
    public static void preloadUri(@NonNull final Uri imageUri) {
        RequestCreator load = Picasso.get().load(imageUri);
        // Preloading skips the memory cache (MemoryPolicy NO_CACHE and NO_STORE).
        load.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        load.fetch();
    }

    public static void preloadUrl(@NonNull final String imageUrl) {
        RequestCreator load = Picasso.get().load(imageUrl);
        load.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        load.fetch();
    }

    public static String getLargeImageCacheDir() {
        return CoreApplication.instance.getCacheDir() + "/Wines/Large/";
    }

    /**
     * Decode and sample down a bitmap from a file to the requested width and height.
     *
     * @param contentResolver The content resolver.
     * @param uri             The URI pointing to the bitmap to be loaded.
     * @param reqWidth        The requested width of the resulting bitmap.
     * @param reqHeight       The requested height of the resulting bitmap.
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     * that are equal to or greater than the requested width and height.
     */
    @Nullable
    public static Bitmap decodeSampledBitmap(@NonNull ContentResolver contentResolver, @NonNull Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = contentResolver.openInputStream(uri);
        // Only the bounds are read here; this stream is not closed.
        BitmapFactory.decodeStream(is, null, options);

        // Raw dimensions of the image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Doubles while both sides at the next size stay at least the request, e.g. 4000x3000
            // for 1000x1000 gives 2, since 4 would leave 750.
            while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        CrashReporter.getInstance().log("inSampleSize: " + inSampleSize);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        try {
            is = contentResolver.openInputStream(uri);
            // Returns null when the decode runs out of memory.
            return BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            CrashReporter.getInstance().recordException(e);
        }
        return null;
    }

    public static File saveUriToCameraFile(Uri wineImageUri) throws IOException {
        File imageFile = createCameraFile();
        Bitmap bitmap = Picasso.get().load(wineImageUri).get();
        compressBitmapToFile(bitmap, imageFile);
        return imageFile;
    }

    public static void compressBitmapToFile(final Bitmap bitmap, final File file) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 85.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void saveToMediaStore(final File image_file, final Context base_context, final String image_name) throws IOException {
        final String save_dir_name = "Soltator";

        // Get the app's external media directories.
        final File[] mediaDir = base_context.getExternalMediaDirs();
        // No external media directory means nothing is saved.
        if (mediaDir.length == DEFAULT_INDEX) {
            Log.w(TAG, "No external storage available...");
            return;
        }

        // Copy the image into the media directory
        InputStream inputStream = new FileInputStream(image_file);
        final File save_dir = new File(mediaDir[DEFAULT_INDEX], save_dir_name);
        save_dir.mkdirs();
        final File image_file_full = new File(save_dir, image_name);
        OutputStream outputStream = new FileOutputStream(image_file_full);

        try {
            final int buffer_size = 8192;
            byte[] data = new byte[buffer_size];
            // Copies in 8192 byte chunks; a copy error is ignored and the partial file is still
            // registered.
            for (int count = inputStream.read(data, 0, buffer_size); count != -1; count = inputStream.read(data, 0, buffer_size)) {
                outputStream.write(data, 0, count);
            }
        } catch (Exception ignored) {
        }

        inputStream.close();
        outputStream.flush();
        outputStream.close();

        // creating media object
        ContentValues values = new ContentValues();
        long dateNow = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, image_name);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, image_name);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Soltator");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateNow);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateNow);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");

        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        File parent = image_file_full.getParentFile();
        String path = parent.toString().toLowerCase();
        String name = parent.getName().toLowerCase();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Bucket id is the hash of the lowercase parent path.
            values.put(MediaStore.MediaColumns.BUCKET_ID, path.hashCode());
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, name);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateNow);
            values.put(MediaStore.Files.FileColumns.ORIENTATION, 1);
        }
        values.put(MediaStore.Files.FileColumns.SIZE, image_file_full.length());
        values.put(MediaStore.Files.FileColumns.DATA, image_file_full.getAbsolutePath());

        // Inserts the media row, then also asks the scanner to index the file.
        CoreApplication.instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        MediaScannerConnection.scanFile(base_context, new String[]{image_file_full.getPath()},
                new String[]{"image/jpeg"}, new MediaScanLogger(path));
    }
}
