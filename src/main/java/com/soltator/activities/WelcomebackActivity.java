/*
 * Signs an existing user back in with email and password, Facebook or Google, and can merge a
 * social account into an existing one. Email sign-in checks the fields, swaps the form for a
 * signing-in layout and starts an async login; its results and the social results come back as
 * main-thread EventBus events or listener callbacks. A merge goes through mergeUser, then
 * MergeAccountCallback, then UserFetchCallback, and ends in onUserResult, which saves the profile,
 * starts the data download and leaves the screen. The handlers share signInMenuItem, which stays
 * null until the menu is inflated, along with accountMerged and the inherited mergeEmail,
 * facebookUserId and accessToken fields.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SocialMediaDialogFragmentCompat;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;
import com.soltator.workers.DownloadUserWineDataWorker;

import settings.NetworkUtils;

import analytics.Analytics;
import app.feed.GoogleSignInHelper2;
import app.feed.OnboardingHelper;
import app.feed.ProfileUtils;
import app.login.EmailAuth;
import app.login.SocialLogin;
import app.dispatch2.ActionRunnable;
import app.dispatch2.TaskRunnable;
import app.model2.ApiResponseHolder;
import app.model2.QueryHolder;
import app.model2.ResponseHolder;
import app.model2.ResponseHolder2;
import app.model2.StringHolder;
import app.model2.TextHolder2;
import app.network2.SessionManager;
import app.repository.UserRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import parsing.ErrorParser;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WelcomebackActivity extends RegisterActivity  {
    /**
     * Stays null until onCreateOptionsMenu runs, so every path that touches it checks for null
     * first.
     */
    public MenuItem signInMenuItem;
    public LinearLayout loginLayout;
    public RelativeLayout signingInLayout;
    public TextView forgotPasswordText, incorrectText;
    public TextInputLayoutWithEditText emailInput, passwordInput;
    public View facebookLayout;
    public View googleLayout;
    /**
     * Copied from MergeAccountCallback only after a successful user fetch; when true, onUserResult
     * deletes all local database data before saving the new profile.
     */
    public boolean accountMerged;
    public ScrollView scrollView;
    public static final int defaultCode = 0;


    /**
     * Null-tolerant toggle for the sign-in item, because network callbacks or text watchers can
     * run before the menu is inflated.
     */
    public static void setMenuItemEnabled(WelcomebackActivity activity, MenuItem menuItem, boolean enabled) {
        if(menuItem != null) menuItem.setEnabled(enabled);
    }

    /**
     * Keeps the provider and the merge flag with the call, so the response can pick
     * provider-specific failure UI and pass the flag on to the user fetch.
     */
    public static class MergeAccountCallback implements Callback<Void> {
        public final WelcomebackActivity activity;
        public final boolean accountMerged;
        public final SocialProvider provider;

        public MergeAccountCallback(WelcomebackActivity activity, boolean accountMerged, SocialProvider provider) {
            this.activity = activity;
            this.accountMerged = accountMerged;
            this.provider = provider;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // When response.isSuccessful() holds, the sign-in button is enabled again and the user is fetched
            // before any result is applied. accountMerged is only set after that fetch returns.
            if(response.isSuccessful()) {
                setMenuItemEnabled(activity, activity.signInMenuItem, true);

                // Passing this callback lets UserFetchCallback reach both the activity and the
                // accountMerged flag once the user arrives.
                activity.apiService.getUser(null).enqueue(new UserFetchCallback(this));
            } else {
                // On an unsuccessful merge, FB only shows a message, EMAIL also restores the login
                // form and error text, and GOOGLE goes through onGoogleLoginFailed; any other
                // provider gets only the dismissed progress and re-enabled menu item.
                activity.dismissProgress();
                setMenuItemEnabled(activity, activity.signInMenuItem, true);

                if (provider == SocialProvider.FB) {
                    activity.showErrorMessage(activity.getString(R.string.combine_with_account_failed));

                } else if (provider == SocialProvider.EMAIL) {
                    activity.showErrorMessage(activity.getString(R.string.combine_with_account_failed));
                    activity.loginLayout.setVisibility(View.VISIBLE);
                    activity.signingInLayout.setVisibility(View.GONE);
                    activity.incorrectText.setVisibility(View.VISIBLE);
                    if (activity.signInMenuItem != null) activity.signInMenuItem.setEnabled(true);
                } else if (provider == SocialProvider.GOOGLE) {
                    activity.onGoogleLoginFailed();
                }
            }
        }

        /**
         * A failed merge call dismisses the progress indicator, shows the login form again and
         * enables the menu item.
         */
        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            activity.showError(activity.getString(R.string.try_again_when_you_are_online));
        }
    }

    /**
     * Second step of a merge: loads the signed-in user and passes it to onUserResult, or reports
     * the failure inline and as a message.
     */
    public static class UserFetchCallback implements Callback<UserBackend> {
        public final MergeAccountCallback mergeCallback;

        public UserFetchCallback(MergeAccountCallback mergeCallback) {
            this.mergeCallback = mergeCallback;
        }

        @Override
        public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
            if (response.isSuccessful()) {
                // The merge flag is stored before onUserResult runs, because that method reads
                // accountMerged to decide whether to wipe local data.
                mergeCallback.activity.accountMerged = mergeCallback.accountMerged;
                UserBackend user =  response.body();
                // A body whose id is zero or negative counts as a failed login; a positive id
                // always goes to onUserResult with flags 2, which logs the Facebook sign-in method
                // whatever the merge provider was.
                if(user.getId() > 0) {
                    mergeCallback.activity.onUserResult(user, 2);
                    // Runs after onUserResult, which has already started the next screen and
                    // called finish.
                    OnboardingHelper.enabled = false;
                } else {
                    mergeCallback.activity.showError(mergeCallback.activity.getString(R.string.the_password_is_not_correct));
                    mergeCallback.activity.showErrorMessage(mergeCallback.activity.getString(R.string.login_failed));
                }
            } else {
                // A non-success HTTP status is reported the same way as a transport failure:
                // inline connectivity text plus a connectivity message.
                mergeCallback.activity.showError(mergeCallback.activity.getString(R.string.try_again_when_you_are_online));
                mergeCallback.activity.showErrorMessage(mergeCallback.activity.getString(R.string.networkconnectivity_title));
            }
        }

        @Override
        public void onFailure(Call<UserBackend> call, Throwable t) {
            mergeCallback.activity.showError(mergeCallback.activity.getString(R.string.try_again_when_you_are_online));
            mergeCallback.activity.showErrorMessage(mergeCallback.activity.getString(R.string.networkconnectivity_title));
        }
    }

    @Override
    public void mergeUser(SocialProvider provider, String token, boolean shouldAlwaysMerge) {
        MergeAccountCallback callback = new MergeAccountCallback(this, shouldAlwaysMerge, provider);
        apiService.mergeUser(token, shouldAlwaysMerge ? 1 : 0).enqueue(callback);
    }

    // Called when facebook gets profile
    @Override
    public void onFacebookProfile(JSONObject object, boolean success) {
        if (!success || !NetworkUtils.isNetworkAvailable()) {
            onSocialLoginFailed();
            return;
        }

        // Before we can login to soltator with facebook we must make sure we have a facebook token
        if (AccessToken.getCurrentAccessToken() == null || TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())) {
            onSocialLoginFailed();
            return;
        }

        if (object != null) {
            facebookUserId = object.optString("id");
            accessToken = AccessToken.getCurrentAccessToken().getToken();
        } else {
            accessToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : null;
            facebookUserId = CoreApplication.instance.getPreferences().getString("facebook_user_id", null);
        }

        if (facebookUserId != null && accessToken != null) {
            showProgress();
            SocialLogin.reauthenticateFacebook(facebookUserId, accessToken);
        }
    }

    @Override
    public void onSocialLoginFailed() {
        facebookLayout.setEnabled(true);
        showError(getString(R.string.unable_to_login_try_again_when_you_are_online));
        analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_SOCIAL_FAIL);
    }

    @Override
    public void onGoogleLoginFailed() {
        googleLayout.setEnabled(true);

        showError(getString(R.string.unable_to_login_try_again_when_you_are_online));
        analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_SOCIAL_FAIL);
        showErrorMessage(getResources().getString(R.string.google_plus_login_failed));
    }

    @Override
    public void retryLogin() {
        apiService.requestOAuthTokenExternal("external", SocialNetwork.facebook, AccessToken.getCurrentAccessToken().getToken(), facebookUserId,
                "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET").enqueue(new Callback<OAuth>() {
            @Override
            public void onResponse(Call<OAuth> call, Response<OAuth> response) {
                // Both the success branch and a transport failure open the merge dialog with code
                // 2. An unsuccessful response is reported as a failed social login.
                if (response.isSuccessful()) {
                    showMergeDialog(2);
                } else {
                    onSocialLoginFailed();
                }
            }

            @Override
            public void onFailure(Call<OAuth> call, Throwable t) {
                Log.e("WelcomebackActivity", "onFailure");
                showMergeDialog(2);
            }
        });
    }



    @Override
    public void startGoogleLogin() {
        if (NetworkUtils.isNetworkAvailable()) {
            GoogleSignInHelper2.getInstance().signInWithGoogle(this, this);
        } else {
            showErrorMessage(getString(R.string.internet_not_available));
        }
    }

    //this method will make loginLayout to show it is used basically when credentials are wrong.
    public void showError(String message) {

        dismissProgress();

        loginLayout.setVisibility(View.VISIBLE);
        signingInLayout.setVisibility(View.GONE);
        incorrectText.setVisibility(View.VISIBLE);

        // After we failed login we allow the text to have more than one line.
        incorrectText.setSingleLine(false);

        incorrectText.setText(message);


        if (signInMenuItem != null) {
            signInMenuItem.setEnabled(true);
        }
    }

    public final void signInWithEmail() {
        String em = emailInput.getText().trim();
        String pass = passwordInput.getText();

        if (em.length() > 0 && pass.length() > 0) {
            ProfileUtils.toggleSoftKeyboard(this);
            if (NetworkUtils.isNetworkAvailable()) {
                if (signInMenuItem != null) {
                    signInMenuItem.setEnabled(false);
                }

                loginLayout.setVisibility(View.GONE);
                signingInLayout.setVisibility(View.VISIBLE);

                // Validation happens after the layouts have been swapped, so an invalid address
                // briefly shows the signing-in layout before the else branch below puts the form
                // back.
                boolean validEmail = em.trim().length() != 0 && Patterns.EMAIL_ADDRESS.matcher(em).matches();

                if(!validEmail) {
                    analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_ERROR_NON_INVALID_EMAIL);

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    // Any earlier dialog under the same tag is removed in the same transaction, so
                    // repeated attempts do not stack several notification dialogs.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    NotificationDialogFragment fragment = NotificationDialogFragment.newInstance(getString(R.string.app_name), getString(R.string.please_enter_valid_email_id), 0);
                    fragment.show(ft, "notificationDialog");
                }


                if(validEmail) {
                    showProgress();
                    // The result does not come back here; this screen reacts to the EventBus
                    // handlers and onUserResult below.
                    EmailAuth.loginEmailAsync(em, pass);
                } else {
                    loginLayout.setVisibility(View.VISIBLE);
                    signingInLayout.setVisibility(View.GONE);
                }

            } else {
                //network is not available for login
                showError(getString(R.string.unable_to_login_try_again_when_you_are_online));
            }

        }
    }

    @Override
    public void onEmpty() {
        onGoogleLoginFailed();
    }

    @Override
    public void onPairResult(String userId, String token) {
        // The stored Google user id defaults to an empty string when none is saved; it goes with
        // the new userId to TaskRunnable on a new thread, off the main thread.
        String currentUserId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
        new Thread(new TaskRunnable(currentUserId, userId)).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the Google sign-in helper can finish its flow from the activity
        // result.
        GoogleSignInHelper2.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_BACK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the forgot-password view is handled; the typed email is trimmed and passed on so
        // the next screen can prefill it.
        if (view.getId() == R.id.txtForgotYourPassword) {        //clicked for forgot password
            analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_BUTTON__FORGOT_YOUR_PASSWORD);
            Intent intent = new Intent(this, NewPasswordActivity.class);
            intent.putExtra("email", emailInput.getText().toString().trim());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, and the views must be bound before
        // the listeners and intent extras below use them.
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("Android - Welcome back");

        setContentView(R.layout.welcome_back);

        appUserId = CoreApplication.getUserId();



        loginLayout = (LinearLayout) findViewById(R.id.rlForLogin);
        signingInLayout = (RelativeLayout) findViewById(R.id.rlForSigningIn);
        forgotPasswordText = (TextView) findViewById(R.id.txtForgotYourPassword);
        emailInput = (TextInputLayoutWithEditText) findViewById(R.id.til_email);
        incorrectText = (TextView) findViewById(R.id.incorrect_TextView);
        passwordInput = (TextInputLayoutWithEditText) findViewById(R.id.til_password);
        scrollView = (ScrollView) findViewById(com.facebook.R.id.scrollView);

        forgotPasswordText.setOnClickListener(this);
        emailInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every email edit schedules a scroll to the bottom of the form 500 ms later, so
                // that part of the form comes into view.
                scrollView.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 500);

                // The sign-in item is enabled only when both fields have text; this watcher checks
                // the email length without trimming it.
                if (emailInput.getText().length() > 0) {

                    if (passwordInput.getText().length() > 0) {
                        if(signInMenuItem != null) {
                            signInMenuItem.setEnabled(true);
                        }
                    } else {
                        if (signInMenuItem != null) {
                            signInMenuItem.setEnabled(false);
                        }
                    }
                } else {
                    if (signInMenuItem != null) {
                        signInMenuItem.setEnabled(false);
                    }
                }
            }
        });
        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule as the email watcher, but here the email is trimmed, so an email of
                // only spaces keeps the item disabled.
                if (passwordInput.getText().length() > 0) {

                    if (emailInput.getText().trim().length() > 0) {
                        if(signInMenuItem != null) {
                            signInMenuItem.setEnabled(true);
                        }
                    } else {
                        if (signInMenuItem != null) {
                            signInMenuItem.setEnabled(false);
                        }
                    }
                } else {
                    if (signInMenuItem != null) {
                        signInMenuItem.setEnabled(false);
                    }
                }
            }
        });

        passwordInput.getEditText().setOnEditorActionListener((textView, keyCode, keyEvent) -> {

            // The keyboard's Go action on the password field starts the same sign-in as the menu
            // item; returning true consumes the action.
            if (keyCode == EditorInfo.IME_ACTION_GO) {
                signInWithEmail();

                return true;
            }

            return false;
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewUtils.setActionBarTypeface(this);

        Bundle extras = getIntent().getExtras();
        // Extras can prefill both fields; only when a password is passed is an ActionRunnable
        // posted on the password field, 500 ms later.
        if (extras != null) {

            if (extras.containsKey("email")) {
                emailInput.setText(extras.getString("email"));
            }
            if (extras.containsKey("password")) {
                passwordInput.setText(extras.getString("password"));
                passwordInput.postDelayed(new ActionRunnable(this, 5), 500);
            }

        }


        analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_SCREEN_SCREEN_SHOW);

        facebookLayout = findViewById(R.id.fbRegistration_Layout);
        googleLayout = findViewById(R.id.googleRegistration_Layout);

        // The click is logged before the Facebook login starts; its result comes back through
        // onFacebookProfile and the event handlers.
        facebookLayout.setOnClickListener(v -> {
            analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_FB);
            loginWithFacebook(false, true);
        });
        googleLayout.setOnClickListener(v -> startGoogleLogin());
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.welcome_back, menu);

        // Caches the item so text watchers and callbacks can enable or disable it later.
        signInMenuItem = menu.findItem(R.id.action_signin);

        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolder2 event) {
        dismissProgress();

        if (event.response != null) {

            ErrorResponse response = ErrorParser.parseError(event.response);

            String error = null;

            if (response != null && response.getError() != null) {
                error = response.getError().getMessage();
            } else {
                error = getString(R.string.oops_error);
            }

            if (!TextUtils.isEmpty(error)) {
                if (error.contains("credentials were incorrect")) {
                    analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_ERROR_NON_EXIST_EMAIL);
                    showError(getString(R.string.credential_wrong));
                } else {
                    showError(error);
                }
            } else {
                showErrorMessage(getString(R.string.networkconnectivity_title));
            }
        } else {
            showErrorMessage(getString(R.string.networkconnectivity_title));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder2 event) {
        dismissProgress();

        mergeEmail = event.text;
        showMergeDialog(3);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        // If both a stored Facebook email and a non-empty alias for the current user exist, the
        // credential is saved through the Google helper; otherwise the Facebook token exchange is
        // retried.
        facebookLayout.setEnabled(true);

        mergeEmail = event.value;
        User user = UserRepository.getCurrentUser();

        String userEmail = CoreApplication.instance.getPreferences().getString("facebook_email", "");
        if(!userEmail.isEmpty() && user != null && !user.getAlias().isEmpty()) {
            GoogleSignInHelper2.getInstance().saveFacebookCredential(this, user.getAlias(), userEmail, this);
        } else {
            retryLogin();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home logs and closes the screen, and sign-in logs and runs the email flow. Any other
        // item goes to super, but the method still returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_BACK);


                supportFinishAfterTransition();
                return true;
            case R.id.action_signin:
                analytics.logEvent(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_SIGN_IN);
                signInWithEmail();
                return true;
        }

        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onSuccess() {
        retryLogin();
    }

    @Override
    public void onUserResult(UserBackend user, int flags) {

        if (accountMerged) {
            DatabaseHelper.deleteAllData();
        }
        if (flags == 1) {
            analytics.logLoginMethod(Analytics.SignInMethod.EMAIL);
        } else if (flags == 2) {
            analytics.logLoginMethod(Analytics.SignInMethod.FACEBOOK);
        } else if (flags == 3) {
            analytics.logLoginMethod(Analytics.SignInMethod.GOOGLE);
        }

        if (user != null) {
            SessionManager.saveUserProfile(user);
            ProfileUtils.logUserRegistrationStats(user);

            analytics.setUserId(String.valueOf(user.getId()));
        }

        if (getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            analytics.logEvent(Analytics.AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_EXISTING_ACCOUNT);
        }

        // The download is queued after the profile has been saved and, after a merge, after the
        // local data was deleted.
        DownloadUserWineDataWorker.enqueueDownload();

        // Mark the profile as modified
        CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).apply();

        CoreApplication.instance.getPreferences().edit().putBoolean("fresh_intallation", false).apply();

        // The result is set before finishing so the calling screen receives RESULT_OK.
        setResult(RESULT_OK);

        // Outside the purchase flow the main screen opens; inside it, RegisterActivity is started
        // with arg_close set.
        if (!getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false))
            ProfileUtils.openMainActivity(this, true, false, false);
        else {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("arg_close", true);
            startActivity(intent);
        }
        supportFinishAfterTransition();
    }

    @Override
    public void onFailure() {
        retryLogin();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryHolder event) {
        googleLayout.setEnabled(true);
        mergeEmail = event.query;
        showDefaultMergeDialog();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiResponseHolder event) {
        // A 403 on the Google path opens the profile screen for a new social sign-up; any other
        // response, including a null one, is a Google login failure.
        if (event.response != null && event.response.code() == 403) {
            googleLayout.setEnabled(true);
            ProfileUtils.openProfileAfterSignUp(this, SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE,false);
        } else {
            onGoogleLoginFailed();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolder event) {
        // Same 403 rule as the Google handler, applied to Facebook: a 403 opens the profile
        // sign-up screen and anything else is a social login failure.
        if (event.response != null && event.response.code() == 403) {
            facebookLayout.setEnabled(true);
            ProfileUtils.openProfileAfterSignUp(this, SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
        } else {
            onSocialLoginFailed();
        }
    }
}
