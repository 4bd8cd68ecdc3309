package com.soltator.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * A screen shown as a popup card: its toolbar's navigation button and the back button close it,
 * and each close is tracked by the subclass (onDismissTracked).
 */
public abstract class PopupBaseActivity extends BaseActivity {

    public abstract void onDismissTracked();

    public void setupToolbar(View root, Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(v -> {
            onDismissTracked();
            supportFinishAfterTransition();
        });
    }

    @Override
    public void onBackPressed() {
        onDismissTracked();
        super.onBackPressed();
    }
}
