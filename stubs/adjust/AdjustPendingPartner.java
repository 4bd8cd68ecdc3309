/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

public class AdjustPendingPartner implements AdjustPendingAction {
    public final AdjustSession session;
    public final String key;
    public final String value;

    public AdjustPendingPartner(AdjustSession session, String key, String value) {
        this.session = session;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run(ActivityHandler handler) {
        handler.addSessionPartnerParameter(key, value);
    }
}
