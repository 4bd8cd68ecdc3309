package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.feed.ProfileUtils;
import app.login.EmailAuth;
import app.model2.ResponseHolder2;
import app.model2.TextHolder2;
import soltator.web.app.R;

/**
 * The e-mail sign-in screen (also the target of deep links that need a signed-in user: the link
 * comes as the intent's data and is opened again after signing in).
 */
public class SignInActivity extends BaseFragmentActivity {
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
        EmailAuth.loginEmailInBackground(email, password);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The e-mail sign-in (EmailAuth) kept the session and the account's profile. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder2 event) {
        onSignedIn();
    }

    /** The server refused the sign-in or couldn't be reached. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolder2 event) {
        showLoginError();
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
