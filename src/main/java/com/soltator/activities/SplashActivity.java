package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.SplashViewModel;
import com.soltator.workers.DownloadUserWineDataWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.background2.MatchesLoader;
import app.dispatch2.ActionRunnable;
import app.fragment.error.WarningPoster;
import app.listeners2.ConsumerAction;
import app.listeners2.LoginWarningClickListener;
import app.listeners2.OAuthRecoveryTask;
import app.model2.MainActivityLauncher;
import app.network2.SessionManager;
import retrofit2.Response;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The launcher screen. SplashViewModel decides where the app goes: its onboarding event starts the
 * startup (a database upgrade first, see ActionRunnable kind 4), which sends a new user to the
 * out-of-the-box screen (or signs a remembered unregistered user in again, MatchesLoader kind 3)
 * and a signed-in user on, once an expired session is renewed; a session the server refuses goes
 * through the login fix (OAuthRecoveryTask), which ends in the sign-in recovery or the login
 * expired dialog. Its sign-up event sends a new user to the out-of-the-box screen and loads a
 * signed-in user's data before the main screen.
 */
public class SplashActivity extends BaseActivity {
    public SplashViewModel viewModel;
    /** Whether the signed-in account's OAuth registration is still to be checked (stored flag). */
    public boolean shouldCheckRegistration;
    public SoltatorGoRestInterface restInterface;
    public volatile boolean oauthFixInProgress;
    public volatile boolean oauthLoginAvailable = true;
    public volatile boolean isAutoLoginRunning;
    /** The session is checked once a start, so the user's answer to its dialogs goes on. */
    public boolean sessionChecked;
    public boolean loadingUserSettings;
    public boolean userDataLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldCheckRegistration = preferences.getBoolean("check_oauth_chaos_registered", true);
        restInterface = SessionManager.getInstance().getApi();
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        viewModel.getDestination().observe(this, this::navigate);
        viewModel.getOnboardingEvent().observe(this, ignored -> startup());
        viewModel.getSignupEvent().observe(this, ignored -> onSignup());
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

    /** A database being upgraded is vacuumed first, off the main thread. */
    public void startup() {
        if (DatabaseHelper.upgrading) {
            new Thread(new ActionRunnable(this, 4)).start();
        } else {
            onOnboarding();
        }
    }

    public void onOnboarding() {
        // A positive user id is a signed-in user, as LaunchActivity counts it.
        if (CoreApplication.getUserId() > 0) {
            OAuth session = SessionManager.currentOAuth;
            if (!sessionChecked && session != null && session.getExpiresAt() < System.currentTimeMillis()) {
                sessionChecked = true;
                oauthFixInProgress = true;
                new Thread(() -> renewSession(session)).start();
                return;
            }
            viewModel.navigateFromSplash(false);
            return;
        }
        String email = rememberedUnregisteredEmail();
        if (email != null && !isAutoLoginRunning) {
            isAutoLoginRunning = true;
            new Thread(new MatchesLoader(this, email, 3)).start();
        } else {
            viewModel.getDestination().setValue(SplashViewModel.SplashDestination.OOTBActivity);
        }
    }

    /** The e-mail of an unregistered user who signed out here (LogoutTask remembers it). */
    public String rememberedUnregisteredEmail() {
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("uuid") && key.contains("@demoapp.example")) {
                return key.substring("uuid".length());
            }
        }
        return null;
    }

    /**
     * Off the main thread: trades the refresh token for a new session. A refused one goes to the
     * login fix while the registration is still to be checked, else to the login expired dialog.
     */
    public void renewSession(OAuth session) {
        Response<OAuth> response;
        try {
            response = SessionManager.refreshAccessToken(session.getRefreshToken());
        } catch (IOException e) {
            // Offline: the app starts with the session it has.
            continueStartup();
            return;
        }
        if (response.isSuccessful()) {
            continueStartup();
        } else if (shouldCheckRegistration) {
            String email = SessionManager.getEmail();
            new OAuthRecoveryTask(this, email != null && email.contains("@demoapp.example"), email).run();
        } else {
            oauthLoginAvailable = false;
            handleOauthFailure();
        }
    }

    public void continueStartup() {
        runOnUiThread(() -> {
            oauthFixInProgress = false;
            viewModel.navigateFromSplash(false);
        });
    }

    public void handleOauthFailure() {
        runOnUiThread(() -> {
            oauthFixInProgress = false;
            viewModel.getDestination().setValue(SplashViewModel.SplashDestination.LoginExpiredDialog);
        });
    }

    public void onAutoLoginSucceeded() {
        runOnUiThread(() -> {
            isAutoLoginRunning = false;
            viewModel.getDestination().setValue(SplashViewModel.SplashDestination.MainActivity);
        });
    }

    public void onAutoLoginFailed() {
        runOnUiThread(() -> viewModel.getDestination().setValue(SplashViewModel.SplashDestination.OOTBActivity));
    }

    /** The user must sign up or, when signed in, have the account's data loaded first. */
    public void onSignup() {
        if (CoreApplication.getUserId() > 0) {
            viewModel.getDestination().setValue(userDataLoaded ? SplashViewModel.SplashDestination.MainActivity
                    : SplashViewModel.SplashDestination.LoadUserSettings);
        } else {
            viewModel.getDestination().setValue(SplashViewModel.SplashDestination.OOTBActivity);
        }
    }

    /**
     * The user's data is in (DownloadUserWineDataWorker): the registration is complete. The event
     * keeps start_main_activity as it is made, but the worker's last page may clear it again
     * (saveLastUpdateTime) before the splash reads it: the data loaded, the user goes on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainActivityLauncher event) {
        if (loadingUserSettings) {
            loadingUserSettings = false;
            userDataLoaded = true;
            viewModel.completeRegistration();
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
                List<Intent> intents = new ArrayList<>();
                intents.add(intent);
                // A link the app was opened with is opened over the main screen.
                if (getIntent().getData() != null) {
                    intents.add(new Intent(Intent.ACTION_VIEW, getIntent().getData()).setPackage(getPackageName()));
                }
                new WarningPoster(this, intents, 4).run();
                break;
            case OOTBActivity:
                openScreen(new Intent(this, OOTB.class));
                break;
            case NewProfileActivity:
                openScreen(new Intent(this, NewProfileActivity.class));
                break;
            case GetStartedWithApp:
                openScreen(new Intent(this, ProductShowcaseActivity.class));
                break;
            case LoadUserSettings:
                loadingUserSettings = true;
                DownloadUserWineDataWorker.enqueueDownload();
                break;
            case LoginExpiredDialog:
                showLoginExpiredDialog();
                break;
            default:
                break;
        }
    }

    public void openScreen(Intent intent) {
        new ConsumerAction(this, 0).accept(intent);
        finish();
    }

    /**
     * The session can't be renewed: the user signs in again (the link the app was opened with is
     * opened after that), or goes on without, after a warning.
     */
    public void showLoginExpiredDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_expired_title)
                .setMessage(R.string.login_expired_message)
                .setCancelable(false)
                .setPositiveButton(R.string.sign_in, (dialog, which) -> {
                    Intent intent = new Intent(this, SignInActivity.class);
                    intent.setData(getIntent().getData());
                    openScreen(intent);
                })
                .setNegativeButton(R.string.login_expired_continue, new LoginWarningClickListener(this))
                .show();
    }
}
