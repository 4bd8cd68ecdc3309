/*
 * Runs the welcome pager of product slides and routes each sign-up or sign-in choice made on it.
 * Slide buttons call back through SlideListener, which starts the account-creation or sign-in
 * screens for a result, begins Facebook or Google sign-in, or runs a DispatchTask on a new thread.
 * Background login outcomes come back as EventBus events on the main thread while the activity is
 * between onStart and onStop, and most of them lead to goToStep or an error message. goToStep
 * records each step in the view model and, for step 7, opens MainActivity and closes this screen.
 * A page listener shows the bottom buttons only on the fifth slide.
 */
package com.soltator.activities;

import androidx.core.content.ContextCompat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.settings.SocialMediaDialogFragmentCompat.SocialProvider;

import analytics.Analytics.AnalyticsEvent;

import bindings.ProductShowcaseBinding;

import app.callbacks.ResultListener;


import app.model2.ApiResponseHolder;
import app.model2.QueryHolder;
import app.model2.ResponseHolder;
import app.model2.ResponseHolder2;
import app.model2.StringHolder;
import app.model2.TextHolder2;

import app.dispatch2.DispatchTask;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.GoogleSignInHelper2;
import app.feed.InstanceHolder;
import app.feed.ProfileUtils;

import app.login.SocialLogin;

import settings.NetworkUtils;

import app.viewmodel.tasks.ShowcaseViewModel;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Implements SlideListener so the adapter's slides can call back here, and ResultListener for
 * Facebook profile and Google account results.
 */
public class ProductShowcaseActivity extends BaseFragmentActivity implements ProductShowcaseAdapter.SlideListener, ResultListener {

    public static final int START_PAGE = 0;
    public ProductShowcaseBinding binding;
    /**
     * Set once in onCreate from the try_us_out intent extra, and false when the extra or the
     * intent is missing; it picks the adapter's fifth slide and is sent, negated, with the
     * authentication-options tracking event.
     */
    public boolean tryUsOut;
    public ShowcaseViewModel viewModel;

    @Override
    public void onFacebookProfile(JSONObject jsonObject, boolean success) {
        if (jsonObject != null) {
            jsonObject.toString();
            JSONObject location = jsonObject.optJSONObject("location");
            if (null != location) {
                String name = location.optString("name");
                name = location.optString("name");
                try {
                    if (!TextUtils.isEmpty(name)) {
                        // The part after the first comma is stored as is, so a name of
                        // "Springfield, Illinois" saves " Illinois" with its leading space; a name
                        // with no comma stores nothing and leaves any earlier value in place.
                        String[] parts = name.split(",");
                        if ((parts.length > 1) && (parts[1] != null)) {
                            Log.e("ProductShowcaseActivity", "the state is" + parts[1]);

                            CoreApplication.instance.getPreferences().edit().putString("facebook_state", parts[1]).apply();

                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or saving the state is only logged, so the login
                    // step below still runs.
                    Log.e("ProductShowcaseActivity", "Exception: ", e);
                }
            }
        } else {
            Log.w("ProductShowcaseActivity", "JSONObject is null");
        }
        if (!success) {
            showErrorMessage(getString(R.string.facebook_login_failed));
        } else {
            String userId = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
            String accessToken = AccessToken.getCurrentAccessToken() != null ?
                    AccessToken.getCurrentAccessToken().getToken() : null;
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken)) {
                tracker.track(AnalyticsEvent.SHOWCASE_SOCIAL_FAILED);
                showErrorMessage(getString(R.string.facebook_login_failed));
            } else {
                SocialLogin.loginFacebook(userId, accessToken);
            }
        }
    }

