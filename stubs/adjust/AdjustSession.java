/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

public class AdjustSession {
    public ActivityHandler adjust;
    public AdjustPendingActions pendingActions = new AdjustPendingActions();

    /** Whether the handler exists; if not, the action is logged as saved for the launch. */
    public boolean hasHandler(String action) {
        if (adjust == null) {
            AdjustLogger.get().warn("Adjust not initialized, but %s saved for launch", action);
            return false;
        }
        return true;
    }

    public boolean isEnabled() {
        return adjust != null && adjust.enabled;
    }
}
