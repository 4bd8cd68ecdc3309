/*
 * Loads a captured image file into the scanning fragment's previewImage with Picasso, then reports
 * onScanDone to the host on every outcome: success, a load error, or a fragment without a context.
 */
package app.click;

import com.squareup.picasso.NetworkPolicy;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.views.PicassoHelper;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

public class ImageLoadRunnable implements Runnable {


    public final ScanningScreenFragment holder;
    public final File imageFile;
    public final ScanningScreenFragment.ScanningHost callback;


    public ImageLoadRunnable(ScanningScreenFragment holder, File imageFile, ScanningScreenFragment.ScanningHost callback) {

        this.holder = holder;
        this.imageFile = imageFile;
        this.callback = callback;
    }


    @Override
    public void run() {

        // A null context means the fragment is not attached, so no image is loaded, but the host
        // is still told the scan is done.
        if (holder.getContext() != null) {
            RequestCreator requestor = Picasso.get().load(imageFile);
            requestor.noFade();
            // Scaled to 480 by 640 and center-cropped, with rounded corners, and the disk cache
            // check is skipped.
            requestor.resize(480, 640);
            requestor.centerCrop();
            requestor.transform(PicassoHelper.transformationCornerRadiusFive);
            requestor.networkPolicy(NetworkPolicy.NO_CACHE);

            requestor.into(holder.previewImage, new Callback() {

                @Override
                public void onError(Exception ex) {

                    // On failure the file is decoded directly at the same 480 by 640 size, without
                    // the rounded corners, before reporting done.
                    holder.previewImage.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(imageFile, 480, 640));
                    callback.onScanDone();
                }

                @Override
                public void onSuccess() {

                    callback.onScanDone();
                }

            });
        } else {

            callback.onScanDone();
        }
    }
}
