/*
 * Opens a full-screen view of one image when the attached view is clicked, handing
 * ViewUtils.startShowImageActivity the change-wine list activity, the URI as a string and that
 * activity's headerImage view.
 */
package com.soltator.activities;

import android.net.Uri;
import android.view.View;

import com.soltator.views.ViewUtils;

public class ImageClickListener implements View.OnClickListener {
    public final Uri imageUri;
    public final WineListForChangeWine wineActivity;

    public ImageClickListener(WineListForChangeWine wineListForChangeWine, Uri uri) {
        this.wineActivity = wineListForChangeWine;
        this.imageUri = uri;
    }

    @Override
    public void onClick(View v) {
        // A listener built with a null URI ignores clicks rather than passing a null string on.
        if (this.imageUri != null) {
            ViewUtils.startShowImageActivity(this.wineActivity, this.imageUri.toString(), this.wineActivity.headerImage, null);
        }
    }
}
