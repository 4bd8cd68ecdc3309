package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import com.soltator.restmanager.vivinomodels.UserBackend;

import app.feed.ProfileUtils;
import app.network2.SessionManager;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The e-mail sign-in screen (also the target of deep links that need a signed-in user: the link
 * comes as the intent's data and is opened again after signing in).
 */
public class SignInActivity extends BaseFragmentActivity {
    public static final int ZERO = 0;

    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;
    public View facebookLayout;
    public View progressView;
    public MenuItem signInMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        emailLayout = findViewById(R.id.sign_in_email);
        passwordLayout = findViewById(R.id.sign_in_password);
        facebookLayout = findViewById(R.id.sign_in_facebook);
        progressView = findViewById(R.id.sign_in_progress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        signInMenuItem = menu.add(Menu.NONE, R.id.action_signin, Menu.NONE, R.string.sign_in);
        signInMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_signin) {
            attemptSignIn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows or hides the progress; disableForm also locks the e-mail fields while it shows. */
    public void showProgress(boolean show, boolean disableForm) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (disableForm || !show) {
            emailLayout.setEnabled(!show);
            passwordLayout.setEnabled(!show);
        }
    }

    /** Ends a sign-in that failed: the form and buttons work again and the error is shown. */
    public void showLoginError() {
        showProgress(false, false);
        facebookLayout.setEnabled(true);
        if (signInMenuItem != null) {
            signInMenuItem.setEnabled(true);
        }
        showToast(R.string.login_failed);
    }

    /** The user confirmed the screen's dialog: the sign-in is tried again. */
    public void onConfirmed() {
        attemptSignIn();
    }

    /** Signs in with the e-mail and password typed; empty fields are marked and nothing is sent. */
    public void attemptSignIn() {
        final String email = textOf(emailLayout);
        final String password = textOf(passwordLayout);
        emailLayout.setError(TextUtils.isEmpty(email) ? getString(R.string.login_failed) : null);
        passwordLayout.setError(TextUtils.isEmpty(password) ? getString(R.string.login_failed) : null);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }
        ProfileUtils.hideSoftKeyboard(this, passwordLayout.getEditText());
        showProgress(true, true);
        if (signInMenuItem != null) {
            signInMenuItem.setEnabled(false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    Response<?> response = SessionManager.loginWithPassword(email, password);
                    success = response.isSuccessful() && response.body() != null;
                    if (success) {
                        // The signed-in user's id and e-mail are kept, as the app's other sign-ins do.
                        Response<UserBackend> user = SessionManager.getInstance().getApi().getUser(null).execute();
                        success = user.isSuccessful();
                        SessionManager.saveUserProfile(user.body());
                    }
                } catch (IOException e) {
                    success = false;
                }
                final boolean signedIn = success;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (signedIn) {
                            onSignedIn();
                        } else {
                            showLoginError();
                        }
                    }
                });
            }
        }).start();
    }

    private void onSignedIn() {
        if (getIntent().getData() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, getIntent().getData());
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else {
            ProfileUtils.openSplash(this);
        }
        // The screen that started the sign-in (OOTB, the showcase) closes on it too.
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    private static String textOf(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        return editText == null ? "" : editText.getText().toString().trim();
    }
}
