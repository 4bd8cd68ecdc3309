/*
 * Sets a new password. The user types it twice, and Done sends it through a ChangePasswordWorker
 * while a ViewFlipper switches to its second child. The worker's answer arrives as a sticky
 * KeyValuePair. A non-null value means success: the password is stored as a saved credential for
 * the current user, and that callback then reaches onSuccess or onFailure. Every way out, whether
 * success, failure, cancel or back, opens the splash screen and finishes.
 */
package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.views.AnimationUtils;
import com.soltator.workers.ChangePasswordWorker;
import com.soltator.workers.ConnectedWorker;

import analytics.Analytics;

import app.callbacks.CompletionCallback;

import app.model2.KeyValuePair;

import app.feed.GoogleSignInHelper2;
import app.feed.ProfileUtils;

import app.listeners2.EditorActionHandler;
import app.listeners2.PasswordEditorActionListener;
import app.listeners2.PasswordTextWatcher;
import app.listeners2.PasswordTextWatcher2;

import app.repository.UserRepository;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import settings.NetworkUtils;

import app.text.EditTexts;

import androidx.work.ExistingWorkPolicy;

import workdata.WorkDataBuilder;

import soltator.web.app.R;

public class ChangePasswordActivity extends BaseFragmentActivity implements CompletionCallback {

    /**
     * Taken from the "user email" extra. Together with the new password it forms the saved
     * credential.
     */
    public String userEmail;
    public View clearPasswordButton;
    public EditText passwordInput;
    public EditText repeatPasswordInput;
    public MenuItem doneMenuItem;
    public View clearRepeatPasswordButton;
    public boolean submitting;
    public ViewFlipper viewFlipper;
    public View passwordContainer;
    public TextView failureText;
    public boolean passwordEdited;

    @Override
    public void onJsonResult(JSONObject requestParams, boolean isSuccess) {

    }

    /** Shows the message the password reset answered with, if any. */
    public void handleResult(String message) {
        // An empty or null message is ignored.
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.SET_PASSWORD_SCREEN_SHOW);
        setContentView(R.layout.activity_change_password);

        View password = findViewById(R.id.password_container);
        View repeatPassword = findViewById(R.id.repeat_password_container);

        ((TextView) repeatPassword.findViewById(R.id.change_password_description)).setText(R.string.repeat_password);

        clearPasswordButton = password.findViewById(R.id.btnClearPassword);
        clearRepeatPasswordButton = repeatPassword.findViewById(R.id.btnClearPassword);
        passwordContainer = findViewById(R.id.constraintLayoutForPassword);
        passwordInput = (EditText) password.findViewById(R.id.edtPassword);
        repeatPasswordInput = (EditText) repeatPassword.findViewById(R.id.edtPassword);
        viewFlipper = (ViewFlipper) findViewById(R.id.vf);
        failureText = (TextView) findViewById(R.id.txtPasswordFailure);

        // Each clear button empties only the input in its own container, since both containers
        // reuse the same view ids.
        clearPasswordButton.setOnClickListener(v -> passwordInput.setText(""));
        clearRepeatPasswordButton.setOnClickListener(v -> repeatPasswordInput.setText(""));
        passwordContainer.setOnClickListener(v -> {
            // A tap anywhere on the password row puts the cursor in its input.
            passwordInput.requestFocus();
            ProfileUtils.toggleSoftKeyboard(this);
        });

