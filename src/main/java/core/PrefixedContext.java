/*
 * Wraps a context so that its files, caches, databases and shared preferences are kept apart from
 * other users of the same app. Directories get a fixed subdirectory appended, and preference names
 * get a prefix. Anything not overridden goes straight to the wrapped context.
 */
package core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class PrefixedContext extends ContextWrapper {
    public final String prefix;
    public final String subdirectory;

    public PrefixedContext(Context context, String prefix, String subdirectory) {
        super(context);
        this.prefix = prefix;
        this.subdirectory = subdirectory;
    }

    @Override
    public File getCacheDir() {
        // For example, a subdirectory "sdk" turns the cache dir into cache/sdk; this folder is not
        // created here.
        return new File(super.getCacheDir(), this.subdirectory);
    }

    @Override
    public File getDatabasePath(String name) {
        File file = new File(super.getDatabasePath(name).getParentFile(), this.subdirectory);
        // Unlike the other directory methods, this one creates the subfolder, so opening a
        // database there has a parent directory to write into.
        file.mkdirs();
        return new File(file, name);
    }

    @Override
    public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), this.subdirectory);
    }

    @Override
    public File getExternalFilesDir(String type) {
        return new File(super.getExternalFilesDir(type), this.subdirectory);
    }

    @Override
    public File getFilesDir() {
        return new File(super.getFilesDir(), this.subdirectory);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.prefix);
        sb.append(":");
        sb.append(name);
        // For example, prefix "core" and name "session" open the preferences file "core:session".
        return super.getSharedPreferences(sb.toString(), mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory) {
        // Both overloads open the file at the path from getDatabasePath, so databases land in the
        // subfolder it creates.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), cursorFactory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), cursorFactory, databaseErrorHandler);
    }
}
