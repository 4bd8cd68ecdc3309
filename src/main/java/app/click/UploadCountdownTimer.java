/*
 * Waits out a CountDownTimer period, then shows page pageIndex of the owner's previewTextFlipper
 * and starts the owner's upload or analyze ticker.
 */
package app.click;

import android.os.CountDownTimer;

import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

public class UploadCountdownTimer extends CountDownTimer {


    public final ScanningScreenFragment owner;
    public final int pageIndex;

    public UploadCountdownTimer(ScanningScreenFragment owner, long millisInFuture, long countDownInterval,
                                int pageIndex) {

        // millisInFuture is the total wait and countDownInterval is the spacing between ticks;
        // onTick does nothing, so only the end matters.
        super(millisInFuture, countDownInterval);

        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        owner.previewTextFlipper.setDisplayedChild(pageIndex);

        UserVintage userVintage = owner.userVintage;
        LabelScan labelScan = userVintage != null ? userVintage.getLabelScan() : null;

        // Only an upload status of Completed starts the upload ticker; a null userVintage or label
        // scan falls through to the analyze ticker.
        if (labelScan != null && UploadStatus.Completed == labelScan.getUpload_status()) {
            owner.startUploadTicker(true);
        }
        else {
            owner.startAnalyzeTicker(true);
        }
    }
}
