/*
 * Base for the scanning screen that injects its dependencies once, through the context listener
 * registered in its constructor, when the context first becomes available.
 */
package app.listeners2;

import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.activities.ScanningWineListImageActivity2;

public abstract class ScanningWineListBaseActivity extends ScanningWineListImageActivity2 {
    public boolean initialized = false;

    public ScanningWineListBaseActivity() {
        addOnContextAvailableListener(new ScanContextListener(this));
    }

    @Override // com.soltator.activities.ScanningWineListImageActivity2
    public void injectIfNecessary() {
        // The flag is set before visiting, so the injection happens at most once per instance.
        if (!this.initialized) {
            this.initialized = true;
            ((ScanningWineListCallback) generatedComponent()).visit((ScanningWineListImageActivity) this);
        }
    }
}
