package app.feed;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the paths of the pictures in the device's gallery, newest first, off the main thread;
 * callers override onPostExecute to take the list (a List of String).
 */
public class GalleryImageLoader extends AsyncTask<Void, Void, Object> {
    /** The first adapter position the loaded pictures fill. */
    public static final int INITIAL_COUNT = 0;

    public final Activity activity;

    public GalleryImageLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Void... params) {
        List<String> images = new ArrayList<>();
        if (activity == null) {
            return images;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    images.add(cursor.getString(column));
                }
            }
        }
        return images;
    }
}
