/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import java.util.ArrayList;
import java.util.List;

public class AdjustPendingActions {
    public final List<AdjustPendingAction> actions = new ArrayList<>();
}
