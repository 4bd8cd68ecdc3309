package core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Wraps a context so files, caches, databases and preferences are isolated under a subdirectory
 * and a name prefix.
 */
public class PrefixedContext extends ContextWrapper {
    public final String prefix;
    public final String subdirectory;

    public PrefixedContext(Context context, String str, String str2) {
        super(context);
        this.prefix = str;
        this.subdirectory = str2;
    }

    @Override
    public File getCacheDir() {
        return new File(super.getCacheDir(), this.subdirectory);
    }

    @Override
    public File getDatabasePath(String str) {
        // Databases go in a subdirectory beside the normal database folder, created on demand so
        // opening a new database does not fail on a missing parent.
        File file = new File(super.getDatabasePath(str).getParentFile(), this.subdirectory);
        file.mkdirs();
        return new File(file, str);
    }

    @Override
    public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), this.subdirectory);
    }

    @Override
    public File getExternalFilesDir(String str) {
        return new File(super.getExternalFilesDir(str), this.subdirectory);
    }

    @Override
    public File getFilesDir() {
        return new File(super.getFilesDir(), this.subdirectory);
    }

    @Override
    public SharedPreferences getSharedPreferences(String str, int i2) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.prefix);
        sb.append(":");
        sb.append(str);
        return super.getSharedPreferences(sb.toString(), i2);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String str, int i2, SQLiteDatabase.CursorFactory cursorFactory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(str), cursorFactory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String str, int i2, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(str).getPath(), cursorFactory, databaseErrorHandler);
    }
}
