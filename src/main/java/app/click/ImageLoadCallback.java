/*
 * Picasso callback that calls the scanning host's onScanDone whether the image loaded or failed,
 * so the host continues either way.
 */
package app.click;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {


    public final ScanningScreenFragment.ScanningHost listener;

    public ImageLoadCallback(ScanningScreenFragment holder, ScanningScreenFragment.ScanningHost listener) {

        this.listener = listener;
    }

    @Override
    public void onError(Exception ex) {

        listener.onScanDone();
    }

    @Override
    public void onSuccess() {

        listener.onScanDone();
    }
}