        // The two inputs have separate watchers and editor-action listeners, each given this
        // activity.
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
        repeatPasswordInput.addTextChangedListener(new PasswordTextWatcher2(this));
        repeatPasswordInput.setOnEditorActionListener(new EditorActionHandler(this, 0));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
        userEmail = getIntent().getStringExtra("user email");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The worker's result comes back as a sticky KeyValuePair event to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(KeyValuePair resetResponse) {
        // The sticky event is removed at once, so it is not delivered again the next time the
        // activity registers.
        EventBus.getDefault().removeStickyEvent(resetResponse);
        // A non-null value carries the new password and means success. The key holds the message
        // to show.
        if (resetResponse.value != null) {
            handleResult(resetResponse.key);

            String password = resetResponse.value;
            User currentUser = UserRepository.getCurrentUser();

            String userEmail = this.userEmail;

            // Without both an email and a password no credential can be saved, so the flow goes
            // straight to the splash screen.
            if (userEmail == null || userEmail.isEmpty() || password == null || password.isEmpty()) {
                ProfileUtils.openSplash(this);
                finish();
                return;
            }
            if (currentUser == null) {
                ProfileUtils.openSplash(this);
                finish();
                return;
            }

            Uri avatar = null;
            if (currentUser.getWineImage() != null && currentUser.getWineImage().getVariation_small_square() != null) {
                avatar = currentUser.getWineImage().getVariation_small_square();
            }

            // The activity is passed as the CompletionCallback, so the result comes back through
            // onSuccess or onFailure.
            GoogleSignInHelper2.getInstance().saveEmailCredential(this,
                    currentUser.getAlias(), userEmail, password, avatar, this);
        } else {
            // On failure the Done item is re-enabled and the flipper goes back to child 0, the
            // form, so the user can try again.
            doneMenuItem.setEnabled(true);
            viewFlipper.setDisplayedChild(0);

            passwordInput.setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));

            // The server's message is shown only when online and non-empty; otherwise the "try
            // again when online" text is shown.
            if (NetworkUtils.isOnline() && !TextUtils.isEmpty(resetResponse.key)) {
                AnimationUtils.changeText(failureText, resetResponse.key);
            } else {
                AnimationUtils.changeText(failureText, R.string.try_again_when_you_are_online);
            }
        }
    }

    @Override
    public void onSuccess() {
        ProfileUtils.openSplash(this);
        finish();
    }

    @Override
    public void onFailure() {
        ProfileUtils.openSplash(this);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done, menu);
        doneMenuItem = menu.findItem(R.id.action_done);
        // Done starts disabled and is enabled again after a failed attempt.
        doneMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            analyticsTracker.trackEvent(Analytics.AnalyticsEvent.SET_PASSWORD_BUTTON_CANCEL);
            ProfileUtils.openSplash(this);
            finish();
            return true;
        } else if (itemId == R.id.action_done) {
            analyticsTracker.trackEvent(Analytics.AnalyticsEvent.SET_PASSWORD_BUTTON_DONE);
            submitNewPassword();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        analyticsTracker.trackEvent(Analytics.AnalyticsEvent.SET_PASSWORD_BUTTON_CANCEL);
        super.onBackPressed();
        ProfileUtils.openSplash(this);
        finish();
    }

    public final void submitNewPassword() {
        // The raw texts of the two fields must match exactly before anything is sent.
        boolean passwordsAreEqual = passwordInput.getText().toString().equals(repeatPasswordInput.getText().toString());
        if (!passwordsAreEqual) {

            AnimationUtils.changeText(failureText, R.string.change_password_not_matching);

            return;
        }

        AnimationUtils.hideView(failureText);
        String newPassword = EditTexts.getText(passwordInput);
        HashMap<String, Object> inputData = new HashMap<>();
        inputData.put("password", newPassword);
        // The unique name with REPLACE keeps only the latest request when Done is tapped again.
        ConnectedWorker.enqueueUniqueWork("ChangePasswordWorker", WorkDataBuilder.fromMap(inputData), ChangePasswordWorker.class, ExistingWorkPolicy.REPLACE);
        // Child 1 stays shown until the KeyValuePair result arrives.
        viewFlipper.setDisplayedChild(1);
    }

    @Override
    public void finish() {
        super.finish();
        String deviceInfo = ProfileUtils.deviceInfo;
        // Called after super.finish so the left-to-right slide is used for the exit.
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }
}
