package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.feed.MessageHelper;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The deals landing of the "wineapp://?offer_subscribe" link: subscribes an email address (the
 * user's own, prefilled) to the deals emails.
 */
public class DealsSubscribeLandingActivity extends BaseActivity {

    public EditText emailInput;
    public View subscribeButton;
    public View progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals_subscribe_landing);
        emailInput = findViewById(R.id.deals_subscribe_email);
        subscribeButton = findViewById(R.id.deals_subscribe_button);
        progress = findViewById(R.id.deals_subscribe_progress);
        emailInput.setText(SessionManager.getEmail());
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribe();
            }
        });
    }

    public void subscribe() {
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.email));
            return;
        }
        subscribeButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        SessionManager.getInstance().getApi().dealsEmailSubscription(email).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progress.setVisibility(View.GONE);
                subscribeButton.setEnabled(true);
                if (response.isSuccessful()) {
                    Toast.makeText(DealsSubscribeLandingActivity.this, R.string.deals_subscribe_done, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    MessageHelper.showSnackbar(DealsSubscribeLandingActivity.this, R.string.something_went_wrong_please_try_again_later);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progress.setVisibility(View.GONE);
                subscribeButton.setEnabled(true);
                MessageHelper.showSnackbar(DealsSubscribeLandingActivity.this, R.string.something_went_wrong_please_try_again_later);
            }
        });
    }
}