    @Override
    public void onCreateAccountClicked() {
        // Offline, only a toast is shown and no analytics event is sent; the same connectivity
        // check guards each of the five sign-up handlers here.
        if (NetworkUtils.isConnected()) {
            tracker.track(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_CREATE_ACCOUNT);
            Intent accountIntent = new Intent(this, CreateNewAccountActivity.class);
            // These two extras ask the account screen to animate and name this activity as its
            // caller; onEmailClicked sends the same pair.
            accountIntent.putExtra("with_animation", true);
            accountIntent.putExtra("from", ProductShowcaseActivity.class.getSimpleName());
            startActivityForResult(accountIntent, 11);
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNoAccountClicked() {
        if (NetworkUtils.isConnected()) {
            tracker.track(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_NO_ACCOUNT);
            // The progress bar fades in from fully transparent; it is hidden again by a
            // ResponseHolder2 event or, on a later offline tap, by the branch below.
            this.binding.progressBar.setAlpha(0);
            this.binding.progressBar.setVisibility(View.VISIBLE);
            this.binding.progressBar.animate().alpha(1);
            // The task runs on a new thread so the main thread stays free while the progress bar
            // shows; nothing comes back to this method.
            new Thread(new DispatchTask(this, 18)).start();
            return;
        }
        this.binding.progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the step in the view model before acting on it. Step 7 opens MainActivity, sets
     * RESULT_OK and finishes; step 2 tracks the sign-in button with 0 and then opens the profile;
     * step 3 only opens the profile; any other step is just recorded. The StringHolder,
     * QueryHolder and TextHolder2 events lead to steps 2, 3 and 7.
     */
    public void goToStep(int step) {
        this.viewModel.markStepShown(step);
        if (step == 7) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // setFlags replaces the flags added just above, so only FLAG_ACTIVITY_CLEAR_TOP is in effect.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (step == 2) {
            this.viewModel.trackSignInButton(0);
            ProfileUtils.openProfileAfterSignUp(this);
        } else if (step == 3) {
            ProfileUtils.openProfileAfterSignUp(this);
        }
    }

    @Override
    public void onEmpty() {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        CoreApplication.instance.getPreferences().edit().putLong("badgesUpdatedTime", System.currentTimeMillis() - 300000L).apply();
        CoreApplication.instance.getPreferences().edit().putLong("rankUpdatedTime", System.currentTimeMillis() - 300000L).apply();

        CoreApplication.instance.getPreferences().edit().putBoolean("new_installation", true).apply();
    }

    @Override
    public void onEmailClicked() {
        if (NetworkUtils.isConnected()) {
            tracker.track(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_EMAIL);
            Intent accountIntent = new Intent(this, CreateNewAccountActivity.class);
            accountIntent.putExtra("with_animation", true);
            accountIntent.putExtra("from", ProductShowcaseActivity.class.getSimpleName());
            // hide_social is the only difference from onCreateAccountClicked; both use request
            // code 11.
            accountIntent.putExtra("hide_social", true);
            startActivityForResult(accountIntent, 11);
            return;
        }
        Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFacebookClicked() {
        if (NetworkUtils.isConnected()) {
            new CountDownTimer(2500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                }
            }.start();
            loginWithFacebook(true, false);
            tracker.track(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_FB);
            return;
        }
        Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void next() {
        // Moves forward one page with a smooth scroll, called by a PresentSlide's next button; on
        // the last page ViewPager clamps the index, so nothing changes.
        ViewPager viewPager = this.binding.viewFlipperproductshowcase;
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void onPairResult(String accessToken, String email) {
        // An empty or null email counts as a Google failure: it shows an error and runs onEmpty.
        // Otherwise the Google login runs on a new thread, with the access token passed in both
        // token positions.
        if (TextUtils.isEmpty(email)) {
            showErrorMessage(getResources().getString(R.string.google_error_msg));
            onEmpty();
            return;
        }
        new Thread(() -> SocialLogin.loginGoogle(email, accessToken, accessToken)).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Google sign-in helper before the request code is
        // checked, so the helper sees results even when this screen stays open.
        GoogleSignInHelper2.getInstance().onActivityResult(requestCode, resultCode, data);
        // Request code 11 is used for both account-creation screens started here, and a
        // successful return closes this screen too.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the sign-in screen opened from txtIHaveAnAccount; codes 1, 2 and
            // 11 all close this screen, while other codes and any non-OK result leave it open.
            switch (requestCode) {
                case 1:
                case 2:
                    finish();
                    break;
                case 11:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the preference keys "0" to "3" are reset to false and
        // the activity is finished.
        for (int i = 0; i < 4; i++) {
            CoreApplication.instance.getPreferences().edit().putBoolean(String.valueOf(i), false).apply();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set as content first, since every later step and every
        // handler reach the views through it.
        this.binding = ProductShowcaseBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        InstanceHolder.getInstance();
        // ViewModelProvider ties the view model to this activity, so a rotation gets back the same
        // instance.
        this.viewModel = new ViewModelProvider(this).get(ShowcaseViewModel.class);
        // The stable, full-screen layout lets the layout draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.binding.rootLayout.setBackgroundResource(R.drawable.wine_shelf_background);
        this.binding.indicator.setFillColor(ContextCompat.getColor(this, R.color.ruby_bold));
        this.binding.indicator.setStrokeWidth(0.0f);
        this.binding.indicator.setPageColor(ContextCompat.getColor(this, R.color.glass_backdrop));
        this.tryUsOut = getIntent() != null ? getIntent().getBooleanExtra("try_us_out", false) : false;
        // The adapter gets this activity as its SlideListener; the page listener is added before
        // the adapter is set, and the indicator is attached after it, since it follows the pager's
        // adapter.
        ProductShowcaseAdapter showcaseAdapter = new ProductShowcaseAdapter(getSupportFragmentManager(), this.tryUsOut, this);
        this.binding.viewFlipperproductshowcase.addOnPageChangeListener(new PageChangeListener());
        this.binding.viewFlipperproductshowcase.setAdapter(showcaseAdapter);
        this.binding.indicator.setViewPager(this.binding.viewFlipperproductshowcase);
        // The progress bar starts hidden and only appears after a no-account tap.
        this.binding.progressBar.setVisibility(View.GONE);
        // Only the exact flag value "on" hides the try-us-out text; INVISIBLE keeps its space in
        // the layout.
        if (AppConfigManager.getInstance().getString(FeatureFlag.sisu_unverified_users_removal) != null && Objects.equals(AppConfigManager.getInstance().getString(FeatureFlag.sisu_unverified_users_removal), "on")) {
            this.binding.txtTryUsOut.setVisibility(View.INVISIBLE);
        }
        this.binding.txtTryUsOut.setOnClickListener(view -> onNoAccountClicked());
        this.binding.txtIHaveAnAccount.setOnClickListener(view -> startActivityForResult(new Intent(this, SignInActivity.class), 1));
        // ViewPager does not call onPageSelected for the first page, so step 1 is recorded here;
        // the page listener records later pages as position plus one.
        this.viewModel.markStepShown(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Its @Subscribe handlers receive events between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps events from reaching a stopped screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolder2 holderError) {
        // Ends the spinner shown by onNoAccountClicked; nothing else happens for this event.
        this.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onGoogleClicked() {
        if (NetworkUtils.isConnected()) {
            GoogleSignInHelper2.getInstance().signInWithGoogle(this, this);
            tracker.track(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_GOOGLE);
            return;
        }
        Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder2 eventHolder) {
        goToStep(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiResponseHolder errorHolder) {
        // A 403 response opens the profile for a Google sign-up instead of failing; a null
        // response or any other code shows the Google error, tracks a social failure and adds the
        // offline toast when disconnected.
        if (errorHolder.response != null && errorHolder.response.raw().code() == 403) {
            ProfileUtils.openProfileAfterSignUp(this, SocialProvider.GOOGLE, false);
            return;
        }
        showErrorMessage(getString(R.string.google_plus_login_failed));
        tracker.track(AnalyticsEvent.SHOWCASE_SOCIAL_FAILED);
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryHolder listHolder) {
        goToStep(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolder holder) {
        // Facebook counterpart of the ApiResponseHolder handler: a 403 tracks the sign-in button
        // with 1 and opens the profile for a Facebook sign-up; anything else, including a null
        // response, tracks the failure and shows the Facebook error.
        if (holder.response != null && holder.response.raw().code() == 403) {
            this.viewModel.trackSignInButton(1);
            ProfileUtils.openProfileAfterSignUp(this, SocialProvider.FB, false);
            return;
        }
        tracker.track(AnalyticsEvent.SHOWCASE_SOCIAL_FAILED);
        showErrorMessage(getString(R.string.facebook_login_failed));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder holder) {
        goToStep(2);
    }

    /**
     * Position 4 is the fifth and last slide the adapter builds, the account slide, and only there
     * are the bottom buttons shown and enabled. authShown limits the authentication-options event
     * to one per listener, and onCreate creates one listener per activity instance.
     */
    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        public boolean authShown;

        @Override
        public void onPageSelected(int position) {
            if (position == 4) {
                if (!this.authShown) {
                    ProductShowcaseActivity.this.tracker.track(AnalyticsEvent.SHOWCASE_SCREEN_SHOW, "Step", "Authentication options", "Social networks", !ProductShowcaseActivity.this.tryUsOut);
                    this.authShown = true;
                }
                // Checking visibility first keeps repeated selections of this page from restarting
                // the fade-in.
                if (ProductShowcaseActivity.this.binding.bottomLayout.getVisibility() == View.GONE) {
                    ProductShowcaseActivity.this.binding.bottomLayout.setVisibility(View.VISIBLE);
                    ProductShowcaseActivity.this.binding.bottomLayout.animate().alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ProductShowcaseActivity.this.binding.bottomLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                ProductShowcaseActivity.this.binding.txtIHaveAnAccount.setEnabled(true);
                ProductShowcaseActivity.this.binding.txtTryUsOut.setEnabled(true);
                return;
            }
            // Other pages are recorded as position plus one, so positions 0 to 3 become steps 1 to
            // 4; the account page is not recorded here.
            ProductShowcaseActivity.this.viewModel.markStepShown(position + 1);
            // The fade-out sets GONE only when the animation ends, while the two buttons are
            // disabled at once so they cannot be tapped during the fade.
            if (ProductShowcaseActivity.this.binding.bottomLayout.getVisibility() == View.VISIBLE) {
                ProductShowcaseActivity.this.binding.bottomLayout.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ProductShowcaseActivity.this.binding.bottomLayout.setVisibility(View.GONE);
                    }
                });
            }
            ProductShowcaseActivity.this.binding.txtIHaveAnAccount.setEnabled(false);
            ProductShowcaseActivity.this.binding.txtTryUsOut.setEnabled(false);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
