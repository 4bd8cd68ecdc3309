/*
 * Wraps a GoogleApiClient for Google sign-in, the Credentials API and a one-shot location lookup.
 * signIn builds the client with both auth APIs and stores it in apiClient, which the other methods
 * read. When the client connects, any pendingCredential is saved. handleCredential routes a stored
 * credential by account type: Google accounts get a rebuilt client and a silent sign-in, whose
 * result flows through handleSignInResult into saveCredential. Other account types hand off to the
 * callback's screen or to email login.
 */
package app.feed;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

import android.accounts.Account;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.soltator.CoreApplication;
import com.soltator.activities.OOTB;
import crash.CrashReporter;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.login.EmailAuth;

/**
 * Handles Google Sign-In and Credentials API interactions.
 */
public class GoogleSignInHelper {
    /**
     * Client id given to enableAutoManage when an activity is set.
     */
    public static final int INITIAL_CODE = 0;

    public final Context context;
    public GoogleApiClient apiClient;
    /**
     * Must be set before signIn for the client to follow this activity's lifecycle; it is also the
     * resolving activity for credential saves and the one signOut detaches from.
     */
    public FragmentActivity activity = null;
    /**
     * Credential waiting to be saved. saveCredential sets it, onConnected retries it, and it is
     * cleared after a successful or unresolvable save.
     */
    public Credential pendingCredential;
    public boolean signInPending = false;
    public Credential savedCredential;

    /**
     * Declares no methods. The Facebook and email branches of handleCredential cast it to OOTB, so
     * callers reaching them must pass an OOTB.
     */
    public interface SignInCallback {
    }

    public GoogleSignInHelper(Context context) {
        this.context = context;
    }

