/*
 * Signs a user in to an existing email account, and can also merge that account with a social
 * login. attemptSignIn checks the fields and the network, then starts the login; results arrive as
 * EventBus events only between onStart and onStop. A ResponseHolder2 event shows the error state,
 * and a TextHolder2 event means the login succeeded. The flags mergePending, signInAttempted and
 * mergeKeepAccount decide what a success does. It can show the merge dialog, whose callbacks sign
 * in again through signIn. It can call mergeUser after that second login. Otherwise it finishes
 * onboarding and restarts the splash screen.
 */
package com.soltator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.dialogfragments.MergeAccountDialogFragment;
import com.soltator.views.ViewUtils;

import app.model2.ResponseHolder2;
import app.model2.TextHolder2;

import app.feed.FacebookConnector;
import app.feed.GoogleConnector;
import app.feed.ProfileUtils;
import app.text.EditTexts;

import app.listeners2.VerifyAccountCallback;
import app.listeners2.VerifyAccountDismissListener;
import app.listeners2.VerifyAccountEditorActionListener;
import app.listeners2.VerifyAccountTextWatcher;
import app.listeners2.VerifyAccountTextWatcher2;
import app.listeners2.VerifyAccountTouchListener;
import app.listeners2.VerifyAccountTouchListener2;

import app.login.EmailAuth;

import settings.NetworkUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

public class VerifyAccountActivity extends BaseFragmentActivity implements View.OnClickListener, MergeAccountDialogFragment.MergeAccountCallbacks {
    /**
     * The two layouts alternate: the form is visible while editing, and the signing-in layout
     * while a login request is running.
     */
    public RelativeLayout loginLayout;
    public RelativeLayout signingInLayout;
    public Button clearEmailButton;
    public Button clearPasswordButton;
    public TextView forgotPasswordText;
    public EditText emailField;
    public EditText passwordField;
    public TextView forgotPasswordMessage;
    public SharedPreferences prefs;
    /**
     * This is assigned in onCreateOptionsMenu. showLoginForm, showLoginError and attemptSignIn use
     * it, so they need the menu to have been created.
     */
    public MenuItem nextMenuItem;
    /**
     * This is set when a sign-in started from a social merge intent, so the next success opens the
     * merge dialog instead of finishing.
     */
    public boolean mergePending;
    /**
     * This is set by signIn, so a later success calls mergeUser instead of the first-login path.
     */
    public boolean signInAttempted;
    /**
     * This holds the choice from the merge dialog: true for discard and false for combine. It is
     * sent to mergeUser as 1 or 0.
     */
    public boolean mergeKeepAccount;

    /**
     * Undoes the signing-in state set by attemptSignIn: it shows the form and the forgot-password
     * link again and re-enables the next item.
     */
    public static void showLoginForm(VerifyAccountActivity activity) {
        activity.loginLayout.setVisibility(View.VISIBLE);
        activity.signingInLayout.setVisibility(View.INVISIBLE);
        activity.forgotPasswordText.setVisibility(View.VISIBLE);
        activity.nextMenuItem.setEnabled(true);
    }

    /**
     * This is called from the merge dialog callbacks. It logs in again only when both fields are
     * non-empty; the password is not trimmed here, unlike in attemptSignIn. Clearing mergePending
     * and setting signInAttempted sends the next TextHolder2 event to the mergeUser branch.
     */
    public final void signIn(boolean keepAccount) {
        final String emailStr = EditTexts.getText(this.emailField);
        final String passwordString = this.passwordField.getText().toString();
        if (emailStr.length() > 0 && passwordString.length() > 0) {
            this.mergePending = false;
            this.signInAttempted = true;
            mergeKeepAccount = keepAccount;
            EmailAuth.loginEmailAsync(emailStr, passwordString);
        }
    }

    /**
     * Brings the form back with both fields in red and the forgot-password message shown, and
     * unwraps the forgot-password text so it can take more than one line.
     */
    public final void showLoginError() {
        this.loginLayout.setVisibility(View.VISIBLE);
        this.signingInLayout.setVisibility(View.INVISIBLE);
        this.emailField.setTextColor(this.getResources().getColor(R.color.ruby_bold));
        this.passwordField.setTextColor(this.getResources().getColor(R.color.ruby_bold));
        this.forgotPasswordMessage.setVisibility(View.VISIBLE);
        this.forgotPasswordText.setSingleLine(false);
        this.nextMenuItem.setEnabled(true);
    }

    @Override
    public void onCombine(final int which) {
        // The analytics user id is set before the second login. The chosen option index is not
        // used.
        tracker.setUserId(String.valueOf(CoreApplication.getUserId()));
        signIn(false);
    }

