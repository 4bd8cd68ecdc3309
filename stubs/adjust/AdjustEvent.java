/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import java.util.Map;

public class AdjustEvent {
    public static final AdjustLogger logger = AdjustLogger.get();

    public final String eventToken;
    public Map<String, String> callbackParameters;
    public Map<String, String> partnerParameters;
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
