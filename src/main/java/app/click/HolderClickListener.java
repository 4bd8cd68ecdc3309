package app.click;

import android.view.View;

/**
 * Forwards every click to ScanningScreenFragment.runProcessScanResult with the stored fragment.
 */
public class HolderClickListener implements View.OnClickListener {

    public final ScanningScreenFragment holder;

    public HolderClickListener(ScanningScreenFragment holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        ScanningScreenFragment.runProcessScanResult(holder);
    }
}
