/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves. It keeps what the app
 * sends in memory and sends nothing anywhere; only the members the app calls are here.
 */
package adjust;

import android.content.Context;

public class AdjustInitTask implements Runnable {
    public final AdjustSession session;
    public final Context context;

    public AdjustInitTask(AdjustSession session, Context context) {
        this.session = session;
        this.context = context;
    }

    @Override
    public void run() {
        if (session.adjust != null) {
            session.adjust.init();
        }
    }
}
