/*
 * Serves as a logger, a managed task and an object provider, and also holds static helpers for
 * reading parcels, collecting coroutine undelivered-element failures and storing wine preference
 * profiles. Error calls go to the Android log under the tag JOBS. The storage path starts at
 * storeProfile, which opens a DatabaseHelper transaction and hands each backend entry to
 * storePreference or storeWineType. Each of those builds a UserWinePreference and passes it to the
 * preference DAO. PerfLogger shares one lazily created instance through the static instance field.
 */
package app.perf;

import app.client.AddressMappingUtils;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.internal.measurement.zznt;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import content.ContentLogger;

import androidx.versionedparcelable.VersionedParcelable;

import kotlinx.coroutines.internal.UndeliveredElementException;

import measurement.GcmManagedTask;
import measurement.KeyEntry;
import measurement.Keys;

import storage.DbHolder;

import injection.InjectionContext;

import kotlin.ExceptionsKt;

import javax.inject.Provider;

import soltator.database.DatabaseHelper;


public class Logger2 implements log.Logger2, GcmManagedTask, Provider<Object> {

    /**
     * Null until the PerfLogger constructor fills it while holding the Logger2 class lock.
     */
    public static Logger2 instance;

    public Logger2() {}

    public Logger2(InjectionContext context) {}

    public void notImplemented(DbHolder dbHolder, float i, float i2, float i3) {
        throw null;
    }

    /**
     * defaultLogger and silentLogger are separate instances built by the no-argument constructor,
     * and nothing in this class sets them up differently.
     */
    public static final Logger2 defaultLogger = new Logger2();

    public static final Logger2 silentLogger = new Logger2();

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void logVerbose(String message, Object... formatArgs) {
        String.format(message, formatArgs);
    }

    @Override
    public void logDebug(String message, Object... formatArgs) {
        String.format(message, formatArgs);
    }

    @Override
    public void logError(String message, Object... formatArgs) {
        // The message is formatted before logging, so specifiers that do not match formatArgs
        // throw an IllegalFormatException and nothing is logged.
        Log.e("JOBS", String.format(message, formatArgs));
    }

    @Override
    public void logErrorWithThrowable(Throwable tr, String message, Object... formatArgs) {
        // Works like logError but passes the throwable, so its stack trace is added to the log
        // entry.
        Log.e("JOBS", String.format(message, formatArgs), tr);
    }

    @Override
    public Object create(AddressMappingUtils descriptor) {
        // The descriptor is ignored, and each call returns a new ContentLogger.
        return new ContentLogger();
    }

    @Override
    public Object get() {
        // reading the field makes sure Keys is loaded before the value is queried
        KeyEntry entry = Keys.entry;
        // The result is narrowed to int and returned boxed as an Integer.
        return (int) zznt.zzb();
    }

    // Runs the handler; a failure becomes a new exception or is added as suppressed to the current one.
    public static final UndeliveredElementException handleUndelivered(Function1 handler, Object element,
                                                                      UndeliveredElementException current) {
        try {
            handler.invoke(element);
        } catch (Throwable t) {
            // A throwable that is already current's cause is not attached again as suppressed.
            // Like the case where current is null, it gets a new wrapper.
            if (current != null && current.getCause() != t) {
                ExceptionsKt.addSuppressed(current, t);
                return current;
            }
            // The message is the fixed prefix plus the element's string form, e.g. element 42 ends
            // the message with "for 42", and a null element ends it with "for null".
            return new UndeliveredElementException(
                    Intrinsics.stringPlus("Exception in undelivered element handler for ", element), t);
        }
        // When the handler succeeds, current is returned unchanged, which may be null.
        return current;
    }

