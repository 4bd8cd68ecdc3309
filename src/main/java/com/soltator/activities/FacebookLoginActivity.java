package com.soltator.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.facebook.AccessToken;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.io.File;

/**
 * The base of the review screen: the rating, the note typed under it (whose bottom sheet grows
 * with the text), the share toggles with the Facebook login they need, and the label scan the
 * review is about.
 */
public abstract class FacebookLoginActivity extends BaseFragmentActivity {
    public UserVintage userVintage;
    public LabelScan labelScan;
    /** The label image downloaded for sharing. */
    public File labelImageFile;

    public View rootView;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public NestedScrollView scrollView;
    public RatingBar ratingBar;
    public RatingHint ratingHint;
    public EditText inputField;
    /** Checked: the keyboard is put away and toggleView (the share options) shows. */
    public CheckBox checkBox;
    public View toggleView;
    public View keyboardOverlay;
    /** Height of the navigation bar under the window, left out of the keyboard height. */
    public int bottomInset;
    public CompoundButton instagramToggle;
    public View loginButton;
    public AccessToken accessToken;
    public BottomSheetBehavior<View> sheetBehavior;
    public BottomSheetBehavior<View> bottomSheet;

    /** Told when the review was shared on Facebook. */
    public interface ShareListener {
        void onShared();
    }

    /** Holds the screen for the layout listeners that watch the keyboard. */
    public static class LayoutListenerHolder {
        public final FacebookLoginActivity owner;
        public final FacebookLoginActivity activity;

        public LayoutListenerHolder(FacebookLoginActivity activity) {
            this.owner = activity;
            this.activity = activity;
        }
    }

    /** Holds the screen for the watcher that opens the sheet when the note grows long. */
    public static class LineCountWatcher {
        public final FacebookLoginActivity owner;

        public LineCountWatcher(FacebookLoginActivity owner) {
            this.owner = owner;
        }
    }

    /** The hint next to the rating that asks for one while none is given. */
    public static class RatingHint {
        public final TextView view;

        public RatingHint(TextView view) {
            this.view = view;
        }

        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && inputField != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    /** Opens the store page of an app the share needs. */
    public void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
