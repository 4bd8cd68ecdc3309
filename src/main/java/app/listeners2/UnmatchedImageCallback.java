/*
 * A Picasso load callback for the unmatched preview image; it releases the screen's postponed
 * enter transition whether the load succeeds or fails.
 */
package app.listeners2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.soltator.activities.UnmatchedPreviewActivity;
import com.soltator.views.helpers.BitmapFromFile;

import com.squareup.picasso.Callback;

public class UnmatchedImageCallback implements Callback {
    public final UnmatchedPreviewActivity activity;
    public final Uri uri;

    public UnmatchedImageCallback(UnmatchedPreviewActivity activity, Uri uri2) {
        this.activity = activity;
        this.uri = uri2;
    }

    @Override // com.squareup.picasso.Callback
    public void onSuccess() {
        this.activity.supportStartPostponedEnterTransition();
    }

    @Override // com.squareup.picasso.Callback
    public void onError(Exception e) {
        // On failure the image is decoded straight from the uri instead. If that gives no bitmap,
        // the view keeps whatever it had, and the transition still starts below.
        Bitmap bitmap = BitmapFromFile.getBitmapFromUri(this.uri);
        if (bitmap != null) {
            this.activity.userImage.setImageBitmap(bitmap);
        }
        this.activity.supportStartPostponedEnterTransition();
    }
}
