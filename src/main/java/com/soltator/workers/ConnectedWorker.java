package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.retrofit.SoltatorGoRestInterface;

import g4.r_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;

import app.network2.SessionManager;

import w3.b_2;
import w3.e_2;
import w3.k_2;
import w3.l_2;
import w3.s_2;

public abstract class ConnectedWorker extends Worker {
    public ConnectedWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    /**
     * Enqueues workerClass under uniqueWorkName with the given input and policy; the caller's
     * policy decides whether a pending job of the same name is kept, replaced or appended to.
     */
    public static void enqueueUniqueWork(String uniqueWorkName, Data inputData, Class<? extends ListenableWorker> workerClass, e_2 existingWorkPolicy) {
        // The work only runs while a network connection is available.
        b_2.a_2 constraintsBuilder = new b_2.a_2();
        constraintsBuilder.a = k_2.CONNECTED;
        final b_2 constraints = new b_2(constraintsBuilder);
        // The builder's spec is edited directly, so constraints and input must be set before a()
        // builds the request.
        final s_2.a_2 requestBuilder = new l_2.a_2(workerClass);
        r_2 workSpec = requestBuilder.b;
        workSpec.j = constraints;
        workSpec.e = inputData;

        l_2 request = (l_2) requestBuilder.a();
        x3.k_2 workManager = x3.k_2.f(CoreApplication.instance);

        Objects.requireNonNull(workManager);

        workManager.d(uniqueWorkName, existingWorkPolicy, Collections.singletonList(request)).v1();
    }

    // Gives up after 20 attempts.
    @Override
    public ListenableWorker.Result doWork() {
        // Attempt count starts at 0, so performWork runs at most 21 times before a hard failure
        // ends retries.
        if (getRunAttemptCount() > 20) {
            return new ListenableWorker.Result.Failure();
        } else {
            return performWork();
        }
    }

    /**
     * Subclasses return Retry to be rescheduled under the connectivity constraint, and Failure or
     * Success to stop.
     */
    public abstract ListenableWorker.Result performWork();

    /**
     * Failures are only logged, so the result may be empty or partial rather than an exception.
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
                catch (IOException e2) {
                    Log.e(ConnectedWorker.class.getSimpleName(), "IOException", e2);
                }
            }
        }
        // Bytes written before an IOException are still returned.
        return out.toByteArray();
    }

    /**
     * Returns null when the bytes cannot be read or name an unknown class; callers must check the
     * result.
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

    public SoltatorGoRestInterface getRestInterface() {return SessionManager.getInstance().getRestInterface(); }

    public void postEvent(Object event) {c00.b_2.b().h(event); }
}
