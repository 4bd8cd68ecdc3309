/*
 * Handles the server reply to saving a new profile. On success it mirrors the returned user into
 * shared preferences, can link Facebook, and then either continues to the next screen or starts a
 * Google sign-in. On an error it reads the error code from the body: code "1-5" leads to a toast
 * or to account verification, and anything else re-enables the done menu item. The progress dialog
 * is dismissed on every path, failures included.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import android.view.View;
import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.activities.NewProfileActivity;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.feed.FacebookConnector;
import app.feed.GoogleSignInHelper2;
import app.feed.ImageUrlHelper;
import app.feed.ProfileUtils;
import app.feed.ImageUriResolver;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public class ProfileSaveCallback implements Callback<UserBackend> {
    public final NewProfileActivity activity;

    public ProfileSaveCallback(NewProfileActivity newProfileActivity) {
        this.activity = newProfileActivity;
    }

    @Override // network.Callback
    public void onResponse(Call<UserBackend> apiCall, Response<UserBackend> apiResponse) {
        Uri uri;
        if (apiResponse.isSuccessful()) {
            this.activity.dismissDialog();
            UserBackend body = apiResponse.body();
            SharedPreferences.Editor edit = this.activity.preferences.edit();
            // Credentials typed in this session mark the profile as modified and the install as no
            // longer fresh.
            if (!TextUtils.isEmpty(this.activity.email) && !TextUtils.isEmpty(this.activity.password)) {
                edit.putString("user_name", this.activity.savedEmail).putBoolean("profile_modified", true).putBoolean("fresh_intallation", false);
            }
            edit.putString("pref_key_first_name", this.activity.firstNameEdit.getText().toString()).putString("pref_key_last_name", this.activity.lastNameEdit.getText().toString());
            // The email field only overrides the saved user name when it is shown.
            if (this.activity.emailEdit.getVisibility() == View.VISIBLE) {
                edit.putString("user_name", this.activity.emailEdit.getText().toString());
            }
            WineImageBackend wineImageBackend = body.image;
            // The logo preference is removed when the response has no image or no variations, so
            // an old logo does not linger.
            if (wineImageBackend == null || wineImageBackend.variations == null) {
                uri = null;
            } else {
                uri = ImageUriResolver.getImageUriFromVariations(wineImageBackend.variations);
            }
            if (uri != null) {
                edit.putString("pref_key_logo", uri.toString());
            } else {
                edit.remove("pref_key_logo");
            }
            WineImage wineImage = body.background_image;
            // The default background is not stored; it removes the preference just as a missing
            // image does.
            if (wineImage == null || "//images.winecellar.example/users/backgrounds/default_1.jpg".equals(wineImage.getLocation())) {
                edit.remove("preference_profile_background");
            } else {
                edit.putString("preference_profile_background", ImageUrlHelper.normalizeUrl(body.background_image.getLocation()));
            }
            // The key includes the user id, so the flag is per user. This apply commits what has
            // been set so far, and the same editor takes more values and is applied again below.
            edit.putBoolean("new_user_my_wines" + this.activity.userId, true).apply();
            final boolean booleanExtra = this.activity.getIntent().getBooleanExtra("mergeFromFacebook", false);
            final boolean booleanExtra2 = this.activity.getIntent().getBooleanExtra("mergeFromGoogleplus", false);
            // Either merge extra on the intent triggers setting the profile-modified flags.
            if (booleanExtra || booleanExtra2) {
                CoreApplication.getUserId();
                ProfileUtils.setProfileModifiedFlags();
            }
            String token = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : null;
            String string = this.activity.preferences.getString("facebook_user_id", "");
            long userId2 = CoreApplication.getUserId();
            // Facebook is connected only when there is a positive user id, a current access token
            // and a stored Facebook user id; e.g. a user id of 0 skips it.
            if (userId2 > 0 && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(string)) {
                new FacebookConnector().connectFacebook(this.activity.getResources(), this.activity.restInterface, string, token);
            }
            String string2 = this.activity.preferences.getString("googleplus_user_id", "");
            edit.putString("pref_key_bio", body.getBio());
            edit.putString("pref_key_website", body.getWebsite());
            edit.putString("pref_key_alias", body.getAlias());
            // Country and state are left alone when the response has no address, and an empty
            // state removes the stored one.
            if (body.getAddress() != null) {
                edit.putString("pref_key_country", body.getAddress().country);
                if (!TextUtils.isEmpty(body.getAddress().state)) {
                    edit.putString("pref_key_state", body.getAddress().state);
                } else {
                    edit.remove("pref_key_state");
                }
            }
            // Visibility is stored as its enum ordinal, so reordering that enum changes what saved
            // values mean.
            edit.putInt("pref_key_activity_visibility", body.getVisibility().ordinal());
            edit.apply();
            // A stored Google user id together with a positive user id starts Google sign-in, with
            // the activity passed for both arguments; otherwise the flow moves straight to the
            // next screen.
            if (TextUtils.isEmpty(string2) || userId2 <= 0) {
                this.activity.goToNextScreen();
                return;
            } else {
                GoogleSignInHelper2.getInstance().signInWithGoogle(this.activity, this.activity);
                return;
            }
        }
        this.activity.dismissDialog();
        try {
            // The code is matched case-insensitively. With email and password entered, the user
            // gets the already-registered toast and can retry; without them, verification opens
            // and the done item stays as it was.
            if ("1-5".equalsIgnoreCase(new JSONObject(apiResponse.errorBody().string()).optString("code"))) {
                if (!TextUtils.isEmpty(this.activity.email) && !TextUtils.isEmpty(this.activity.password)) {
                    CoreApplication.showToast(this.activity.getString(R.string.email_already_registered));
                    this.activity.doneMenuItem.setEnabled(true);
                } else {
                    this.activity.openVerifyAccount();
                }
                return;
            }
            this.activity.doneMenuItem.setEnabled(true);
        } catch (JSONException | IOException e) {
            Log.e("NewProfileActivity", "Exception: ", e);
            this.activity.doneMenuItem.setEnabled(true);
        }
    }

    @Override // network.Callback
    public void onFailure(Call<UserBackend> apiCall, Throwable th) {
        // A failure only dismisses the dialog; the done item stays as it was.
        this.activity.dismissDialog();
    }
}
