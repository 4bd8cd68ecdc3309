package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.credentials.Credential;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.feed.CredentialsResultCallback;
import app.feed.GoogleSignInHelper;
import app.feed.ProfileUtils;
import app.model2.ResponseHolder2;
import app.model2.TextHolder2;
import databinding.ActivityOotbBinding;


/**
 * The out-of-the-box screen that a new user lands on from the splash screen: the app's welcome,
 * from which the user gets started (the onboarding carousel, ProductShowcaseActivity, where the
 * user signs up, goes on without an account or signs in) or signs in. A stored credential handed
 * back to it signs in: Google through the sign-in helper, Facebook and e-mail through this screen,
 * with the progress overlay over it.
 */
public class OOTB extends BaseActivity implements GoogleSignInHelper.SignInCallback {

    /** The showcase and the sign-in, which close this screen once the user is in. */
    public static final int REQUEST_ONBOARDING = 1;
    /** The stored-credential picker (CredentialsResultCallback starts it under this code). */
    public static final int REQUEST_CREDENTIAL = 2;

    /** The screen's views; the Google sign-in helper shows its progress overlay while signing in. */
    public ActivityOotbBinding binding;
    public GoogleSignInHelper signInHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOotbBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getStarted.setOnClickListener(v ->
                startActivityForResult(new Intent(this, ProductShowcaseActivity.class), REQUEST_ONBOARDING));
        binding.signIn.setOnClickListener(v ->
                startActivityForResult(new Intent(this, SignInActivity.class), REQUEST_ONBOARDING));
        signInHelper = new GoogleSignInHelper(this);
        signInHelper.activity = this;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CREDENTIAL && data != null) {
            signInHelper.handleCredential(data.getParcelableExtra(Credential.EXTRA_KEY), this);
        } else if (requestCode == REQUEST_ONBOARDING) {
            finish();
        }
    }

    /** The stored e-mail sign-in (EmailAuth) went through: the splash takes the user on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder2 event) {
        ProfileUtils.openSplash(this);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolder2 event) {
        onSignInFailed();
    }

    /** A stored sign-in failed: the overlay goes and the user signs in by hand. */
    public void onSignInFailed() {
        binding.progressOverlay.setVisibility(View.GONE);
    }
}
