package settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.WineBackend;

import soltator.database.DatabaseHelper;

import java.util.List;

/**
 * Connection checks against the application's connectivity service, and the error rules used
 * where several failures are collected.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether the active network is connected. */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) CoreApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** Whether the user allowed tracking (the "pref_is_tracking_enabled" setting AnalyticsTracker reads). */
    public static boolean isTrackingEnabled() {
        return CoreApplication.instance.getPreferences().getBoolean("pref_is_tracking_enabled", false);
    }

    /** Whether the active network is connected or connecting. */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) CoreApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * Stores a wine from the API with its winery, region and statistics. With allowUpdate false a
     * wine that is already stored is kept as it is, read into the given one, which callers update.
     */
    public static void saveWine(WineBackend wine, boolean allowUpdate) {
        if (!allowUpdate && DatabaseHelper.getWineDao2().load(wine.getId()) != null) {
            DatabaseHelper.getWineDao2().refresh(wine);
            return;
        }
        if (wine.winery != null) {
            DatabaseHelper.getWineryDao2().insertOrReplace(wine.winery);
            wine.setWinery_id(wine.winery.getId());
        }
        if (wine.region != null) {
            DatabaseHelper.getRegionDao2().insertOrReplace(wine.region);
            wine.setRegion_id(wine.region.getId());
        }
        // A wine a user added has a light winery instead, kept under the wine's id as the queries join it.
        if (wine.light_winery != null) {
            wine.light_winery.setId(wine.getId());
            DatabaseHelper.getDaoSession().getLightWineryDao().insertOrReplace(wine.light_winery);
        }
        if (wine.statistics != null) {
            wine.statistics.setId(wine.getId());
            DatabaseHelper.getDaoSession().getWineStatisticsDao().insertOrReplace(wine.statistics);
        }
        DatabaseHelper.getWineDao2().insertOrReplace(wine);
    }

    public static void saveWineBackend(WineBackend wine, boolean allowUpdate) {
        saveWine(wine, allowUpdate);
    }

    /** Rethrows the errors that must not be caught: virtual machine errors and linkage errors. */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /** Throws the one collected error as it is, or all of them together; nothing when empty. */
    public static void throwErrors(List<? extends Throwable> errors) {
        if (errors == null || errors.isEmpty()) {
            return;
        }
        if (errors.size() == 1) {
            Throwable t = errors.get(0);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        }
        RuntimeException composite = new RuntimeException("Multiple exceptions");
        for (Throwable t : errors) {
            composite.addSuppressed(t);
        }
        throw composite;
    }
}
