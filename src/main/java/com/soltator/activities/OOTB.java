package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import databinding.ActivityOotbBinding;


/**
 * The out-of-the-box screen that a new user lands on from the splash screen: the app's welcome,
 * from which the user signs up or signs in.
 */
public class OOTB extends BaseActivity {

    /** The screen's views; the Google sign-in helper shows its progress overlay while signing in. */
    public ActivityOotbBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOotbBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /** A stored sign-in failed: the overlay goes and the user signs in by hand. */
    public void onSignInFailed() {
        binding.progressOverlay.setVisibility(View.GONE);
    }
}
