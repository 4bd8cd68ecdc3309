/*
 * Declares one operation that is handed a ScanningWineListImageActivity to act on.
 */
package app.listeners2;

import com.soltator.activities.ScanningWineListImageActivity;

public interface ScanningWineListCallback {
    void visit(ScanningWineListImageActivity activity);
}
