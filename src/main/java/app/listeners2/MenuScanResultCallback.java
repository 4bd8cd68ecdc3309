/*
 * Turns a non-empty OCR result into a MenuScanHolder wrapping a new MenuScanFull with id -1, then
 * passes it to the activity's main-thread event handler. Empty results and failures are ignored.
 */
package app.listeners2;

import android.text.TextUtils;

import app.feed.OcrHelper;
import app.model2.MenuScanHolder;
import com.soltator.activities.ScanningWineListImageActivity2;
import com.soltator.restmanager.jsonModels.MenuScanFull;

/**
 * Called by OcrHelper upon scan result
 */
public class MenuScanResultCallback implements OcrHelper.OcrCallback {

    public final ScanningWineListImageActivity2 activity;

    public MenuScanResultCallback(ScanningWineListImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            // Only the id is set on the new scan; the result string itself is not copied into it.
            MenuScanFull menuScanFull = new MenuScanFull();
            menuScanFull.setId(-1);
            MenuScanHolder holder = new MenuScanHolder(menuScanFull);
            activity.onEventMainThread(holder);
        }
    }

    @Override
    public void onFailure(Exception e) {
    }
}
