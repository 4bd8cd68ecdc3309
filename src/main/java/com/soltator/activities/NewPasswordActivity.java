/*
 * Lets the user request a new password for an email address. The email field may be prefilled from
 * the "email" extra, and the send menu item calls requestPassword, which queues a
 * NewPasswordWorker as unique work. The outcome comes back over EventBus as a NamePair, which is
 * delivered only between onStart and onStop. A non-null value shows the message and closes the
 * screen. A null value re-enables send, shows the first flipper child and marks the field with an
 * error text.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingWorkPolicy;

import app.model2.NamePair;

import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.NewPasswordWorker;

import settings.NetworkUtils;

import app.text.EditTexts;

import analytics.Analytics;

import app.listeners2.NewPasswordEditorActionListener;
import app.listeners2.NewPasswordTextWatcher;

import workdata.WorkDataBuilder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

public class NewPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

  public EditText emailField;
  public TextView errorText;
  /**
   * Set in onCreateOptionsMenu, so it is null until the menu has been created; the error path of
   * onEventMainThread calls it.
   */
  public MenuItem sendMenuItem;
  public RelativeLayout emailContainer;
  public View clearEmailButton;
  public ViewFlipper flipper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    analytics.trackScreen("Android - New Password");
    analytics.trackEvent(Analytics.AnalyticsEvent.NEW_PASSWORD_SCREEN_SHOW);
    setContentView(R.layout.new_password);
    clearEmailButton = findViewById(R.id.btnClearEmail);
    emailContainer = (RelativeLayout) findViewById(R.id.rlForEmail);
    emailField = (EditText) findViewById(R.id.edtEmail);
    // Puts the cursor after the prefilled address so typing continues at the end.
    String emailEx = getIntent().getStringExtra("email");
    if (!TextUtils.isEmpty(emailEx)) {
      emailField.setText(emailEx);
      emailField.setSelection(emailEx.length());
    }
    flipper = (ViewFlipper) findViewById(R.id.vf);
    errorText = (TextView) findViewById(R.id.txtUserNotExists);

    clearEmailButton.setOnClickListener(this);
    emailContainer.setOnClickListener(this);
    emailField.setOnClickListener(this);
    emailField.addTextChangedListener(new NewPasswordTextWatcher(this));
    emailField.setOnEditorActionListener(new NewPasswordEditorActionListener(this));

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }
  }
  //Create the Menu
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.new_password, menu);
    sendMenuItem = menu.findItem(R.id.action_send);
    // The prefill is repeated here because send can only be enabled once the menu item exists.
    // Without an email extra, send keeps the state given by the menu resource.
    String emailEx = getIntent().getStringExtra("email");
    if (!TextUtils.isEmpty(emailEx)) {
      emailField.setText(emailEx);
      emailField.setSelection(emailEx.length());
      sendMenuItem.setEnabled(true);
    }

    return true;
  }

  public static boolean isValidEmail(NewPasswordActivity newPasswordActivity, String email) {
    return !(email == null || email.trim().length() == 0) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // A tap anywhere on the container moves focus to the field.
      case R.id.rlForEmail:
        emailField.requestFocus();
        emailField.performClick();
        break;
      case R.id.btnClearEmail:
        emailField.setText("");
        // INVISIBLE hides the button but keeps its space in the layout.
        clearEmailButton.setVisibility(View.INVISIBLE);
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        analytics.trackEvent(Analytics.AnalyticsEvent.NEW_PASSWORD_BUTTON_CANCEL);
        finish();

        return true;
      case R.id.action_send:
        analytics.trackEvent(Analytics.AnalyticsEvent.NEW_PASSWORD_BUTTON_SEND);
        requestPassword();

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public final void requestPassword() {
    // Hides the error from the previous attempt before sending a new request.
    errorText.setVisibility(View.INVISIBLE);
    String email = EditTexts.getText(emailField);
    Map<String, Object> data = new HashMap<>();
    data.put("email", email);
    // With REPLACE, a pending request with the same unique name is replaced, so repeated taps keep
    // only the latest email. The email is not validated here.
    ConnectedWorker.enqueueUniqueWork("NewPasswordWorker", WorkDataBuilder.fromMap(data), NewPasswordWorker.class, ExistingWorkPolicy.REPLACE);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The worker's result comes back as a NamePair event to onEventMainThread.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    // The activity unregisters before super.onStop, so results that arrive while it is stopped do
    // not reach onEventMainThread.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(NamePair response) {
    if (response != null) {
      if (response.value != null) {
        showToast(response.name);
        finish();
      } else {
        sendMenuItem.setEnabled(true);
        flipper.setDisplayedChild(0);
        emailField.setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));
        errorText.setVisibility(View.VISIBLE);
        // The connectivity check only matters when the response has no name, because a non-empty
        // name overwrites the text below. Example: offline with name "" shows the try-again text;
        // offline with a non-empty name shows that name.
        if (NetworkUtils.isConnected()) {
          errorText.setText(response.name);
        } else {
          errorText.setText(getString(R.string.try_again_when_you_are_online));
        }
        if (!TextUtils.isEmpty(response.name)) {
          errorText.setText(response.name);
        }
      }
    }
  }


  @Override
  public void onJsonResult(JSONObject jsonObject, boolean cached) {

  }

  @Override
  public void finish() {
    super.finish();
    // Every path that closes the screen, including success, home and back, plays the slide-out
    // animation.
    overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
  }

  @Override
  public void onBackPressed() {
    // Back is tracked as the same cancel event as the home button.
    analytics.trackEvent(Analytics.AnalyticsEvent.NEW_PASSWORD_BUTTON_CANCEL);
    super.onBackPressed();
  }

}
