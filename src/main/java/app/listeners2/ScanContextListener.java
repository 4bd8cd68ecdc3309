package app.listeners2;

import android.content.Context;

/**
 * Runs injection once the activity's context becomes available.
 */
public class ScanContextListener implements d.b_2 {
    public final ScanningWineListBaseActivity owner;

    public ScanContextListener(ScanningWineListBaseActivity scanningWineListBaseActivity) {
        this.owner = scanningWineListBaseActivity;
    }

    @Override
    public void a(Context context) {
        this.owner.injectIfNecessary();
    }
}
