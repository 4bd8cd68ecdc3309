/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdjustUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void runInBackground(Runnable task) {
        executor.execute(task);
    }

    /** A parameter's key or value must be present and not empty. */
    public static boolean isValidParameter(String attribute, String attributeType, String parameterName) {
        if (attribute == null) {
            AdjustLogger.get().error("%s parameter %s is missing", parameterName, attributeType);
            return false;
        }
        if (attribute.equals("")) {
            AdjustLogger.get().error("%s parameter %s is empty", parameterName, attributeType);
            return false;
        }
        return true;
    }
}
