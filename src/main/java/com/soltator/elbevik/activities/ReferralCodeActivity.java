/*
 * Refer-a-friend screen that gets a referral link from the API and lets the user share or copy it.
 * Signed-out users, whose user id is 0 or less, are sent to MainActivity instead. The screen has
 * two modes tracked by isEmailChangeMode. In email entry, the action button requests a referral
 * for a typed address; in sharing, it sends the link through a chooser. A successful
 * createReferral2 result goes to DispatchTask on the UI thread, and any failure closes the screen.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.Referral;
import com.soltator.elbevik.R;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import app.click.ActionClickListener;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.SwitchingClickListener;


import app.repository.UserRepository;

import adapters.ReferralCodeAdapter;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import app.network2.SessionManager;

import sharing.ClipboardHelper;

import com.soltator.tasks.DispatchTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralCodeActivity extends BaseActivity {

    public TextInputLayoutWithEditText referralLinkInput;
    public TextInputLayoutWithEditText newEmailInput;
    public TextView copyLinkView;
    public TextView couponEmailView;
    public Button actionButton;
    public Group emailGroup;
    public Group changeEmailGroup;
    public View progressContainer;

    /**
     * True while the email entry group is shown; it decides what the action button and the back
     * press do.
     */
    public boolean isEmailChangeMode;

    /**
     * The link sent by the action button and copied by shareReferralLink; it must be set before
     * either of them runs.
     */
    public Referral referral;

    /** Holds the screen for the created referral's answer (DispatchTask kind 4 shows it). */
    public static class ReferralCallback {
        public final ReferralCodeActivity activity;

        public ReferralCallback(ReferralCodeActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onBackPressed() {
        if (isEmailChangeMode && UserRepository.hasExternalEmail()) {
            hideEmailEntry();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_code);

        // Signed-out users land on MainActivity with show_tab 1, and this screen closes before any
        // view is used.
        if (CoreApplication.getUserId() <= 0) {
            final Intent intent = new Intent();
            intent.setClassName(this, "com.soltator.activities.MainActivity");
            intent.putExtra("show_tab", 1);
            startActivity(intent);
            supportFinishAfterTransition();
            return;
        }

        AppBarLayout appBar = findViewById(R.id.app_bar);

        final ImageView topImageView = findViewById(R.id.refer_a_friend_image);

        referralLinkInput = findViewById(R.id.referral_link);
        newEmailInput = findViewById(R.id.new_email);
        copyLinkView = findViewById(R.id.copy_link);
        couponEmailView = findViewById(R.id.coupon_email);
        TextView changeEmailView = findViewById(R.id.change_email);
        actionButton = findViewById(R.id.action);
        emailGroup = findViewById(R.id.email_group);
        changeEmailGroup = findViewById(R.id.change_email_group);
        progressContainer = findViewById(R.id.progressBarContainer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_light_24dp);
            ViewUtils.setActionBarTypeface(this);
        }

        // The top image fades out as the app bar collapses.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> {
            // The offset runs from 0 when expanded down to minus the scroll range when collapsed,
            // so with a range of 200 an offset of -50 gives alpha 0.75. A zero range is skipped to
            // avoid dividing by zero.
            if (layout.getTotalScrollRange() > 0) {
                topImageView.setAlpha(1f + (float) offset / layout.getTotalScrollRange());
            }
        });

        RecyclerView recyclerView = findViewById(R.id.messages_recycler_view);

        // The first two messages are format strings filled with the friend and advocate
        // percentages from the feature flags, so the array needs at least two entries.
        String[] messages = getResources().getStringArray(R.array.refer_a_friend_messages);
        messages[0] = String.format(messages[0],AppConfigManager.getInstance().getLong(FeatureFlag.referral_percent_friend));
        messages[1] = String.format(messages[1],AppConfigManager.getInstance().getLong(FeatureFlag.referral_percent_advocate));
        recyclerView.setAdapter(new ReferralCodeAdapter(this, messages));

        referralLinkInput.getEditText().setGravity(Gravity.CENTER);
        // A null key listener makes the link field read-only while it stays clickable.
        referralLinkInput.getEditText().setKeyListener(null);

        referralLinkInput.setOnClickListener(new SwitchingClickListener(this, 4));

        copyLinkView.setOnClickListener(new ActionClickListener(this, 5));

        changeEmailView.setOnClickListener(v -> showEmailEntry());

        // In email entry the button asks for a referral for the typed email; otherwise it shares the
        // referral link.
        actionButton.setOnClickListener(v -> {
            if (isEmailChangeMode) {
                createReferral2(newEmailInput.getText());
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, referral.claim_link);
                startActivity(Intent.createChooser(shareIntent, actionButton.getText()));
            }
        });

        newEmailInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears an earlier error on the email field and resets its color.
                newEmailInput.setError(null);
                newEmailInput.setSmokeColor();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An address saved under this preference key is reused. With no external email and none
        // saved, the user must type one first; otherwise createReferral2 runs at once, passing
        // null when only the external email exists.
        String memoryEmail = preferences.getString("referral entered email", null);
        if (!UserRepository.hasExternalEmail() && TextUtils.isEmpty(memoryEmail)) {
            showEmailEntry();
        } else {
            createReferral2(memoryEmail);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches to email entry, where the button reads Continue and requests a referral for the
     * typed address.
     */
    public final void showEmailEntry() {
        isEmailChangeMode = true;
        actionButton.setText(R.string.continue_button);
        emailGroup.setVisibility(View.GONE);
        changeEmailGroup.setVisibility(View.VISIBLE);
        newEmailInput.requestFocus();
    }

    /**
     * Goes back to the sharing view, resetting the copy label after a copy and hiding the progress
     * overlay that createReferral2 left visible.
     */
    public final void hideEmailEntry() {
        copyLinkView.setText(R.string.copy_link);
        actionButton.setText(R.string.refer_a_friend_share_action);
        emailGroup.setVisibility(View.VISIBLE);
        changeEmailGroup.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        isEmailChangeMode = false;
    }

    /**
     * Copies claim_link to the clipboard, marks the copy label as done, and records the copy with
     * both analytics trackers.
     */
    public final void shareReferralLink() {
        String link = referral.claim_link;
        ClipboardHelper.copyToClipboard(ReferralCodeActivity.this, "shareLink", link, R.string.link_copied);
        copyLinkView.setText(R.string.link_copied);

        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Referral program", "Action", "Link copied");
        CoreApplication.instance.trackEventWithoutValue(AnalyticsEvent.REFERRAL_SHARE);
    }

    /**
     * Shows the progress overlay and asks the API for a referral for memoryEmail. Only a body with
     * both claim_link and short_link_code non-empty goes on to DispatchTask together with the
     * email. A missing body, an empty field, an HTTP error or a network failure all close the
     * screen, and responses that arrive after the activity has begun finishing are ignored.
     */
    public final void createReferral2(final String memoryEmail) {
        progressContainer.setVisibility(View.VISIBLE);

        SessionManager.getInstance().getApi().createReferral(memoryEmail).enqueue(new Callback<Referral>() {
            @Override
            public void onResponse(Call<Referral> referralApiCall, final Response<Referral> referralApiResponse) {
                if (isFinishing()) return;

                if (referralApiResponse.isSuccessful()) {
                    final Referral referral = referralApiResponse.body();
                    if (referral != null && !TextUtils.isEmpty(referral.claim_link) && !TextUtils.isEmpty(referral.short_link_code)) {

                        ReferralCodeActivity.this.runOnUiThread(new DispatchTask(new ReferralCallback(ReferralCodeActivity.this), referral, memoryEmail));
                    } else {
                        supportFinishAfterTransition();
                    }
                } else {
                    //server error happened
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onFailure(Call<Referral> referralApiCall, final Throwable t) {
                if (isFinishing()) return;
                supportFinishAfterTransition();
            }
        });
    }
}
