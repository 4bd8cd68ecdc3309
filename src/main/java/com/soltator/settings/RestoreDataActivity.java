package com.soltator.settings;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.soltator.activities.BaseActivity;

import app.listeners2.ModeCancelListener;
import ui.dialog.DialogClickListener;

import soltator.web.app.R;

/**
 * Asks whether to restore the user's data: yes restarts the app from the splash screen with the
 * local data removed (ui.dialog.DialogClickListener), no or cancel closes this screen.
 */
public class RestoreDataActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.restore_data_question);
        builder.setPositiveButton(R.string.yes, new DialogClickListener(this, 2));
        builder.setNegativeButton(R.string.no, new app.listeners2.DialogClickListener(this, 4));
        builder.setOnCancelListener(new ModeCancelListener(this, 2));
        builder.show();
    }
}
