package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.soltator.views.TextInputLayoutWithEditText;

import analytics.Analytics;
import app.dispatch2.ActionRunnable;
import app.dispatch2.DispatchTask;
import app.listeners2.CreateAccountHelpClickListener;
import app.listeners2.CreateAccountTextWatcher;
import app.listeners2.CreateNewAccountEditorActionListener;
import app.listeners2.CreateNewAccountTextWatcher;
import soltator.web.app.R;

/**
 * Sign-up with an email and a password. Next checks the address with the server (DispatchTask kind
 * 5, off the main thread), then tries to sign in with it (ActionRunnable kind 1): known
 * credentials go on to WelcomebackActivity, others to openNewProfile, where the profile is made.
 */
public class CreateNewAccountActivity extends BaseActivity {
    public final Analytics analytics = Analytics.getInstance();
    public TextInputLayoutWithEditText emailInput;
    public TextInputLayoutWithEditText passwordInput;
    public TextView emailRegisteredText;
    public MenuItem nextMenuItem;
    /** The address Next was last pressed with. */
    public String pendingEmail = "";
    /** The last address the server answered for, so it is not checked twice. */
    public String pendingExtra = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_account);
        setTitle(R.string.create_account_title);
        emailInput = findViewById(R.id.create_account_email);
        passwordInput = findViewById(R.id.create_account_password);
        emailRegisteredText = findViewById(R.id.create_account_email_error);
        String email = getIntent().getStringExtra("email");
        if (email != null) {
            emailInput.getEditText().setText(email);
        }
        emailInput.getEditText().addTextChangedListener(new CreateAccountTextWatcher(this));
        passwordInput.getEditText().addTextChangedListener(new CreateNewAccountTextWatcher(this));
        passwordInput.getEditText().setOnEditorActionListener(new CreateNewAccountEditorActionListener(this));
        findViewById(R.id.create_account_need_help).setOnClickListener(new CreateAccountHelpClickListener(this, 1000L));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        nextMenuItem = menu.add(Menu.NONE, R.id.create_account_next, Menu.NONE, R.string.create_account_next);
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        nextMenuItem.setEnabled(emailInput.getText().trim().length() > 0 && passwordInput.getText().length() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_account_next) {
            submitEmailSignup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Checks the typed address with the server before the account is made. */
    public void submitEmailSignup() {
        emailRegisteredText.setVisibility(View.GONE);
        pendingEmail = emailInput.getText().trim();
        if (nextMenuItem != null) {
            nextMenuItem.setEnabled(false);
        }
        new Thread(new DispatchTask(this, 5)).start();
    }

    /** Signs in with the typed credentials, off the main thread (see ActionRunnable kind 1). */
    public void startAccountRegistration() {
        new Thread(new ActionRunnable(this, 1)).start();
    }

    public void showEmailError(String message) {
        emailRegisteredText.setText(message);
        emailRegisteredText.setVisibility(View.VISIBLE);
    }

    /** The credentials belong to no account yet: the new profile is made with them. */
    public void openNewProfile(String email, String password) {
        Intent intent = new Intent(this, NewProfileActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        startActivity(intent);
    }
}
