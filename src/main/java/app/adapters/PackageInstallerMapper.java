package app.adapters;

import android.content.Context;
import android.util.JsonReader;

/* library internals, see the block below:
import com.google.firebase.FirebaseCommonRegistrar;

import config.Defaults;
import inject.DeferredValue;
import inject.ValueProvider;
import report.ReportJsonParser;
import storage.StorageException;
import transport.Encoding;
import version.LibraryVersions;
*/

public final class PackageInstallerMapper {
    public static final PackageInstallerMapper LOCK_ERROR = new PackageInstallerMapper();
    public static final PackageInstallerMapper INSTALLER = new PackageInstallerMapper();
    public static final PackageInstallerMapper JSON_INSTALLER = new PackageInstallerMapper();

    /**
     * This always throws, turning a lock timeout into a StorageException that carries the original
     * cause.
     */
    // R8 merged Firebase datatransport (event store lock timeout), Firebase common (installer
    // package library version), Crashlytics report JSON and Firebase deferred component internal
    // code here; no app code uses it: the libraries run their own.
    /*
    @Override
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        Encoding encoding = TasteProfileSearchFragment.ENCODING;
        throw new StorageException("Timed out while trying to acquire the lock.", th);
    }

    @Override
    public String extract(Object obj) {
        Context context = (Context) obj;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A missing installer, for example a sideloaded install, gives an empty string instead of
        // null.
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        return ReportJsonParser.parseValue(jsonReader);
    }

    @Override
    public void handle(ValueProvider provider) {
        int i = Defaults.DEFAULT_VALUE;
    }
    */
}
