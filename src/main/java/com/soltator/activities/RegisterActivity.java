/*
 * Runs the sign-up screen: email sign-up and "already have an account" open other screens with
 * request code 1, while Facebook and Google sign-in run through helpers. Results come back as
 * listener callbacks and as EventBus events, which are received between onStart and onStop. A
 * StringHolder event records the merge email and leads to loginWithFacebookToken, and a
 * QueryHolder event opens the merge dialog. The dialog's combine and discard callbacks call
 * mergeUser, which sends the merge request and then reloads the user. onUserResult stores the
 * profile, resets cached data and moves on to the next screen. The progress dialog, progress bar,
 * button states and merge fields are shared by all of these paths.
 */
package com.soltator.activities;

import org.greenrobot.eventbus.EventBus;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics.Analytics;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.vintage.ui.CacheReset;
import app.vintage.ui.SignalTypeManager;

import app.callbacks.CompletionCallback;
import app.callbacks.ResultListener;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.dialogfragments.MergeAccountDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SocialMediaDialogFragmentCompat;
import com.soltator.views.ViewUtils;
import com.soltator.workers.DownloadUserWineDataWorker;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import app.model2.ApiResponseHolder;
import app.model2.QueryHolder;
import app.model2.ResponseHolder;
import app.model2.StringHolder;

import app.click.UserProfileFragment;

import app.feed.GoogleSignInHelper2;
import app.feed.OnboardingHelper;
import app.feed.ProfileUtils;
import app.feed.UserUpdateListener;

import app.login.SocialLogin;

import app.events.AdventureNotFoundEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import parsing.ErrorParser;

import helpers.ApiRequestHelper;

import app.repository.UserRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network2.SessionManager;

import app.dispatch2.TaskRunnable;

import soltator.web.app.R;

