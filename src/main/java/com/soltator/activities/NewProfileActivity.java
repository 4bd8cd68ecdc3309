package com.soltator.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.workers.DownloadUserWineDataWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callbacks.ResultListener;
import app.feed.GoogleSignInHelper2;
import app.listeners2.ProfileSaveCallback;
import app.listeners2.SearchFieldWatcher;
import app.listeners2.SearchFieldWatcherAlt;
import app.listeners2.TermsClickListener;
import app.listeners2.TouchListener;
import app.login.EmailAuth;
import app.model2.LabeledResponse;
import app.network2.SessionManager;
import events.UserCreatedEvent;
import soltator.web.app.R;

/**
 * The new user's profile: first and last name (and an email when none was given), and the terms
 * of use to accept. With the email and password of CreateNewAccountActivity the account is made
 * (EmailAuth.createUser, answered by UserCreatedEvent); a signed-in user without them has the names
 * saved to the profile (ProfileSaveCallback). Then the app opens.
 */
public class NewProfileActivity extends BaseActivity implements ResultListener {
    public SoltatorGoRestInterface restInterface;
    public String email;
    public String password;
    /** The address stored as the user name once the profile is saved. */
    public String savedEmail;
    public long userId;
    public String registrationEmail;
    public String registrationPassword;
    public Uri profileImageUri;
    public boolean facebookImageLoaded;
    /** The profile picture taken from the social account, over its placeholder. */
    public ImageView profileImageView;
    public View placeholderView;

    public EditText firstNameEdit;
    public EditText lastNameEdit;
    public EditText emailEdit;
    public View clearFirstNameButton;
    /** The missing-name message under the name fields; a touch on the first name hides it. */
    public TextView errorText;
    public View clearLastNameButton;
    public SwitchCompat termsSwitch;
    public MenuItem doneMenuItem;
    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        setTitle(R.string.new_profile_title);
        restInterface = SessionManager.getInstance().getApi();
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        savedEmail = email;
        userId = CoreApplication.getUserId();

        profileImageView = findViewById(R.id.new_profile_image);
        placeholderView = findViewById(R.id.new_profile_image_placeholder);
        firstNameEdit = findViewById(R.id.new_profile_first_name);
        lastNameEdit = findViewById(R.id.new_profile_last_name);
        emailEdit = findViewById(R.id.new_profile_email);
        clearFirstNameButton = findViewById(R.id.new_profile_clear_first_name);
        errorText = findViewById(R.id.new_profile_error);
        clearLastNameButton = findViewById(R.id.new_profile_clear_last_name);
        termsSwitch = findViewById(R.id.new_profile_terms);
        // A signed-in user without an email of this screen gives one here.
        if (TextUtils.isEmpty(email) && userId > 0) {
            emailEdit.setVisibility(View.VISIBLE);
        }
        firstNameEdit.addTextChangedListener(new SearchFieldWatcherAlt(this));
        firstNameEdit.setOnTouchListener(new TouchListener(this, 0));
        lastNameEdit.addTextChangedListener(new SearchFieldWatcher(this));
        clearFirstNameButton.setOnClickListener(v -> firstNameEdit.setText(""));
        clearLastNameButton.setOnClickListener(v -> lastNameEdit.setText(""));
        TermsClickListener termsListener = new TermsClickListener(this);
        findViewById(R.id.new_profile_terms_link).setOnClickListener(termsListener::onClick);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        doneMenuItem = menu.add(Menu.NONE, R.id.new_profile_done, Menu.NONE, R.string.new_profile_done);
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_profile_done) {
            saveProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveProfile() {
        String firstName = firstNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        if (!termsSwitch.isChecked()) {
            CoreApplication.showToast(getString(R.string.new_profile_terms_missing));
            return;
        }
        doneMenuItem.setEnabled(false);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.new_profile_creating));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            EmailAuth.createUser(email, password, firstName, lastName, profileImageUri,
                    preferences.getString("pref_key_state", null), preferences.getString("pref_key_country", null),
                    SessionManager.getLanguage(), false);
        } else {
            JsonObject body = new JsonObject();
            body.addProperty("first_name", firstName);
            body.addProperty("last_name", lastName);
            if (emailEdit.getVisibility() == View.VISIBLE) {
                body.addProperty("email", emailEdit.getText().toString().trim());
            }
            restInterface.updateUserSettings(userId, body).enqueue(new ProfileSaveCallback(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCreatedEvent event) {
        dismissDialog();
        goToNextScreen();
    }

    /** CreateUserWorker could not make the account or sign in with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabeledResponse event) {
        dismissDialog();
        if (doneMenuItem != null) {
            doneMenuItem.setEnabled(true);
        }
        CoreApplication.showToast(getString(R.string.oops_error));
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The profile is made: the app opens on its main screen. */
    public void goToNextScreen() {
        // The account's data (wines, countries, regions, ...) loads as after the splash's sign-in.
        DownloadUserWineDataWorker.enqueueDownload();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The Google sign-in that follows a saved profile of a Google user (ProfileSaveCallback): the
     * app goes on to its main screen whatever it answers.
     */
    @Override
    public void onEmpty() {
        goToNextScreen();
    }

    @Override
    public void onPairResult(String valueName, String textResult) {
        goToNextScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Google sign-in (request 9001) answers through the helper to this screen.
        if (requestCode == 9001) {
            GoogleSignInHelper2.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The email belongs to an account that is not verified yet. */
    public void openVerifyAccount() {
        Intent intent = new Intent(this, VerifyAccountActivity.class);
        intent.putExtra("email", savedEmail);
        startActivity(intent);
    }

    public void openWebPage(String url, String screenName) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("screen_name", screenName);
        startActivity(intent);
    }
}
