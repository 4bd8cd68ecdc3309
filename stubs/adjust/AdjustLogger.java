/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import android.util.Log;

public class AdjustLogger {
    private static final AdjustLogger logger = new AdjustLogger();

    public static AdjustLogger get() {
        return logger;
    }

    public void error(String message, Object... parameters) {
        Log.e("Adjust", String.format(message, parameters));
    }

    public void warn(String message, Object... parameters) {
        Log.w("Adjust", String.format(message, parameters));
    }
}
