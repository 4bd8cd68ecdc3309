package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soltator.CoreApplication;
import com.soltator.viewModels.SplashViewModel;

/**
 * The launcher screen. SplashViewModel decides where the app goes: its onboarding event sends a
 * new user to the out-of-the-box screen, and a signed-in user on to the main screen; its sign-up
 * event sends the user to sign up.
 */
public class SplashActivity extends BaseActivity {
    public static final int REQUEST_CODE = 9001;

    public SplashViewModel viewModel;
    /** Whether the signed-in account's OAuth registration is still to be checked (stored flag). */
    public boolean shouldCheckRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldCheckRegistration = preferences.getBoolean("check_oauth_chaos_registered", true);
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        viewModel.getDestination().observe(this, this::navigate);
        viewModel.getOnboardingEvent().observe(this, ignored -> onOnboarding());
        viewModel.getSignupEvent().observe(this, ignored -> openOotb());
    }

    public void onOnboarding() {
        // A positive user id is a signed-in user, as LaunchActivity counts it.
        if (CoreApplication.getUserId() > 0) {
            viewModel.navigateFromSplash(false);
        } else {
            openOotb();
        }
    }

    public void navigate(SplashViewModel.SplashDestination destination) {
        switch (destination) {
            case MainActivity:
                Intent intent = new Intent(this, MainActivity.class);
                Integer tab = viewModel.getTabIndex().getValue();
                if (tab != null) {
                    intent.putExtra("show_tab", tab);
                }
                startActivity(intent);
                finish();
                break;
            case OOTBActivity:
                openOotb();
                break;
            default:
                break;
        }
    }

    public void openOotb() {
        startActivity(new Intent(this, OOTB.class));
        finish();
    }
}
