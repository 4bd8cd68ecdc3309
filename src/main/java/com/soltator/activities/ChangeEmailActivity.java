/*
 * Lets the user change their email. The field is prefilled from the "email" extra, and the Done
 * action validates the input. A valid address is stored under "prefs_email" and a
 * SendSettingsWorker job is queued. When a NameHolder event arrives while the screen is started,
 * the stored email is copied to "user_name".
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.soltator.CoreApplication;
import com.soltator.views.ViewUtils;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.SendSettingsWorker;

import app.model2.NameHolder;

import app.feed.ProfileUtils;

import app.listeners2.DismissOnClickListener;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.text.EditTexts;

import androidx.work.ExistingWorkPolicy;

import workdata.WorkDataBuilder;

import soltator.web.app.R;

public class ChangeEmailActivity extends BaseFragmentActivity {
    public EditText emailInput;
    public ProgressBar progressBar;
    public MenuItem doneMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsTracker.setUserId(ChangeEmailActivity.class.getSimpleName());

        setContentView(R.layout.activity_change_email);
        // The soft keyboard is forced visible, so the user can type straight into the email field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        emailInput = (EditText) findViewById(R.id.edtUserEmail);

        // The cursor is placed after the prefilled text, ready for editing.
        String email = getIntent().getStringExtra("email");
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(email.length());
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // doneMenuItem is kept so the item can be reached outside the menu callback.
        getMenuInflater().inflate(R.menu.done, menu);
        doneMenuItem = menu.findItem(R.id.action_done);
        return true;
    }

    @Override
    public void onJsonResult(JSONObject requestParams, boolean isSuccess) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the Done item is handled here; home and any other item go to the base class.
        if (id != R.id.action_done) {
            return super.onOptionsItemSelected(item);
        }
        String error = "";
        boolean proceed = false;
        String email = EditTexts.getText(emailInput);
        // Validation order: blank or whitespace-only input, such as "  ", gets the "must specify"
        // error; input matching Patterns.EMAIL_ADDRESS proceeds; anything else gets the "valid
        // email" error.
        if (TextUtils.isEmpty(email) || email.trim().length() == 0) {
            error = getString(R.string.you_must_specify_a_address);
        }
        else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            proceed = true;
        }
        else {
            error = getString(R.string.please_enter_a_valid_email);
        }
        if (!proceed) {
            // An invalid input shows a dialog and sends nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = getString(R.string.app_name);
            builder.setTitle(title);
            builder.setMessage(error);
            builder.setPositiveButton(getString(R.string.dialog_ok), new DismissOnClickListener(this));
            builder.create().show();
        }
        else {
            String emailInputText = EditTexts.getText(emailInput);

            progressBar.setVisibility(View.VISIBLE);

            Toast.makeText(this, getString(R.string.updating_email), Toast.LENGTH_SHORT).show();

            // The address is saved before the worker is queued. The NameHolder handler later reads
            // it back from the same key.
            CoreApplication.instance.getPreferences().edit().putString("prefs_email", emailInputText).apply();

            // A unique name with REPLACE means a newer tap replaces a pending settings job instead
            // of queuing a second one.
            ConnectedWorker.enqueueUniqueWork("queue_settings", WorkDataBuilder.fromMap(new HashMap<>()), SendSettingsWorker.class, ExistingWorkPolicy.REPLACE);
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        String deviceInfo = ProfileUtils.deviceInfo;
        // Called after super.finish so the left-to-right slide is used for the exit.
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // SendSettingsWorker's result comes back as a NameHolder event to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder nameHolder) {
        // The value is read from "prefs_email" at the moment the event arrives, so it is whatever
        // this screen last saved.
        CoreApplication.instance.getPreferences().edit().putString("user_name", CoreApplication.instance.getPreferences().getString("prefs_email", null)).apply();
    }
}
