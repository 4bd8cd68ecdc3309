/*
 * Offers registration through Facebook, Google or email, plus a Skip action that registers a
 * guest, and reacts to each outcome. Outcomes arrive through the ResultListener callbacks, through
 * onActivityResult forwarding to the Google sign-in helper, and through EventBus events handled on
 * the main thread. Each handler either moves on or hides progressBar and writes a message into
 * errorText. A 409 response opens the profile after sign-up, and the holder events route through
 * navigateAfterSocialResult. skipMenuItem exists only after onCreateOptionsMenu; it is disabled
 * while a guest registration runs on a background thread, and enabled again by the offline path or
 * the ResponseHolder2 event.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.soltator.settings.SocialMediaDialogFragmentCompat;

import analytics.Analytics.AnalyticsEvent;

import app.callbacks.ResultListener;
import app.dispatch2.DispatchTask;

import app.model2.ApiResponseHolder;
import app.model2.QueryHolder;
import app.model2.ResponseHolder;
import app.model2.ResponseHolder2;
import app.model2.StringHolder;
import app.model2.TextHolder2;

import app.ui.listeners.ProfileClickListener;

import app.login.SocialLogin;

import settings.NetworkUtils;

import app.feed.GoogleSignInHelper2;
import app.feed.ProfileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

public class WhyNotRegisterActivity extends com.soltator.activities.BaseFragmentActivity implements ResultListener {

    public static final int RESULT_NONE = 0;
    /**
     * Shared by the error paths; hidden in onCreate and made visible in red by showOfflineMessage
     * and the ResponseHolder2 handler.
     */
    public TextView errorText;
    public ProgressBar progressBar;
    /**
     * Null until onCreateOptionsMenu has run, yet the Skip branch and the ResponseHolder2 handler
     * dereference it.
     */
    public MenuItem skipMenuItem;
    public ScrollView scrollView;
    public View facebookRegistrationLayout;
    public View googleRegistrationLayout;
    public View emailRegistrationLayout;

    /**
     * Hands the stored "googleplus_user_id" preference, empty when none is stored, together with
     * result to SocialLogin.connectFacebook.
     */
    @Override
    public void onPairResult(String result, String resultText) {
        String googleUserId = preferences.getString("googleplus_user_id", "");

        SocialLogin.connectFacebook(googleUserId, result);
    }

    /**
     * Shows progress first, then calls SocialLogin.loginFacebook only when back is true and the
     * device is online. Any other case hides progress again and shows the no-linked-account
     * message, so back=true while offline ends in that message, not the offline one.
     */
    @Override
    public void onJsonResult(JSONObject result, boolean back) {
        progressBar.setVisibility(View.VISIBLE);

        if (back && NetworkUtils.isConnected()) {
            String facebookUserId = preferences.getString("facebook_user_id", "");
            String token = null;
            // Without a current Facebook access token the login still runs, with a null token.
            if(AccessToken.getCurrentAccessToken() != null){
                token = AccessToken.getCurrentAccessToken().getToken();
            }
            SocialLogin.loginFacebook(facebookUserId,token);

        } else {
            progressBar.setVisibility(View.GONE);
            showErrorMessage(getString(R.string.no_account_is_connected_to_your_facebook_profile_try_signing_in_with_your_mail));
        }
    }

    @Override
    public void onEmpty() {

    }

    /**
     * A 409 (Conflict) status opens the post-sign-up profile for the Google provider; a null
     * response or any other status shows the Google failure message.
     */
    public @Subscribe(threadMode = ThreadMode.MAIN) void onEventMainThread(ApiResponseHolder apiResponseHolder) {
        if (apiResponseHolder.response != null && apiResponseHolder.response.raw().code() == 409) {
            ProfileUtils.openProfileAfterSignUp(WhyNotRegisterActivity.this, SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, false);
        } else {
            showErrorMessage(getString(R.string.google_plus_login_failed));

            // The handler already runs on the main thread, so runOnUiThread performs the hide
            // immediately.
            this.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
        }
    }

    /**
     * Facebook counterpart: 409 opens the post-sign-up profile for the FB provider, while null or
     * any other status hides progress and shows the no-linked-account message.
     */
    public @Subscribe(threadMode = ThreadMode.MAIN) void onEventMainThread(ResponseHolder responseHolder) {

        if (responseHolder.response != null && responseHolder.response.raw().code() == 409) {
            ProfileUtils.openProfileAfterSignUp(WhyNotRegisterActivity.this, SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
        } else {
            progressBar.setVisibility(View.GONE);
            String facebookRegisterError = this.getResources().getString(R.string.no_account_is_connected_to_your_facebook_profile_try_signing_in_with_your_mail);
            showErrorMessage(facebookRegisterError);
        }
    }

    /**
     * The event's contents are not read; its type alone selects code 2 for
     * navigateAfterSocialResult, as StringHolder selects 3 and QueryHolder 7.
     */
    public @Subscribe(threadMode = ThreadMode.MAIN) void onEventMainThread(TextHolder2 textHolder) {
        navigateAfterSocialResult(2);
    }

    public @Subscribe(threadMode = ThreadMode.MAIN) void onEventMainThread(StringHolder stringHolder) {
        navigateAfterSocialResult(3);
    }

    public @Subscribe(threadMode = ThreadMode.MAIN) void onEventMainThread(QueryHolder stringHolder) {
        navigateAfterSocialResult(7);
    }

    /**
     * Enables Skip again after the Skip action disabled it, and shows a red error whose text
     * depends on connectivity when the event arrives: the connectivity title when online, the
     * try-again-when-online text when offline.
     */
    public @Subscribe(threadMode = ThreadMode.MAIN) void onEventMainThread(ResponseHolder2 responseHolder2) {

        progressBar.setVisibility(View.GONE);
        skipMenuItem.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        errorText.setTextColor(this.getResources().getColor(R.color.ruby_bold));
        errorText.setVisibility(View.VISIBLE);
        if (NetworkUtils.isConnected()) {
            errorText.setText(this.getString(R.string.networkconnectivity_title));
        } else {
            errorText.setText(this.getString(R.string.try_again_when_you_are_online));
        }
        // Bring the error text into view
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));
    }

    /**
     * Codes 2 and 3 both open the splash screen; 7 opens MainActivity, reports RESULT_OK and
     * finishes this activity; any other code does nothing.
     */
    public void navigateAfterSocialResult(int loginResult) {
        if (loginResult == 2) {
            ProfileUtils.openSplash(WhyNotRegisterActivity.this);

        } else if (loginResult == 3) {
            ProfileUtils.openSplash(WhyNotRegisterActivity.this);
        } else if (loginResult == 7) {
            Intent intent = new Intent(WhyNotRegisterActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // setFlags replaces the whole flag set, so the started intent carries
            // FLAG_ACTIVITY_CLEAR_TOP alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Every result goes to the Google sign-in helper first so it can handle its own requests.
     * Request code 1 with RESULT_OK then passes success on to this activity's caller and closes
     * the screen; other results leave it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        GoogleSignInHelper2.getInstance().onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Skips the default back handling so the back key is tracked and animated the same way as the
     * up button.
     */
    @Override
    public void onBackPressed() {
        finishWithBackAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics.trackScreen("Android - Why Not Register");

        setContentView(R.layout.why_not_register_screen);

        errorText = (TextView) findViewById(R.id.already_account);
        errorText.setVisibility(View.GONE);

        emailRegistrationLayout = findViewById(R.id.emailRegistration_Layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scrollView = (ScrollView) findViewById(com.facebook.R.id.scrollView);
        emailRegistrationLayout.setOnClickListener(new ProfileClickListener(this, 12));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        facebookRegistrationLayout = findViewById(R.id.fbRegistration_Layout);
        googleRegistrationLayout = findViewById(R.id.googleRegistration_Layout);

        facebookRegistrationLayout.setOnClickListener(v -> loginWithFacebook(false, true));
        // The sign-in helper receives this activity; its activity result comes back through the
        // forwarding in onActivityResult.
        googleRegistrationLayout.setOnClickListener(v -> GoogleSignInHelper2.getInstance().signInWithGoogle(this, this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.why_not_register, menu);
        this.skipMenuItem = menu.findItem(R.id.action_skip);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_skip:
                // Analytics failures are logged and swallowed so they cannot stop the skip.
                try {
                    analytics.trackEvent(AnalyticsEvent.WHY_NOT_REGISTER_BUTTON_SKIP);
                } catch (Exception e) {
                    Log.e("WhyNotRegisterActivity", "Exception : ", e);
                }

                // Disabled so a second tap cannot start a second guest registration; the offline
                // path and the ResponseHolder2 handler enable it again.
                skipMenuItem.setEnabled(false);

                // Online, progress shows and DispatchTask 18 runs on a new thread, off the main
                // thread. Offline, Skip is enabled again at once and the offline message is shown.
                if (NetworkUtils.isConnected()) {
                    progressBar.setVisibility(View.VISIBLE);
                    Runnable registerGuest = new DispatchTask(this, 18);
                    new Thread(registerGuest).start();
                } else {
                    skipMenuItem.setEnabled(true);
                    showOfflineMessage();
                }

                return true;
            case android.R.id.home:
                finishWithBackAnimation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The scroll is posted so it runs after the visibility change has been laid out, and it goes
     * to the bottom (FOCUS_DOWN).
     */
    public void showOfflineMessage() {
        progressBar.setVisibility(View.GONE);
        errorText.setTextColor(this.getResources().getColor(R.color.ruby_bold));
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(this.getString(R.string.try_again_when_you_are_online));
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * Tracks the back event, with failures only logged, and finishes. overridePendingTransition
     * comes right after finish() so the screen slides out to the right while the previous one
     * slides in from the left.
     */
    public void finishWithBackAnimation() {
        try {
            analytics.trackEvent(AnalyticsEvent.WHY_NOT_REGISTER_BUTTON_BACK);
        } catch (Exception e) {
            Log.e("WhyNotRegisterActivity", "Exception : ", e);
        }
        finish();
        String tag = ProfileUtils.TAG;
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

}
