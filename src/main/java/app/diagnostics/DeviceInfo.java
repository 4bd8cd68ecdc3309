/*
 * Captures the package name, a version label, the OS release and an "android manufacturer model"
 * device string at construction. Builder requires a context, takes the package name from it, and
 * fills in a SystemInfo, the PackageInfo from PackageManager and a StateTracker built with the
 * same context when they are not supplied; the constructor only null-checks the SystemInfo and
 * StateTracker.
 */
package app.diagnostics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.lifecycle.SystemInfo;

import java.util.Locale;
import java.util.Objects;

public class DeviceInfo {

    public String packageName;
    public String versionName;
    public String osVersion;
    public String deviceName;

    public DeviceInfo(final Builder builder) {
        final SystemInfo systemInfo = builder.systemInfo;
        final PackageInfo packageInfo = builder.packageInfo;

        Objects.requireNonNull(builder.stateTracker);

        this.packageName = builder.packageName;
        // Example: versionName "2.1" with versionCode 40 gives "2.1 (40)", with the number
        // formatted for the default locale.
        this.versionName = String.format(Locale.getDefault(), "%s (%d)", packageInfo.versionName, packageInfo.versionCode);
        Objects.requireNonNull(systemInfo);
        this.deviceName = String.format("%s %s %s", "android", Build.MANUFACTURER, Build.MODEL);
        this.osVersion = Build.VERSION.RELEASE;
    }

    public static class Builder {
        public Context context;
        public String packageName;
        public PackageInfo packageInfo;
        public SystemInfo systemInfo;
        public StateTracker stateTracker;

        public DeviceInfo build() {
            Objects.requireNonNull(this.context);
            // The package name always comes from the context, overwriting any value already set on
            // the builder.
            packageName = context.getPackageName();

            if (systemInfo == null) {
                systemInfo = new SystemInfo();
            }
            if (packageInfo == null) {
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A failed lookup is rethrown as an unchecked RuntimeException wrapping the
                    // original.
                    throw new RuntimeException(e);
                }
            }
            if (stateTracker == null) {
                final StateTracker.Builder trackerBuilder = new StateTracker.Builder();
                trackerBuilder.context = context;
                stateTracker = trackerBuilder.build();
            }
            return new DeviceInfo(this);
        }
    }
}