    /**
     * Replaces apiClient with a newly built client; a non-null accountName preselects that
     * account. No connect call is made here, and a build failure is only logged, leaving apiClient
     * as it was.
     */
    public void signIn(String accountName) {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        if (accountName != null) {
            gsoBuilder.setAccountName(accountName);
        }
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(context);
        apiClientBuilder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnectionSuspended(int i) {
            }

            @Override
            public void onConnected(Bundle bundle) {
                // Retries a save attempted before the client was connected; saveCredential ignores
                // a null credential.
                GoogleSignInHelper.this.saveCredential(GoogleSignInHelper.this.pendingCredential);
            }
        });
        apiClientBuilder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Log.w("q2", "onConnectionFailed");
            }
        });
        apiClientBuilder.addApi(Auth.CREDENTIALS_API);
        // Adds the sign-in API together with its options and implied scopes.
        GoogleSignInOptions signInOptions = gsoBuilder.build();
        apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions);
        if (this.activity != null) {
            apiClientBuilder.enableAutoManage(this.activity, INITIAL_CODE, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.w("q2", "onConnectionFailed:" + connectionResult);
                }
            });
        }
        try {
            this.apiClient = apiClientBuilder.build();
        } catch (IllegalStateException e) {
            Log.e("q2", "IllegalStateException: " + e);
        }
    }

    /**
     * Returns null before signIn has built apiClient or without fine-location permission.
     * Otherwise it reads the cached fix and opens a separate location client for one high-accuracy
     * update. It waits up to 5 + 3 + 3 = 11 seconds in total: connect, request registration, then
     * the fix.
     */
    public Location getLastLocation(Context context) {
        if (this.apiClient == null || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
        Location lastLocation = locationApi.getLastLocation(this.apiClient);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(LocationServices.API);
        GoogleApiClient locationClient = builder.build();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Blocks until the location client is connected.
        // This blocking connect throws when called on the main thread, so getLastLocation must run
        // off the UI thread.
        // Waits at most five seconds for the location client to connect.
        locationClient.blockingConnect(5L, timeUnit);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // With one update the listener fires at most once, and compareAndSet keeps only the first
        // fix.
        locationRequest.setNumUpdates(1);
        // If the connect timed out, no update is requested and the cached location is returned.
        if (locationClient.isConnected()) {
            final AtomicReference<Location> freshLocation = new AtomicReference<>();
            final CountDownLatch fixLatch = new CountDownLatch(1);
            // The fix is delivered on the main looper, so a caller on the main thread would block
            // the very thread that must deliver it.
            locationApi.requestLocationUpdates(locationClient, locationRequest, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The update is held aside and, if it arrives in time, overwrites the earlier
                    // last location; with no earlier location it is dropped and null is returned.
                    freshLocation.compareAndSet(null, location);
                    fixLatch.countDown();
                }
            }, Looper.getMainLooper()).await(3L, timeUnit);
            try {
                // On timeout freshLocation stays null and the cached location is returned
                // unchanged.
                fixLatch.await(3L, timeUnit);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for callers, then carries on with whatever fix has
                // arrived.
                Thread.currentThread().interrupt();
            }
            Location fresh = freshLocation.get();
            if (lastLocation != null && fresh != null) {
                lastLocation.set(fresh);
            }
        }
        // Disconnects only the temporary location client; apiClient is untouched.
        locationClient.disconnect();
        return lastLocation;
    }

    /**
     * Returns at once without apiClient. On success it starts SignInRefreshThread, logs the
     * account's email, name and photo URL, then saves a Google-typed credential built from them.
     * Any exception is reported to the crash reporter, not thrown.
     */
    public final void handleSignInResult(GoogleSignInResult response, SignInCallback callback) {
        Objects.toString(response == null ? "null" : response.getStatus());
        CrashReporter.getInstance().log("handleGoogleSignIn");
        if (this.apiClient == null) {
            return;
        }
        try {
            if (response != null && response.isSuccess()) {
                GoogleSignInAccount account = response.getSignInAccount();
                this.apiClient = this.apiClient;
                if (response.isSuccess()) {
                    new SignInRefreshThread(this, response, this.apiClient, callback).start();
                }
                String email = "";
                if (account != null) {
                    email = account.getEmail();
                }
                String displayName = "";
                if (account != null) {
                    displayName = account.getDisplayName();
                }
                Uri photoUri = Uri.EMPTY;
                if (account != null) {
                    photoUri = account.getPhotoUrl();
                }
                CrashReporter.getInstance().log("email: " + email);
                CrashReporter.getInstance().log("displayName: " + displayName);
                CrashReporter.getInstance().log("photoUrl: " + photoUri);
                // This account type is the value handleCredential checks to send the credential
                // back through silent sign-in.
                saveCredential(new Credential.Builder(email).setName(displayName).setProfilePictureUri(photoUri).setAccountType("https://accounts.google.com").build());
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Google credentials rebuild the client for that account id and try silent sign-in, handling a
     * ready result immediately or later through VintageCallbackAdapter. Facebook credentials start
     * Facebook login. Any other type is used as email and password. Both non-Google branches show
     * the progress overlay first.
     */
    public final void handleCredential(Credential credential, SignInCallback callback) {
        if ("https://accounts.google.com".equals(credential.getAccountType())) {
            signIn(credential.getId());
            // Reuses the stored sign-in when its options match the requested ones.
            OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(this.apiClient);
            if (pendingResult.isDone()) {
                handleSignInResult(pendingResult.get(), callback);
            } else {
                pendingResult.setResultCallback(new VintageCallbackAdapter(this, callback));
            }
        } else if ("https://www.facebook.com".equals(credential.getAccountType())) {
            OOTB ootb = (OOTB) callback;
            ootb.binding.progressOverlay.setVisibility(View.VISIBLE);
            ootb.loginWithFacebook(true, false);
        } else {
            String id = credential.getId();
            String password = credential.getPassword();
            ((OOTB) callback).binding.progressOverlay.setVisibility(View.VISIBLE);
            EmailAuth.loginEmailInBackground(id, password);
        }
    }

    /**
     * Ignores null and does nothing without apiClient. The credential is stored in
     * pendingCredential first, so a disconnected client saves it later from onConnected.
     * Resolvable failures go to ResolvingResultCallbacks with request code 3 on the activity.
     */
    public final void saveCredential(Credential credential) {
        if (credential == null) {
            return;
        }
        if (this.apiClient != null) {
            this.pendingCredential = credential;
            if (this.apiClient.isConnected()) {
                Auth.CredentialsApi.save(this.apiClient, this.pendingCredential).setResultCallback(new ResolvingResultCallbacks<Status>(this.activity, 3) {
                    @Override
                    public void onSuccess(Status apiResult) {
                        Status status = apiResult;
                        Objects.toString(status);
                        GoogleSignInHelper.this.pendingCredential = null;
                    }

                    @Override
                    public void onUnresolvableFailure(Status status) {
                        Log.w("q2", "save:FAILURE:" + status);
                        GoogleSignInHelper.this.pendingCredential = null;
                    }
                });
            }
        }
    }

    /**
     * Needs apiClient from signIn. It only detaches the client from the activity's auto-management
     * and leaves apiClient and pendingCredential as they are.
     */
    public void signOut() {
        this.apiClient.stopAutoManage(this.activity);
    }
}