    /**
     * This runs from the next menu item. The password must contain a non-whitespace character, so
     * for example "   " does nothing at all and the form stays as it is.
     */
    public final void attemptSignIn() {
        Intent intent = this.getIntent();
        boolean mergeFromFacebook = intent.getBooleanExtra("mergeFromFacebook", false);
        boolean mergeFromGoogle = this.getIntent().getBooleanExtra("mergeFromGoogle", false);
        String email = EditTexts.getText(this.emailField);
        String password = this.passwordField.getText().toString();
        if (email.length() > 0 && password.trim().length() > 0) {
            ProfileUtils.hideSoftKeyboard(this, this.passwordField);
            this.nextMenuItem.setEnabled(false);
            this.loginLayout.setVisibility(View.INVISIBLE);
            this.signingInLayout.setVisibility(View.VISIBLE);
            // This is set before the login, so the success event that follows opens the merge
            // dialog.
            if (mergeFromFacebook || mergeFromGoogle) {
                this.mergePending = true;
            }
            boolean validEmail = false;
            // When the device is offline, no request is made and only the error state is shown.
            // When online, the email is checked with the platform email pattern before the login
            // call.
            if (NetworkUtils.isOnline()) {
                // A whitespace-only email passes the length check above but is rejected here. An
                // invalid email shows a dialog while the signing-in layout stays visible.
                if (email.trim().length() == 0) {
                    validEmail = false;
                } else if ((!Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                    validEmail = false;
                } else {
                    validEmail = true;
                }
                if ((!validEmail)) {
                    String title = this.getString(R.string.app_name);
                    String message = this.getString(R.string.please_enter_valid_email_id);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(this.getString(android.R.string.ok), new VerifyAccountDismissListener(this));
                    builder.create().show();
                }
                if (validEmail) {
                    EmailAuth.loginEmailInBackground(email, password);
                    return;
                }
            } else {
                String offlineMessage = this.getString(R.string.try_again_when_you_are_online);
                this.showLoginError();
            }
        }
    }

    @Override
    public void onDiscard(final int which) {
        this.signIn(true);
    }

    @Override
    public void onBackPressed() {
        // Back only records the event and closes; it does not change any sign-in state.
        tracker.trackEvent(Analytics.AnalyticsEvent.VERIFY_ACCOUNT_BUTTON_BACK);
        this.finish();
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        // The forgot-password screen gets the trimmed email, so it can prefill that address.
        if (id == R.id.ForgotPassword_TextView) {
            tracker.trackEvent(Analytics.AnalyticsEvent.VERIFY_ACCOUNT_BUTTON_FORGOT_PWD);
            final Intent intent = new Intent(this, NewPasswordActivity.class);
            intent.putExtra("email", this.emailField.getText().toString().trim());
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
        } else if (id == R.id.ClearEmail_Button) {
            this.emailField.setText("");
        } else if (id == R.id.ClearPassword_Button) {
            this.passwordField.setText("");
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        tracker.trackScreen("Android - Verify Account");
        tracker.trackEvent(Analytics.AnalyticsEvent.VERIFY_ACCOUNT_SCREEN_SHOW);
        this.setContentView(R.layout.verify_account);
        // These preferences are written after a successful first sign-in and supply the stored
        // social user ids.
        this.prefs = this.getSharedPreferences("wine_list", MODE_PRIVATE);
        CoreApplication.getUserId();
        this.loginLayout = (RelativeLayout) this.findViewById(R.id.Login_RelativeLayout);
        this.signingInLayout = (RelativeLayout) this.findViewById(R.id.SigningIn_RelativeLayout);
        this.clearEmailButton = (Button) this.findViewById(R.id.ClearEmail_Button);
        this.clearPasswordButton = (Button) this.findViewById(R.id.ClearPassword_Button);
        this.forgotPasswordText = (TextView) this.findViewById(R.id.ForgotPassword_TextView);
        this.emailField = (EditText) this.findViewById(R.id.Email_EditText);
        this.passwordField = (EditText) this.findViewById(R.id.Password_EditText);
        this.forgotPasswordMessage = (TextView) this.findViewById(R.id.ForgotPassword_Message_TextView);
        final RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.parentLayout);
        this.clearEmailButton.setOnClickListener((android.view.View.OnClickListener) this);
        this.clearPasswordButton.setOnClickListener((android.view.View.OnClickListener) this);
        this.forgotPasswordText.setOnClickListener((android.view.View.OnClickListener) this);
        this.emailField.setOnTouchListener((android.view.View.OnTouchListener) new VerifyAccountTouchListener2(this));
        this.passwordField.setOnTouchListener((android.view.View.OnTouchListener) new VerifyAccountTouchListener(this));
        this.passwordField.addTextChangedListener(new VerifyAccountTextWatcher(this));
        this.emailField.addTextChangedListener(new VerifyAccountTextWatcher2(this));
        this.passwordField.setOnEditorActionListener((TextView.OnEditorActionListener) new VerifyAccountEditorActionListener(this));
        ((InputMethodManager) this.getSystemService("input_method")).toggleSoftInput(2, 1);
        // The email from the intent is prefilled, and the cursor goes to its end. A missing extra
        // leaves the field empty with the cursor at 0.
        this.emailField.setText(this.getIntent().getStringExtra("email"));
        this.emailField.setSelection(this.emailField.getText().toString().length());
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.verify_account, menu);
        // The next item is kept here so that the sign-in flow can disable it while a request runs
        // and enable it again.
        this.nextMenuItem = menu.findItem(R.id.action_next);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Its @Subscribe handlers receive events between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Any ResponseHolder2 event is treated as a failed login, and the form comes back in its error
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ResponseHolder2 responseHolder) {
        this.getString(R.string.the_password_is_not_correct);
        this.showLoginError();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // Home closes the screen like back. The next item records a sign-in tap and starts
        // attemptSignIn; any other item goes to the base class.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.action_next) {
                return super.onOptionsItemSelected(menuItem);
            }
            tracker.trackEvent(Analytics.AnalyticsEvent.VERIFY_ACCOUNT_BUTTON_SIGN_IN);
            this.attemptSignIn();
            return true;
        }
        this.finish();
        tracker.trackEvent(Analytics.AnalyticsEvent.VERIFY_ACCOUNT_BUTTON_BACK);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TextHolder2 textHolder) {
        // Any merge dialog already shown under the same tag is removed in the same transaction, so
        // only one appears. It is added to the back stack so that back closes it.
        if (this.mergePending) {
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.addToBackStack(null);
            final MergeAccountDialogFragment mergeDialog = MergeAccountDialogFragment.newInstance(0);
            mergeDialog.show(transaction, "MergeAccountDialog");
        } else {
            String facebookToken = null;
            // This is the second login, made after the merge dialog. The keep flag becomes 1 for
            // discard and 0 for combine, and VerifyAccountCallback handles the reply.
            if (this.signInAttempted) {
                int keepAccount = this.mergeKeepAccount ? 1 : 0;
                this.apiService.mergeUser(null, keepAccount).enqueue(new VerifyAccountCallback(this));
            } else {
                // This is the first login with no merge. It marks the profile as modified and the
                // app as no longer freshly installed, then links the social accounts that are
                // available.
                this.prefs.edit().putBoolean("profile_modified", true).apply();
                this.prefs.edit().putBoolean("fresh_intallation", false).apply();
                if (AccessToken.getCurrentAccessToken() != null) {
                    facebookToken = AccessToken.getCurrentAccessToken().getToken();
                }
                final String facebookUserId = this.prefs.getString("facebook_user_id", "");
                long userId = CoreApplication.getUserId();
                // Facebook is linked only for a positive user id with both a current access token
                // and a stored Facebook user id.
                if (userId > 0 && !TextUtils.isEmpty(facebookToken) && !TextUtils.isEmpty(facebookUserId)) {

                    new FacebookConnector().connectFacebook(getResources(), apiService, facebookUserId, facebookToken);
                }
                String googleUserId = this.prefs.getString("googleplus_user_id", "");
                this.prefs.getString("googleplus_user_username", "");
                if ((!TextUtils.isEmpty(googleUserId))) {
                    // Google is linked only when a Google user id is stored, the user id is
                    // positive, and the intent carries the token. The "google_connect_done"
                    // preference stops a second link.
                    if (userId > 0 && this.getIntent().hasExtra("Googleplustoken")) {
                        this.prefs.getBoolean("google_connect_done", false);
                        if (!this.prefs.getBoolean("google_connect_done", false)) {
                            new GoogleConnector().connectGoogle(googleUserId, this.getIntent().getStringExtra("Googleplustoken"), null);
                        }
                    }
                }
                // A local "finish" broadcast goes out to any receivers listening for it, then the
                // splash screen restarts in upgrading mode and this screen closes.
                final Intent intent = new Intent("finish");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                final Intent splashIntent = new Intent(this, SplashActivity.class);
                splashIntent.putExtra("SPLASH_UPGRADING", true);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(splashIntent);
                this.finish();
            }
        }
    }

    public void onMergeResult(final JSONObject jsonObject, final boolean flag) {
    }

}
