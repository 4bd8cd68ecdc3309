package com.soltator.activities;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.OAuth;

import java.io.IOException;

import app.listeners2.SignInRecoveryTask;
import app.login.EmailAuth;
import app.network2.SessionManager;
import parsing.ErrorParser;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The sign-in recovery (the splash's login fix opens it for a registered account, with the
 * account's e-mail as "recovered_email"): the user signs in with the password again, and
 * SignInRecoveryTask merges the account with the new session and restarts the app.
 */
public class SignInRecoveryActivity extends BaseActivity {
    /** The password field's keyboard action that signs in. */
    public static final int defaultEditorAction = EditorInfo.IME_ACTION_GO;

    public EditText emailEdit;
    public EditText passwordEdit;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_recovery);
        emailEdit = findViewById(R.id.sign_in_recovery_email);
        passwordEdit = findViewById(R.id.sign_in_recovery_password);
        progressView = findViewById(R.id.sign_in_recovery_progress);
        emailEdit.setText(getIntent().getStringExtra("recovered_email"));
        passwordEdit.setImeOptions(defaultEditorAction);
        passwordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == defaultEditorAction) {
                signIn();
                return true;
            }
            return false;
        });
        findViewById(R.id.sign_in_recovery_button).setOnClickListener(v -> signIn());
    }

    /** Signs in off the main thread; the new session's token is merged by SignInRecoveryTask. */
    public void signIn() {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        new Thread(() -> {
            try {
                Response<OAuth> response = SessionManager.loginWithPassword(email, password);
                if (response.isSuccessful() && response.body() != null) {
                    new SignInRecoveryTask(this, response.body().getAccessToken()).run();
                    return;
                }
                int message = EmailAuth.errorMessageFor(ErrorParser.parseError(response));
                runOnUiThread(() -> {
                    progressView.setVisibility(View.GONE);
                    CoreApplication.showMessage(getString(message));
                });
            } catch (IOException e) {
                runOnUiThread(() -> {
                    progressView.setVisibility(View.GONE);
                    CoreApplication.showMessage(getString(R.string.error));
                });
            }
        }).start();
    }
}