public class RegisterActivity extends BaseFragmentActivity implements UserUpdateListener, MergeAccountDialogFragment.MergeAccountCallbacks,
    View.OnClickListener, ResultListener, CompletionCallback {
  public static final int DEFAULT_CODE = 0;

  public Button emailButton;
  public TextView alreadyAccountText;
  public Button facebookButton;
  public Button googleButton;
  public ProgressDialog progressDialog;
  public ProgressBar progressBar;
  public String facebookUserId;
  /**
   * Set by the QueryHolder and StringHolder events and later sent as the email in every merge
   * request.
   */
  public String mergeEmail;
  /**
   * Captured in onCreate, before any sign-in, and used later for the registration-time analytics.
   */
  public long appUserId;
  public String accessToken;
  /**
   * Becomes true once a StringHolder event arrives; after that, onGoogleLoginFailed and onEmpty no
   * longer show an error or recreate the screen.
   */
  public boolean socialLoginDone;
  /**
   * Copied from the merge flag just before onUserResult, which wipes local data when it is true.
   */
  public boolean mergeAccount;

  public enum SocialProvider {
    FB,
    EMAIL,
    GOOGLE
  }

  @Override
  public void onFacebookProfile(JSONObject user, boolean facebookAuthorized) {
    // Going on requires Facebook authorization, a network connection and a non-empty current
    // token; if any is missing, the attempt counts as a social login failure.
    if (facebookAuthorized && NetworkUtils.isOnline()) {
      AccessToken facebookToken = AccessToken.getCurrentAccessToken();
      if (facebookToken != null && !TextUtils.isEmpty(facebookToken.getToken())) {
        if (user != null) {
          facebookUserId = user.optString("id");
          accessToken = facebookToken.getToken();
        } else {
          accessToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : null;
          facebookUserId = preferences.getString("facebook_user_id", null);
        }
        // Reauthentication runs only when both values are known; otherwise neither progress nor a
        // failure path is started.
        if (facebookUserId != null && accessToken != null) {
          showProgress();
          SocialLogin.reauthenticateFacebook(facebookUserId, accessToken);
        }
      } else onSocialLoginFailed();
    } else onSocialLoginFailed();
  }

  public void mergeProvider(int requestCode, boolean merge) {
    // Maps a request code to a merge: 1 gives FB, 2 and 3 give EMAIL, and any other code does
    // nothing.
    if (requestCode == 1) {
      mergeUser(SocialProvider.FB, mergeEmail, merge);
    } else if (requestCode == 3) {
      mergeUser(SocialProvider.EMAIL, mergeEmail, merge);
    } else if (requestCode == 2) {
      mergeUser(SocialProvider.EMAIL, mergeEmail, merge);
    }
  }

  public void onSocialLoginFailed() {
    analyticsTracker.trackEvent(Analytics.AnalyticsEvent.REGISTER_SOCIAL_FAIL);
    // Enables the buttons again, which onClick turned off before the Facebook attempt.
    setButtonsEnabled(true);
  }

  public void onGoogleLoginFailed() {
    if (!socialLoginDone) {
      analyticsTracker.trackEvent(Analytics.AnalyticsEvent.REGISTER_SOCIAL_FAIL);
      showError(getString(R.string.google_plus_login_failed));
      // recreate builds a new instance, so all fields, including socialLoginDone, start over.
      this.recreate();
    }
  }

  @Override
  public void onCombine(int requestCode) {
    analyticsTracker.setRegistrationTime(CoreApplication.getUserId());
    showProgress();
    UserProfileFragment.sSkipPrompt = true;
    if (requestCode == DEFAULT_CODE) {
      String tempGoogleUserId = preferences.getString("googleplus_user_id", "");
      if (!TextUtils.isEmpty(tempGoogleUserId)) {
        mergeUser(SocialProvider.GOOGLE, mergeEmail, false);
      }
    } else if (requestCode == 2) {
      mergeProvider(1, false);
    } else if (requestCode == 3) {
      mergeProvider(2, false);
    } else {
      mergeProvider(requestCode, false);
    }
  }

  public void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      // Clearing the reference makes the next showProgress build a new dialog instead of showing a
      // dismissed one.
      progressDialog = null;
    }
  }

  public final void loginWithFacebookToken() {
    // Needs a current Facebook access token, since it is read without a null check. A network
    // failure and a successful response both open merge dialog part 2, and an unsuccessful HTTP
    // response opens the profile after sign-up.
    apiService
        .requestOAuthTokenExternal(
            "external", SocialNetwork.facebook, AccessToken.getCurrentAccessToken().getToken(), facebookUserId,
            "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")
        .enqueue(new Callback<OAuth>() {
          @Override
          public void onFailure(Call<OAuth> call, Throwable throwable) {
            Log.e("RegisterActivity", "onFailure");
            showMergeDialog(2);
          }

          @Override
          public void onResponse(Call<OAuth> call, Response<OAuth> r) {
            if (r.isSuccessful()) {
              showMergeDialog(2);
            } else {
              ProfileUtils.openProfileAfterSignUp(RegisterActivity.this, SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
            }
          }
        });
  }

  public void retryLogin() {
    // Reached from the credential-save callbacks onSuccess and onFailure, so both outcomes try the
    // token login.
    loginWithFacebookToken();
  }

  public final void setButtonsEnabled(boolean enabled) {
    emailButton.setEnabled(enabled);
    alreadyAccountText.setEnabled(enabled);
    facebookButton.setEnabled(enabled);
    googleButton.setEnabled(enabled);
  }

  public void showMergeDialog(int part) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // Any earlier merge dialog is removed in the same transaction, so at most one is shown;
    // addToBackStack lets Back close it.
    Fragment prev = getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");

    if (prev != null) {
      ft.remove(prev);
    }

    ft.addToBackStack(null);

    DialogFragment newFragment = MergeAccountDialogFragment.newInstance(part);
    // show(ft, tag) commits the transaction.
    newFragment.show(ft, "MergeAccountDialog");
  }

  /**
   * Works like showMergeDialog, but with DEFAULT_CODE, which the combine and discard callbacks
   * treat as the Google path.
   */
  public void showDefaultMergeDialog() {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment prev = getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");

    if (prev != null) {
      ft.remove(prev);
    }

    ft.addToBackStack(null);

    DialogFragment newFragment = MergeAccountDialogFragment.newInstance(DEFAULT_CODE);
    newFragment.show(ft, "MergeAccountDialog");
  }

  public void showProgress() {
    // Reuses an existing dialog. A new one is indeterminate and cannot be cancelled, so it stays
    // until dismissProgress runs.
    if (progressDialog != null)
      progressDialog.show();
    else
      progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.loading_dot), true, false);
  }

  public void startGoogleLogin() {
    if (NetworkUtils.isOnline())
      GoogleSignInHelper2.getInstance().signInWithGoogle(this, this);
    else
      showError(getString(R.string.internet_not_available));
  }

  public void mergeUser(final SocialProvider provider, String mergeEmail, final boolean merge) {
    // The API takes the flag as an integer: true gives 1 and false gives 0.
    int _merge = 0;
    if (merge) _merge = 1;

    apiService.mergeUser(mergeEmail, _merge).enqueue(new Callback<Void>() {
      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        handleMergeFailure();
      }

      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
          // After a successful merge the current user is fetched again; getUser is called with
          // null, and the code gives no reason for that.
          apiService.getUser(null).enqueue(new Callback<UserBackend>() {
            @Override
            public void onFailure(Call<UserBackend> call, Throwable t) {
              handleMergeFailure();
            }

            @Override
            public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
              if (response.isSuccessful() && response.body() != null) {
                // Only a successful response with a body reaches onUserResult. Request code 2
                // there removes the Facebook sign-in property, whichever provider started the
                // merge.
                mergeAccount = merge;
                progressBar.setVisibility(View.GONE);
                onUserResult(response.body(), 2);
                OnboardingHelper.enabled = false;
              } else handleMergeFailure();
            }
          });
        } else {
          ErrorResponse errorResponse = ErrorParser.parseError(response);
          // Shows the server's error message as a toast when it can be parsed; the failure
          // handling below runs either way.
          if (errorResponse != null && errorResponse.getError() != null) {
            CoreApplication.showToast(errorResponse.getError().getMessage());
          }
          handleMergeFailure();
        }
      }

      private void handleMergeFailure() {
        dismissProgress();
        progressBar.setVisibility(View.GONE);
        // FB and EMAIL show the same combine error. GOOGLE goes through onGoogleLoginFailed, which
        // does nothing once socialLoginDone is true.
        if (provider == SocialProvider.FB) {
          showError(getString(R.string.combine_with_account_failed));
        } else if (provider == SocialProvider.EMAIL) {
          showError(getString(R.string.combine_with_account_failed));
        } else if (provider == SocialProvider.GOOGLE) {
          onGoogleLoginFailed();
        }
      }
    });
  }

  @Override
  public void onDiscard(int requestCode) {
    showProgress();
    UserProfileFragment.sSkipPrompt = true;

    if (requestCode == DEFAULT_CODE) {
      String tempGoogleUserId = preferences.getString("googleplus_user_id", "");
      if (!TextUtils.isEmpty(tempGoogleUserId)) {
        mergeUser(SocialProvider.GOOGLE, mergeEmail, true);
      }
    } else if (requestCode == 2) {
      mergeProvider(1, true);
    } else if (requestCode == 3) {
      mergeProvider(2, true);
    }
  }

  @Override
  public void onEmpty() {
    // Same handling as a failed Google login, but without the analytics event.
    if (!socialLoginDone) {
      showError(getString(R.string.google_plus_login_failed));
      this.recreate();
    }
  }

  @Override
  public void onPairResult(String email, String pairedEmail) {
    String mainEmail = preferences.getString("googleplus_user_id", "");
    showProgress();
    // Runs TaskRunnable on a new plain thread with the saved Google id and the given email, off
    // the main thread.
    new Thread(new TaskRunnable(mainEmail, email)).start();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the Google helper first. Request code 1 comes from the email and
    // welcome-back screens and closes this screen with RESULT_OK whatever their result code was.
    GoogleSignInHelper2.getInstance().onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    analyticsTracker.trackEvent(Analytics.AnalyticsEvent.REGISTER_BUTTON_BACK);
    // Closes the screen instead of calling super, so the back press is tracked first.
    this.supportFinishAfterTransition();
  }

  @Override
  public void onClick(View v) {
    // Clicks are ignored while the progress bar is showing, so a second sign-in cannot start.
    if (progressBar.getVisibility() == View.VISIBLE) return;
    switch (v.getId()) {
      case R.id.fbRegistration_Layout:
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.REGISTER_BUTTON_FB);
        // Buttons stay disabled until onResume or onSocialLoginFailed enables them again,
        // including when offline.
        setButtonsEnabled(false);
        if (NetworkUtils.isOnline()) {
          loginWithFacebook(false, true);
        } else {
          alreadyAccountText.setText(getString(R.string.try_again_when_you_are_online));
          showError(getString(R.string.internet_not_available));
        }
        break;
      case R.id.googleRegistration_Layout:
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.REGISTER_BUTTON_GOOGLE);
        startGoogleLogin();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets a fixed label as the analytics user id while the screen is open.
    analyticsTracker.setUserId("Android - Register");

    setContentView(R.layout.why_not_register_screen);

    this.alreadyAccountText = findViewById(R.id.already_account);
    emailButton = findViewById(R.id.emailRegistration_Layout);
    progressBar = findViewById(R.id.progressBar);
    emailButton.setOnClickListener(v -> startActivityForResult(new Intent(this, CreateNewAccountActivity.class), 1));
    alreadyAccountText.setOnClickListener(v -> startActivityForResult(new Intent(this, WelcomebackActivity.class), 1));
    appUserId = CoreApplication.getUserId();
    facebookButton = findViewById(R.id.fbRegistration_Layout);
    googleButton = findViewById(R.id.googleRegistration_Layout);

    facebookButton.setOnClickListener(this);
    googleButton.setOnClickListener(this);

    analyticsTracker.trackEvent(Analytics.AnalyticsEvent.REGISTER_SCREEN_SHOW);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    ViewUtils.setActionBarTypeface(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ApiResponseHolder apiResponseHolder) {
    dismissProgress();
    Response response = apiResponseHolder.response;
    // A 403 from the Google path opens the profile after sign-up; any other result, including a
    // null response, counts as a failed Google login.
    if (response != null && response.raw().code() == 403) {
      ProfileUtils.openProfileAfterSignUp(this,
          SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, true);
    } else onGoogleLoginFailed();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // getIntent still returns the launching intent here, so the purchase-flow check reads the
    // original extras while the close flag is read from the new intent.
    if (getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
      // The sign-up method reported is the first saved id found: Facebook, then Google, and email
      // when neither is saved.
      if (!TextUtils.isEmpty(preferences.getString("facebook_user_id", "")))
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", Analytics.SignInMethod.FACEBOOK);
      else if (!TextUtils.isEmpty(preferences.getString("googleplus_user_id", "")))
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", Analytics.SignInMethod.GOOGLE);
      else
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", Analytics.SignInMethod.EMAIL);
    }
    // Set by onUserResult when it restarts this activity at the end of the purchase flow.
    if (intent.getBooleanExtra("arg_close", false)) {
      setResult(RESULT_OK);
      this.supportFinishAfterTransition();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.REGISTER_BUTTON_BACK);
        finish();
        break;
    }
    // Returns true for every item, so no menu item reaches the base class.
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false means no options menu is shown.
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Enables the buttons again after returning from another screen or from a sign-in attempt.
    setButtonsEnabled(true);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The sign-in results come back as events to the onEventMainThread handlers.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    // Unregistering before super.onStop matches the registration in onStart, so the handlers run
    // only while the screen is started.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  public void onSuccess() {
    retryLogin();
  }

  @Override
  public void onUserResult(UserBackend userBackend, int requestCode) {
    // Local data is wiped before the new profile is saved; in the other order the profile just
    // saved would be deleted.
    if (mergeAccount) DatabaseHelper.deleteAllData();
    if (userBackend != null) {
      SessionManager.saveUserProfile(userBackend);
      ProfileUtils.logUserRegistrationStats(userBackend);
    }
    if (CoreApplication.getUserId() > 0) analyticsTracker.setRegistrationTime(appUserId);
    // The request code picks the sign-in property to remove: 1 for email, 2 for Facebook, 3 for
    // Google.
    if (requestCode == 1) {
      analyticsTracker.unregisterProperty(Analytics.SignInMethod.EMAIL);
    } else if (requestCode == 2) {
      analyticsTracker.unregisterProperty(Analytics.SignInMethod.FACEBOOK);
    } else if (requestCode == 3) {
      analyticsTracker.unregisterProperty(Analytics.SignInMethod.GOOGLE);
    }
    CacheReset.refreshMarketSettings();
    DownloadUserWineDataWorker.enqueueDownload();
    EventBus.getDefault().post(new AdventureNotFoundEvent());
    SignalTypeManager.getInstance().loadSignalTypes();
    ApiRequestHelper.putBoolean(preferences, "profile_modified", true);
    preferences.edit().putBoolean("fresh_intallation", false).apply();
    setResult(RESULT_OK);
    // In the purchase flow this activity is started again with the close flag instead of opening
    // the main screen; both branches then close this instance.
    if (getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
      Intent intent = new Intent(this, RegisterActivity.class);
      intent.putExtra("arg_close", true);
      startActivity(intent);
    } else {
      ProfileUtils.openMainActivity(this, true, false, true);
    }
    supportFinishAfterTransition();
  }

  @Override
  public void onFailure() {
    retryLogin();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(QueryHolder queryHolder) {
    dismissProgress();
    mergeEmail = queryHolder.query;
    showDefaultMergeDialog();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ResponseHolder responseHolder) {
    dismissProgress();
    Response response = responseHolder.response;
    if (response != null && response.raw().code() == 403) {
      ProfileUtils.openProfileAfterSignUp(this,
          SocialMediaDialogFragmentCompat.SocialProvider.FB, true);
    } else onSocialLoginFailed();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(StringHolder stringHolder) {
    dismissProgress();
    mergeEmail = stringHolder.value;
    // Marks the social login as done, which turns off the recreate-on-failure paths.
    this.socialLoginDone = true;
    User user = UserRepository.getCurrentUser();
    String fMail = preferences.getString("facebook_email", "");
    // With a saved Facebook email and a current user that has an alias, the credential is saved
    // first and its callbacks then call loginWithFacebookToken; otherwise that method is called
    // directly.
    if (!fMail.isEmpty() && user != null && !user.getAlias().isEmpty()) {
      GoogleSignInHelper2.getInstance().saveFacebookCredential(
          this, user.getAlias(), fMail, this);
    } else {
      loginWithFacebookToken();
    }
  }
}
