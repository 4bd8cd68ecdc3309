/*
 * Provides the shared base for background jobs that need a network connection. The static
 * enqueueUniqueWork builds a one-time WorkManager request that waits for connectivity and queues
 * it under a unique name. WorkManager then calls doWork, which stops after a fixed number of
 * attempts and otherwise hands control to the subclass's performWork. Static helpers turn a
 * Serializable into Java-serialized bytes and back. Instance helpers give subclasses the session's
 * REST interface and the default EventBus.
 */
package com.soltator.workers;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;

import app.network2.SessionManager;

public abstract class ConnectedWorker extends Worker {
    public ConnectedWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    /**
     * Static so callers can queue work without a worker instance. existingWorkPolicy decides what
     * happens when work with the same name is already pending; DeleteReviewWorker passes
     * APPEND_OR_REPLACE so its jobs form a chain.
     */
    public static void enqueueUniqueWork(String uniqueWorkName, Data inputData, Class<? extends ListenableWorker> workerClass, ExistingWorkPolicy existingWorkPolicy) {
        // The work only runs while a network connection is available.
        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Constraints and input must be set before build() makes the request.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(workerClass)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        // Uses the application instance as context because no worker context exists in a static
        // call.
        WorkManager workManager = WorkManager.getInstance(CoreApplication.instance);

        // Fails here with a NullPointerException rather than later at the enqueue call.
        Objects.requireNonNull(workManager);

        // Each call adds a chain holding exactly one request.
        workManager.beginUniqueWork(uniqueWorkName, existingWorkPolicy, Collections.singletonList(request)).enqueue();
    }

    // Gives up after 20 attempts.
    @Override
    public ListenableWorker.Result doWork() {
        // WorkManager counts attempts from 0, so attempts 0 through 20 reach performWork, 21 runs
        // in all; attempt 21 returns failure without calling it.
        if (getRunAttemptCount() > 20) {
            return ListenableWorker.Result.failure();
        } else {
            return performWork();
        }
    }

    public abstract ListenableWorker.Result performWork();

    /**
     * Never throws on I/O errors: they are logged and the bytes written so far are returned, which
     * may be an empty array if the stream header could not be written.
     */
    public static byte[] serialize(Serializable obj) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(out);
            os.writeObject(obj);
        }
        catch (IOException e) {
            Log.e(ConnectedWorker.class.getSimpleName(), "IOException", e);
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException e) {
                    Log.e(ConnectedWorker.class.getSimpleName(), "IOException", e);
                }
            }
        }
        // Read only after close, which flushes the object stream's buffered data into out.
        return out.toByteArray();
    }

    /**
     * Returns the object read from data, or null after logging when reading fails or the class is
     * unknown, so callers must cast the result and handle null.
     */
    public static Object deserialize(byte[] data) {
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(new ByteArrayInputStream(data));

            return is.readObject();

        } catch (ClassNotFoundException | IOException e) {
            Log.e(ConnectedWorker.class.getSimpleName(), "IOException", e);

            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    Log.e(ConnectedWorker.class.getSimpleName(), "IOException", e);
                }
            }
        }
    }

    /**
     * Each call asks the SessionManager singleton, so subclasses get whatever REST interface the
     * current session holds.
     */
    public SoltatorGoRestInterface getRestInterface() {return SessionManager.getInstance().getRestInterface(); }

    public void postEvent(Object event) {EventBus.getDefault().post(event); }
}
