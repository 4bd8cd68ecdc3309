package plugins;

import android.util.Log;

/**
 * Where errors that can't be delivered to anyone end up: they are logged.
 */
public final class ErrorHandlers {

    private ErrorHandlers() {
    }

    public static void onError(Throwable error) {
        Log.e("ErrorHandlers", "Undeliverable error", error);
    }
}
