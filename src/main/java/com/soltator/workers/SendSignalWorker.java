/*
 * Sends a single signal to the backend in the background. enqueueSignal serializes the SignalInput
 * into a byte array in the work input. It names the unique work after a group derived from the
 * signal type, followed by the signal value. performWork deserializes the input and posts it with
 * sendSignal; network errors retry, and input that does not deserialize fails the work.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.network2.SessionManager;

import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.work.ExistingWorkPolicy;

public class SendSignalWorker extends ConnectedWorker {
    public SendSignalWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueSignal(SignalInput signal) {
        Map<String, Object> input = new HashMap<>();
        input.put("signal_input", Data.convertPrimitiveByteArray(serialize(signal)));
        Data data = new Data(input);
        Data.toByteArrayInternal(data);
        String queueKey = "SendSignalWorker";
        String group;
        // Grape, wine style and region types each map to one shared group; any other type falls
        // into "Report".
        switch (signal.type_name) {
            case UWP_GRAPE_TYPE_POS:
            case UWP_GRAPE_TYPE_NEG:
                group = "Grape";
                break;
            case WC_WINE_TYPE:
            case UWP_WINE_TYPE:
            case UWP_WINE_TYPES:
            case UWP_WINE_POS:
            case UWP_WINE_NEG:
            case UWP_WINE_PRICE:
                group = "Style";
                break;
            case UWP_REGIONAL_STYLE_POS:
            case UWP_REGIONAL_STYLE_NEG:
            case UWP_WINE_REGION_POS:
            case UWP_WINE_REGION_NEG:
                group = "Region";
                break;
            default:
                group = "Report";

        }
        // The key joins prefix, group and value, so a UWP_GRAPE_TYPE_NEG signal with value 42
        // gives "SendSignalWorkerGrape42", the same key as UWP_GRAPE_TYPE_POS with 42; under
        // REPLACE the later of the two supersedes a pending earlier one.
        queueKey += group + signal.value;

        enqueueUniqueWork(queueKey, data, SendSignalWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        // The byte array under "signal_input" is the one enqueueSignal wrote; null after
        // deserialize means the input was missing or unreadable.
        SignalInput signalInput = (SignalInput) deserialize(getInputData().getByteArray("signal_input"));
        if (signalInput == null) {
            return ListenableWorker.Result.failure();
        }
        try {
            // The response is not inspected, so any completed call, even one with an error status,
            // ends in success.
            SessionManager.getInstance().getApi().sendSignal(signalInput).execute();
        } catch (IOException e) {
            Log.e("SendSignalWorker", "IOException", e);
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }
}
