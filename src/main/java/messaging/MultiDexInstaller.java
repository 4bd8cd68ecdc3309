package messaging;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/* R8 merged androidx.multidex's and Play Core's internal imports here; the code that used them is kept commented below.
import com.google.android.play.core.assetpacks.w_2;
*/

import analytics.EventLogger;
import app.async.Deferred;
import app.async.Promise;
/*
import classloading.ClassLoaderInstaller;
import code.RequestCode;
import flow.ReviewFlow;
import review.ReviewManager;
import settings.CartAddedNotifier;
import settings.CartValidator;
import support.Preconditions;
*/

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
/*
import java.util.Set;
*/

/**
 * Picks one of two dex and zip install paths from the mode; mode 2 takes one path and every other
 * value takes the reflection path.
 */
public class MultiDexInstaller implements EventLogger {

    public final int mode;

    public MultiDexInstaller(int mode) {
        this.mode = mode;
    }

    // R8 merged androidx.multidex's dex installer and Play Core's review flow internal code here; no
    // app code uses it: the libraries run their own.
    /**
     * The reflection path, which passes "path" and a CameraUpdateFactory to
     * Preconditions.installDex.
     */
    /*
    public static boolean installWithReflection(
            ClassLoader loader, File previousSplitDir, File newSplitDir, boolean isRecursive) {
        return Preconditions.installDex(
                loader,
                previousSplitDir,
                newSplitDir,
                isRecursive,
                new CameraUpdateFactory(),
                "path",
                new Preconditions());
    }


    public ReviewFlow buildTask(
            ReviewManager reviewManager,
            int reviewFlowRequestCode) {
        return new ReviewFlow(reviewManager, new RequestCode(reviewFlowRequestCode));
    }

    */

    @Override
    public void logEvent(String name, Bundle extras) {
        // Only queries whether debug logging is enabled; the name and extras are not recorded.
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }

    /**
     * The returned promise is already settled when it comes back: either with a buffered stream or
     * with FileNotFoundException. The caller owns the stream and must close it.
     */
    public Promise readStream(ContentResolver resolver, Uri uri) {
        Deferred deferred = new Deferred();
        try {
            InputStream inputStream =  resolver.openInputStream(uri);
            if (inputStream != null) {
                deferred.setValue(new BufferedInputStream(inputStream));
            } else {
                // A null stream from the resolver is reported the same way as a missing file.
                throw new FileNotFoundException();
            }
        } catch (FileNotFoundException e) {
            deferred.setError(e);
        }
        return deferred;
    }

    // R8 merged androidx.multidex's installer (its CartValidator interface) here; no app code uses it:
    // the library runs its own.
    /*
    @Override
    public boolean installDex(ClassLoader loader, File previousSplitDir, File newSplitDir, boolean isRecursive) {
        switch (this.mode) {
            case 2:
                return Preconditions.installDex(
                        loader,
                        previousSplitDir,
                        newSplitDir,
                        isRecursive,
                        new CartAddedNotifier(),
                        "zip",
                        new w_2());
            default:
                return installWithReflection(loader, previousSplitDir, newSplitDir, isRecursive);
        }
    }

    @Override
    public void installFiles(ClassLoader loader, Set zipFiles) {
        switch (this.mode) {
            case 2:
                Preconditions.installFiles(loader, zipFiles);
                break;
            default:
                ClassLoaderInstaller.installAll(loader, zipFiles, new w_2());
        }
    }
    */
}
