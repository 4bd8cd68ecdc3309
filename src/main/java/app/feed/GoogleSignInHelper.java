package app.feed;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;
import com.soltator.CoreApplication;
import com.soltator.activities.OOTB;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.login.EmailAuth;

/**
 * Handles Google Sign-In and Credentials API interactions.
 */
public class GoogleSignInHelper {
    public static final int INITIAL_CODE = 0;

    public final Context context;
    public s6.e_2 apiClient;
    public FragmentActivity activity = null;
    public Credential pendingCredential;
    public boolean signInPending = false;
    public Credential savedCredential;

    public interface SignInCallback {
    }

    public GoogleSignInHelper(Context context) {
        this.context = context;
    }

    public void signIn(String accountName) {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.M1);
        gsoBuilder.d = true;
        gsoBuilder.d("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        gsoBuilder.e = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
        if (accountName != null) {
            // The account name is checked before it is wrapped into an Account of type com.google.
            b1.c_2.A(accountName);
            gsoBuilder.f = new Account(accountName, "com.google");
        }
        s6.e_2.a_2 apiClientBuilder = new s6.e_2.a_2(context);
        apiClientBuilder.n.add(new s6.e_2.b_2() {
            @Override
            public void k(int i) {
                int unused = GoogleSignInHelper.INITIAL_CODE;
            }

            @Override
            public void n(Bundle bundle) {
                int unused = GoogleSignInHelper.INITIAL_CODE;
                // Once connected, any credential queued while disconnected is saved.
                GoogleSignInHelper.this.saveCredential(GoogleSignInHelper.this.pendingCredential);
            }
        });
        apiClientBuilder.o.add(new s6.e_2.c_2() {
            @Override
            public void m(ConnectionResult connectionResult) {
                int unused = GoogleSignInHelper.INITIAL_CODE;
                Log.w("q2", "onConnectionFailed");
            }
        });
        apiClientBuilder.a(i6.a_2.a);
        // Adds the sign-in API together with its options and implied scopes.
        s6.a_2 signInApi = i6.a_2.b;
        GoogleSignInOptions signInOptions = gsoBuilder.a();
        b1.c_2.D(signInApi, "Api must not be null");
        apiClientBuilder.g.put(signInApi, signInOptions);
        s6.a_2.e_2 clientBuilder = signInApi.a;
        b1.c_2.D(clientBuilder, "Base client builder must not be null");
        List impliedScopes = clientBuilder.getImpliedScopes(signInOptions);
        apiClientBuilder.b.addAll(impliedScopes);
        apiClientBuilder.a.addAll(impliedScopes);
        // Automatic connection management is enabled only when an activity is set, so it must be
        // assigned before signIn.
        if (this.activity != null) {
            apiClientBuilder.c(this.activity, INITIAL_CODE, new s6.e_2.c_2() {
                @Override
                public void m(ConnectionResult connectionResult) {
                    int unused = GoogleSignInHelper.INITIAL_CODE;
                    Log.w("q2", "onConnectionFailed:" + connectionResult);
                }
            });
        }
        // A failed build is only logged, leaving apiClient as it was, possibly null.
        try {
            this.apiClient = apiClientBuilder.b();
        } catch (IllegalStateException e) {
            Log.e("q2", "IllegalStateException: " + e);
        }
    }

