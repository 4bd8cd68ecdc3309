/*
 * Bundles an intent, its extras bundle and a label scan; the constructor takes extras second, and
 * only extras is final.
 */
package app.model2;

import android.content.Intent;
import android.os.Bundle;

import com.soltator.databasemanager.vivinomodels.LabelScan;

public class LabelScanIntent {

    public Intent intent;
    public LabelScan scan;
    public final Bundle extras;

    public LabelScanIntent(Intent intent, Bundle extras, LabelScan scan) {
        this.intent = intent;
        this.extras = extras;
        this.scan = scan;
    }

}