    // Reads the ParcelImpl stored under "a" in the nested bundle; null when absent or unreadable.
    public static VersionedParcelable unparcel(Bundle instanceState, String key) {
        try {
            // The getParcelable result is taken as a Bundle. A value of another type raises
            // ClassCastException, and a null instanceState raises NullPointerException; the catch
            // below turns both into null.
            Bundle wrapperBundle = instanceState.getParcelable(key);
            if (wrapperBundle == null) {
                return null;
            }
            // The class loader must be set before "a" is read, so that the nested ParcelImpl can
            // be unmarshalled with classes visible to Logger2's loader.
            wrapperBundle.setClassLoader(Logger2.class.getClassLoader());
            Parcelable parcelable = wrapperBundle.getParcelable("a");
            if (!(parcelable instanceof ParcelImpl)) {
                // Throwing here lands in the RuntimeException catch, so a missing or foreign value
                // under "a" also yields null.
                throw new IllegalArgumentException("Invalid parcel");
            }
            ParcelImpl parcel = (ParcelImpl) parcelable;
            return parcel.getVersionedParcel();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void storePreference(long userId,
                                       WinePreferenceGroup preferenceGroup,
                                       UserWinePreferenceBackend preferenceBackend) {

        // An entry with no objectTypeId is dropped with a warning and never reaches the database.
        if (preferenceBackend.objectTypeId == null) {
            Log.w("b", "Without a type id data is useless - discarding...");
        } else {

            UserWinePreference uwp = new UserWinePreference(
                    userId,
                    preferenceGroup,
                    preferenceBackend.id,
                    preferenceBackend.objectId,
                    preferenceBackend.objectTypeId,
                    preferenceBackend.typeOf,
                    preferenceBackend.source
            );

            // DAO exceptions are logged and swallowed, so one failing entry does not stop
            // storeProfile's loops or keep its transaction from being marked successful.
            try {
                DatabaseHelper.getUserWinePreferenceDao2().insertOrReplace(uwp);
            } catch (Exception e) {
                Log.e("b", "Exception", e);
            }
        }
    }

    public static void storeProfile(long userId,
                                    WinePreferenceProfileBackend profile) {
        // All three groups are written in one transaction. setTransactionSuccessful is reached
        // only if no exception escapes the loops, and endTransaction runs in finally in every
        // case.
        DatabaseHelper.beginTransaction();
        try {

            // Entries are stored in this order: uninterested, then interested, then wine types. A
            // null list throws NullPointerException in the for-each, which skips the success mark.
            for (UserWinePreferenceBackend uninterestedProfile : profile.uninterested) {
                storePreference(userId, WinePreferenceGroup.UNINTERESTED, uninterestedProfile);
            }

            for (UserWinePreferenceBackend interestedProfile : profile.interested) {
                storePreference(userId, WinePreferenceGroup.INTERESTED, interestedProfile);
            }

            for (UserWinePreferenceBackend wineTypeProfile : profile.wineTypes) {
                // Wine types go through storeWineType, which also stores a ratio and rejects id 0.
                storeWineType(userId, WinePreferenceGroup.WINE_TYPES, wineTypeProfile);
            }

            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }

    public static void storeWineType(long userId,
                                     WinePreferenceGroup preferenceGroup,
                                     UserWinePreferenceBackend wineTypeBackend) {

        // This check is stricter than storePreference: an entry whose objectTypeId is set but
        // whose id is 0 is still discarded.
        if (wineTypeBackend.objectTypeId == null || wineTypeBackend.id == 0) {
            Log.w("b", "Without a type id, or 0 as id data is useless - discarding...");
        } else {
            // The ratio defaults to 0.0 when details is missing. With details.ratio 0.4, the
            // stored ratio is 0.4.
            float ratio = 0L;
            if (wineTypeBackend.details != null) {
                ratio = wineTypeBackend.details.ratio;
            }

            UserWinePreference uwp = new UserWinePreference(
                    userId,
                    preferenceGroup,
                    wineTypeBackend.id,
                    wineTypeBackend.objectId,
                    wineTypeBackend.objectTypeId,
                    wineTypeBackend.typeOf,
                    wineTypeBackend.source,
                    ratio
            );

            // As in storePreference, a DAO failure is only logged.
            try {
                DatabaseHelper.getUserWinePreferenceDao2().insertOrReplace(uwp);
            } catch (Exception e) {
                Log.e("b", "Exception", e);
            }
        }

    }

}