    public Location getLastLocation(Context context2) {
        // Without a client or fine location permission, no location is returned.
        if (this.apiClient == null || ContextCompat.checkSelfPermission(context2, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return null;
        }
        m7.b_2 locationApi = m7.g_2.b;
        Location lastLocation = locationApi.getLastLocation(this.apiClient);
        s6.e_2.a_2 builder = new s6.e_2.a_2(context2);
        builder.a(m7.g_2.a);
        s6.e_2 build = builder.b();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Blocks until the location client is connected.
        t6.t0_2 clientImpl = (t6.t0_2) build;
        // This blocking connect throws when called on the main thread, so getLastLocation must run
        // off the UI thread.
        b1.c_2.G(Looper.myLooper() != Looper.getMainLooper(), "blockingConnect must not be called on the UI thread");
        b1.c_2.D(timeUnit, "TimeUnit must not be null");
        clientImpl.c.lock();
        try {
            Integer signInMode = clientImpl.W1;
            if (signInMode == null) {
                clientImpl.W1 = t6.t0_2.t(clientImpl.P1.values(), false);
            } else if (signInMode.intValue() == 2) {
                throw new IllegalStateException("Cannot call blockingConnect() when sign-in mode is set to SIGN_IN_MODE_OPTIONAL. Call connect(SIGN_IN_MODE_OPTIONAL) instead.");
            }
            Integer mode = clientImpl.W1;
            Objects.requireNonNull(mode, "null reference");
            clientImpl.x(mode);
            clientImpl.d.x = true;
            t6.m1_2 connection = clientImpl.q;
            Objects.requireNonNull(connection, "null reference");
            // Waits at most five seconds for the location client to connect.
            connection.b(5L, timeUnit);
        } finally {
            clientImpl.c.unlock();
        }
        LocationRequest locationRequest = LocationRequest.C0();
        // A single high-accuracy update is requested, waited on for at most three seconds.
        locationRequest.o1(100);
        locationRequest.n1(1);
        if (build.m()) {
            locationApi.requestLocationUpdates(build, locationRequest, new m7.f_2() {
                @Override
                public void onLocationChanged(Location location) {
                    // The update overwrites the earlier last location in place; with no earlier
                    // location it is dropped and null is returned.
                    if (lastLocation != null) {
                        lastLocation.set(location);
                    }
                }
            }, Looper.getMainLooper()).await(3L, timeUnit);
        }
        return lastLocation;
    }

    public final void handleSignInResult(o6.c_2 response, SignInCallback callback) {
        Objects.toString(response == null ? "null" : response.a);
        CoreApplication.logger.log("handleGoogleSignIn");
        // Results arriving before a client exists are ignored.
        if (this.apiClient == null) {
            return;
        }
        try {
            if (response != null && response.a.X0()) {
                GoogleSignInAccount account = response.c;
                this.apiClient = this.apiClient;
                if (response.a.X0()) {
                    new GoogleCredentialSaver(this, response, this.apiClient, callback).start();
                }
                String email = "";
                if (account != null) {
                    email = account.q;
                }
                String displayName = "";
                if (account != null) {
                    displayName = account.x;
                }
                Uri photoUri = Uri.EMPTY;
                if (account != null) {
                    photoUri = account.y;
                }
                CoreApplication.logger.log("email: " + email);
                CoreApplication.logger.log("displayName: " + displayName);
                CoreApplication.logger.log("photoUrl: " + photoUri);
                // Saves a Google-provider credential built from the account, using empty values
                // where the account is missing.
                saveCredential(new Credential(email, displayName, photoUri, null, null, "https://accounts.google.com", null, null));
            }
        } catch (Exception e) {
            CoreApplication.logger.logException(e);
        }
    }

    public final void handleCredential(Credential credential, SignInCallback callback) {
        // The credential's provider decides the route: Google goes through silent sign-in,
        // Facebook and password credentials through the callback's login, which must be an OOTB.
        if ("https://accounts.google.com".equals(credential.y)) {
            signIn(credential.a);
            o6.a_2 signInApi = i6.a_2.d;
            s6.e_2 client = this.apiClient;
            Objects.requireNonNull((p6.f_2) signInApi);
            Context clientContext = client.k();
            GoogleSignInOptions requestedOptions = ((p6.g_2) client.j(i6.a_2.f)).a;
            y6.a_2 signInLogger = p6.o_2.a;
            signInLogger.a("silentSignIn()");
            signInLogger.a("getEligibleSavedSignInResult()");
            Objects.requireNonNull(requestedOptions, "null reference");
            // Reuses the stored sign-in when its options match the requested ones.
            p6.p_2 optionsStore = p6.p_2.a(clientContext);
            GoogleSignInOptions savedOptions;
            synchronized (optionsStore) {
                savedOptions = optionsStore.c;
            }
            o6.c_2 savedResult = null;
            if (savedOptions != null) {
                Account savedAccount = savedOptions.d;
                Account requestedAccount = requestedOptions.d;
                if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
                        && !requestedOptions.x
                        && (!requestedOptions.q || savedOptions.q && v6.j_2.a(requestedOptions.H1, savedOptions.H1))
                        && new HashSet<>(savedOptions.C0()).containsAll(new HashSet<>(requestedOptions.C0()))) {
                    p6.p_2 accountStore = p6.p_2.a(clientContext);
                    GoogleSignInAccount savedSignInAccount;
                    synchronized (accountStore) {
                        savedSignInAccount = accountStore.b;
                    }
                    // The stored account counts only while it is more than five minutes from expiry.
                    if (savedSignInAccount != null && System.currentTimeMillis() / 1000L < savedSignInAccount.I1 - 300L) {
                        savedResult = new o6.c_2(savedSignInAccount, Status.y);
                    }
                }
            }
            t6.m_2 pendingResult;
            if (savedResult != null) {
                signInLogger.a("Eligible saved sign in result found");
                BasePendingResult result = new s6.t_2<>(client);
                result.setResult(savedResult);
                pendingResult = new t6.m_2<>(result);
            } else {
                signInLogger.a("trySilentSignIn()");
                com.google.android.gms.common.api.internal.a_2 apiMethod = client.e(new p6.i_2(client, clientContext, requestedOptions));
                pendingResult = new t6.m_2<>(apiMethod);
            }
            // A result that is already available is handled at once; otherwise handling waits for
            // the callback.
            if (pendingResult.a.isReady()) {
                if (!pendingResult.a.isReady()) {
                    throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
                }
                handleSignInResult((o6.c_2) pendingResult.a.await(0L, TimeUnit.MILLISECONDS), callback);
            } else {
                pendingResult.a.setResultCallback(new VintageCallbackAdapter(this, callback));
            }
        } else if ("https://www.facebook.com".equals(credential.y)) {
            OOTB ootb = (OOTB) callback;
            ootb.binding.progressOverlay.setVisibility(View.VISIBLE);
            ootb.loginWithFacebook(true, false);
        } else {
            String id = credential.a;
            String password = credential.x;
            ((OOTB) callback).binding.progressOverlay.setVisibility(View.VISIBLE);
            EmailAuth.signIn(id, password);
        }
    }

    public final void saveCredential(Credential credential) {
        // A null credential is ignored; with no client nothing is queued.
        if (credential == null) {
            return;
        }
        if (this.apiClient != null) {
            this.pendingCredential = credential;
            // When the client is not yet connected the credential stays pending and is saved on
            // connection.
            if (this.apiClient.m()) {
                i6.a_2.c.save(this.apiClient, this.pendingCredential).setResultCallback(new s6.j_2(this.activity, 3) {
                    @Override
                    public void c(s6.l_2 apiResult) {
                        Status status = (Status) apiResult;
                        int unused = GoogleSignInHelper.INITIAL_CODE;
                        Objects.toString(status);
                        // The pending credential is cleared after both success and failure so it
                        // is not saved twice.
                        GoogleSignInHelper.this.pendingCredential = null;
                    }

                    @Override
                    public void d(Status status) {
                        int unused = GoogleSignInHelper.INITIAL_CODE;
                        Log.w("q2", "save:FAILURE:" + status);
                        GoogleSignInHelper.this.pendingCredential = null;
                    }
                });
            }
        }
    }

    public void signOut() {
        // Requires a built client; calling this before signIn fails.
        this.apiClient.p(this.activity);
    }
}
