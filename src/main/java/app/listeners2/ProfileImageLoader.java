/*
 * Background thread that fetches the signed-in Twitter account. If no Facebook image has been
 * loaded and the account has an HTTPS profile image URL, it downloads the image with Picasso,
 * compresses it into the activity's profile image file, and posts a PostAdapterUpdate to the UI
 * thread. The facebookImageLoaded flag on the activity is shared with other code and gates this
 * whole step.
 */
package app.listeners2;

import com.squareup.picasso.Picasso;
import retrofit2.Response;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.activities.NewProfileActivity;

import app.feed.ImageFileHelper;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.User;

import app.fragment.error.PostAdapterUpdate;

import java.io.File;
import java.io.IOException;

public class ProfileImageLoader extends Thread {
    public final NewProfileActivity activity;
    public static final int NO_FLAG = 0;

    public ProfileImageLoader(final NewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // execute() and Picasso's get() both block, which is why this runs on its own thread.
            // An IOException from either is only logged.
            final Response response = TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, true, false).execute();
            if (response.isSuccessful()) {
                final User user = (User) response.body();
                final String imageUrl = user.profileImageUrlHttps;
                if (!this.activity.facebookImageLoaded && !TextUtils.isEmpty(imageUrl)) {
                    // A new camera file is created only when the activity has no URI yet.
                    // Otherwise the existing file is overwritten.
                    if (this.activity.profileImageUri == null) {
                        this.activity.profileImageUri = Uri.parse(ImageFileHelper.createCameraFile().toString());
                    }
                    ImageFileHelper.compressBitmapToFile(Picasso.get().load(user.profileImageUrlHttps).get(), new File(this.activity.profileImageUri.getPath()));
                    // The flag is set before the UI update is posted, so a later run skips the
                    // download.
                    this.activity.facebookImageLoaded = true;
                    this.activity.runOnUiThread(new PostAdapterUpdate(this, user, 6));
                }
            }
        }
        catch (IOException ex) {
            Log.e("NewProfileActivity", "error loading image");
        }
    }
}
