/*
 * Handles Google sign-in and credential saving through one lazily created shared helper.
 * signInWithGoogle stores the caller's listener and launches the sign-in screen with request code
 * 9001. onActivityResult later parses the returned intent, writes the account's name, picture, id
 * and email into the app preferences, and hands the result to a background job.
 * saveEmailCredential and saveFacebookCredential tag an analytics property, build a Credential and
 * pass it to saveCredential, which reports the outcome of the asynchronous save through an
 * optional callback. createHintIntent separately builds a picker for Google accounts that can
 * return an email hint.
 */
package app.feed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.soltator.CoreApplication;
import com.soltator.tasks.DispatchJob;

import analytics.Analytics;
import app.callbacks.CompletionCallback;
import app.callbacks.ResultListener;
import app.callbacks.SmartLockListener;
import app.dispatch.TaskRunner;

/**
 * Helper class for google
 */
public class GoogleSignInHelper2 {
    /**
     * Handler bound to the main thread's looper, created together with the helper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GoogleSignInHelper2 instance;

    /**
     * Creates the shared helper on the first call; every later call returns that same object.
     */
    public static GoogleSignInHelper2 getInstance() {
        if(instance == null){
            instance = new GoogleSignInHelper2();
        }
        return instance;
    }

    /**
     * Set by signInWithGoogle and kept on the shared instance until the next sign-in.
     * onActivityResult notifies it only when it is non-null.
     */
    public ResultListener listener;
    public SmartLockListener smartLockListener;
    public Credential credential;

    /**
     * Returns a PendingIntent, not a result; the caller must launch it. The request limits the
     * picker to Google accounts and allows email identifiers.
     */
    public PendingIntent createHintIntent(Context context) {
        CredentialsClient mCredentialsClient = Credentials.getClient(context, CredentialsOptions.DEFAULT);

        CredentialPickerConfig credentialPickerConfig = new CredentialPickerConfig.Builder().build();

        HintRequest intentRequest = new HintRequest.Builder()
                .setHintPickerConfig(credentialPickerConfig)
                .setEmailAddressIdentifierSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build();

        return mCredentialsClient.getHintPickerIntent(intentRequest);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sign-in task is parsed before the switch, so it is built for every request code,
        // including 9002 and codes the switch ignores.
        final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        // Case 779 has no break, so it falls into the 9001 handling. Any other request code not
        // listed here is ignored.
        switch (requestCode) {
            case 779:
                if (resultCode != Activity.RESULT_OK) {
                    Log.e("w0", "SAVE: Canceled by user");
                    // Don't return as is still successful sign-in
                }
            // Reached directly for 9001, the code signInWithGoogle uses, and by fall-through from
            // 779.
            case 9001:
                if (task.isSuccessful()) {
                    GoogleSignInAccount signInAccount = task.getResult();
                    if (signInAccount != null) {
                        // The fields go to the application's shared preferences. An absent photo
                        // URL leaves any earlier picture value in place.
                        SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();

                        editor.putString("user_name", signInAccount.getDisplayName()); // NOTE full name

                        Uri imageURI = signInAccount.getPhotoUrl();
                        if (imageURI != null) {
                            editor.putString("googleplus_user_picture", imageURI.toString()); // google account;
                        }

                        editor.putString("googleplus_user_id", signInAccount.getId());
                        editor.putString("googleplus_user_username", signInAccount.getEmail()); // email

                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();

                        // The background DispatchJob receives the helper, the task and the
                        // account, and it starts only when a listener is registered.
                        if (listener != null) {
                            new Thread(new DispatchJob(this, task, signInAccount, 3)).start();
                        }
                    }
                } else {
                    // On a failed task the exception message is logged, and the listener, if any,
                    // hears onEmpty.
                    CoreApplication.instance.logError("w0", "Google error code: " + task.getException().getMessage());
                    if (listener != null) {
                        listener.onEmpty();
                    }
                }
                break;
            case 9002:
                // The parsed task goes to a TaskRunner on a new thread, and nothing here touches
                // preferences or the listener.
                new Thread(new TaskRunner(this, task, 7)).start();
                break;
        }
    }

    public final void saveCredential(Activity activity, Credential credential, final CompletionCallback onCompleted) {
        CredentialsClient mCredentialsClient = Credentials.getClient(activity, CredentialsOptions.DEFAULT);
        // The save runs asynchronously; this method returns before the outcome is known.
        Task<Void> results = mCredentialsClient.save(credential);

        // The caller hears whether the credential was saved; a null callback hears nothing.
        results.addOnCompleteListener(task -> {
            if (onCompleted != null) {
                if (task.isSuccessful()) {
                    onCompleted.onSuccess();
                } else {
                    onCompleted.onFailure();
                }
            }
        });
    }

    public void saveEmailCredential(Activity activity, String name, String userName, String password, @Nullable Uri pictureUrl, CompletionCallback onCompleted) {
        // The "google smart lock" property is set before the save starts, so it is recorded even
        // if the save later fails.
        Analytics.getInstance().tracker.setProperty("google smart lock", "email");
        // The credential is keyed by userName; a null pictureUrl leaves the profile picture unset.
        Credential credential = new Credential.Builder(userName)
                .setName(name)
                .setProfilePictureUri(pictureUrl)
                .setPassword(password)
                .build();
        saveCredential(activity, credential, onCompleted);
    }

    public void saveFacebookCredential(Activity activity, String name, String userId, @Nullable CompletionCallback onCompleted) {
        Analytics.getInstance().tracker.setProperty("google smart lock", "facebook");
        // The user id serves as the credential id; no password is set, and the account type marks
        // the identity provider.
        Credential credential = new Credential.Builder(userId)
                .setName(name)
                .setAccountType(IdentityProviders.FACEBOOK)
                .build();
        saveCredential(activity, credential, onCompleted);
    }

    public void signInWithGoogle(Activity pActivity, ResultListener listener) {
        // The listener must be stored before the sign-in screen opens, because onActivityResult
        // reads it when the result returns.
        this.listener = listener;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").requestProfile().build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(pActivity, gso);
        // Request code 9001 routes the returned intent into the profile-saving branch of
        // onActivityResult.
        pActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), 9001);
    }
}
