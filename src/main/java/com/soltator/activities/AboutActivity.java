package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.soltator.CoreApplication;
import com.soltator.viewModels.AboutViewModel;

import app.injection.ApiServiceProvider;
import app.listeners2.TokenRequestClickListener;
import app.viewmodel.tasks.UiState;
import locator.ServiceLocator;
import soltator.web.app.R;

/**
 * About the app: its version, and a token request that signs in as the account the token is for.
 */
public class AboutActivity extends BaseActivity {
    public AboutViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new AboutViewModel(getApplication(),
                        ServiceLocator.get(CoreApplication.instance, ApiServiceProvider.class).getGoRestInterface(),
                        CoreApplication.instance.getPreferences());
            }
        }).get(AboutViewModel.class);
        findViewById(R.id.request_token).setOnClickListener(view -> showTokenRequest());
    }

    /** Asks for the account to request a token for. */
    public void showTokenRequest() {
        EditText input = new EditText(this);
        input.setId(R.id.token_user);
        new AlertDialog.Builder(this)
                .setTitle(R.string.request_user_token)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new TokenRequestClickListener(this, input))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The token request's outcome: signed in as the token's account (Empty), or its error. */
    public void onTokenState(UiState state) {
        if (state instanceof UiState.Failure) {
            String message = ((UiState.Failure) state).getMessage();
            Toast.makeText(this, message != null ? message : getString(R.string.request_user_token_failed), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
