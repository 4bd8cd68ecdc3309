/*
 * Looks up the "_data" column for a content URI by running a one-column query through the
 * context's ContentResolver. It returns the first row's value, or null when the cursor is null or
 * empty.
 */
package app.ui.listeners;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * Returns the "_data" column of the first row matched by the query, or null if nothing matches.
     */
    public static String getDataColumn(
            Context context,
            Uri uri,
            String selection,
            String[] selectionArgs
    ){

        Cursor cursor = null;
        String colum = MediaStore.Files.FileColumns.DATA;
        String[] projection = {colum};
        try {
            cursor = context.getContentResolver().query(
                    uri, projection, selection, selectionArgs, null
            );
            // moveToFirst is false on an empty result, so a query that matches no rows falls
            // through to the null return.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result
                // lacks the column, rather than returning -1.
                int column_index = cursor.getColumnIndexOrThrow(colum);
                return cursor.getString(column_index);
            }
        } finally {
            // The finally block closes the cursor even when the value is returned from inside the
            // try.
            if (cursor != null)
                cursor.close();
        }

        return null;
    }


}
