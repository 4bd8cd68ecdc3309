/*
 * Runs account deletion as a chain of alert dialogs, one per launch of this activity. The step
 * comes from the EXTRA_STEP extra. CONFIRM asks for typed confirmation, SHOW_ERROR_MESSAGE shows
 * the EXTRA_ERROR_MESSAGE text, and SHOW_ACCOUNT_DELETED_CONFIRMATION shows a notice that cannot
 * be cancelled. Any other value, including a missing extra, asks the first yes/no question.
 * setState moves to another step by restarting this activity with new extras, and the button and
 * dismiss listeners are each handed this activity.
 */
package com.soltator.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.checkout.ActivityCancelListener;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;

import app.feed.UserVintageUris;

import analytics.Analytics;

import app.listeners2.CancelClickHandler;
import app.listeners2.DismissHandler;
import app.listeners2.DismissHandler2;
import app.listeners2.ModeCancelListener;

import app.settings.listeners.DeleteAccountCancelListener;
import app.settings.listeners.DeleteAccountConfirmListener;
import app.settings.listeners.DeleteAccountDialogClickListener;
import app.settings.listeners.DeleteAccountVerifyListener;
import app.settings.listeners.SettingsDismissListener;

import ui.dialog.ActivityDialogClickListener;

import soltator.web.app.R;

public class DeleteAccountActivity extends BaseActivity {

    public static final int RESULT_CODE = 0;
    /**
     * The step read from the launching intent. It is null when the extra is absent, which leads to
     * the first question.
     */
    public DialogState step;
    /**
     * The text shown by the error step. It is set only when setState was given a non-null message.
     */
    public String errorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get extras
        if (getIntent() != null) {
            // A missing extra yields null here. The branches below call equals on the enum
            // constants, so a null step does not throw and reaches the final branch.
            step = (DialogState) getIntent().getSerializableExtra("EXTRA_STEP");
            errorMessage = getIntent().getStringExtra("EXTRA_ERROR_MESSAGE");
        }

        if (DialogState.CONFIRM.equals(step)) {
            View view = LayoutInflater.from(this).inflate(R.layout.delete_account_input_layout, null);
            final EditText input = view.findViewById(R.id.input);

            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Account deletion confirmation");
            AlertDialog.Builder builder = new AlertDialog.Builder(DeleteAccountActivity.this);
            // The literal word DELETE is appended to the localized prompt. The verify listener
            // receives the input field so it can read what the user typed.
            String msg = getString(R.string.to_delete_your_account_type) + " DELETE";
            builder.setTitle(msg);
            builder.setView(view);
            builder.setNegativeButton(R.string.cancel, new CancelClickHandler(this, 2));
            builder.setPositiveButton(R.string.delete, new DeleteAccountVerifyListener(DeleteAccountActivity.this, input));
            DismissHandler2 dismissHandler = new DismissHandler2(DeleteAccountActivity.this, 1);
            builder.setOnDismissListener(dismissHandler);
            builder.setOnCancelListener(new ModeCancelListener(DeleteAccountActivity.this, 1));
            builder.create().show();

        } else if (DialogState.SHOW_ERROR_MESSAGE.equals(step)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error);
            builder.setMessage(errorMessage);
            builder.setPositiveButton(R.string.ok_cpital, new DeleteAccountDialogClickListener(this, 1));
            SettingsDismissListener dismissListener = new SettingsDismissListener(this, 0);
            builder.setOnDismissListener(dismissListener);
            builder.setOnCancelListener(new DeleteAccountCancelListener(this));
            builder.create().show();

        } else if (DialogState.SHOW_ACCOUNT_DELETED_CONFIRMATION.equals(step)) {
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Account has been deleted");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.your_account_has_been_deleted);
            builder.setPositiveButton(R.string.ok_cpital, new ActivityDialogClickListener(this, 7));

            Dialog dialog = builder.create();
            // Disabling both back-button cancel and outside-touch cancel leaves the OK button as
            // the only way out of the deleted notice.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();


        } else {
            // The number of wines counted for the current user picks the wording: zero uses the
            // plain question, and any other count uses the plural resource.
            long wineCount = UserVintageUris.countByUser(CoreApplication.getUserId());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String msg;
            if (wineCount == 0) {
                msg = getString(R.string.are_you_sure_you_want_to_delete_your_account);
            } else {
                // The count is passed twice: as an int to choose the plural form and as the format
                // argument. For example, a count of 3 selects the form for 3 and fills 3 into its
                // placeholder.
                msg = getResources().getQuantityString(R.plurals.are_you_sure_you_want_to_delete_your_account_with_x_wines, (int) wineCount, wineCount);
            }

            builder.setTitle(msg);
            builder.setNegativeButton(R.string.no, new DeleteAccountDialogClickListener(this, 0));
            builder.setPositiveButton(R.string.yes, new DeleteAccountConfirmListener(this));
            DismissHandler dismissHandler = new DismissHandler(DeleteAccountActivity.this, 2);
            builder.setOnDismissListener(dismissHandler);
            builder.setOnCancelListener(new ActivityCancelListener(DeleteAccountActivity.this, 1));
            builder.create().show();
        }
    }

    /**
     * Moves to another step by starting a fresh instance with the step and optional message as
     * extras, then finishing this one, so each step runs in its own instance.
     */
    public final void setState(DialogState step, String message) {
        Intent intent = new Intent(this, DeleteAccountActivity.class);
        intent.putExtra("EXTRA_STEP", step);
        // A null message leaves the extra out, so the next instance reads a null errorMessage.
        if (message != null) {
            intent.putExtra("EXTRA_ERROR_MESSAGE", message);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Values are matched one by one with equals in onCreate, so their order does not matter. ASK
     * has no branch of its own and is handled like a missing step.
     */
    public enum DialogState {
        ASK,
        CONFIRM,
        SHOW_ERROR_MESSAGE,
        SHOW_ACCOUNT_DELETED_CONFIRMATION
    }
}
