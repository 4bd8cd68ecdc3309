package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.OOTB;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.network2.SessionManager;
import soltator.web.app.R;

/**
 * Signing out from Settings, and deleting the account from its confirmation (gone from the
 * server, then the sign-out flow), both end at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    private Activity open(Intent intent) throws Exception {
        Activity screen = AppProcess.opened(intent);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The screens the app starts one after the other from this one, up to the app's start (OOTB). */
    private Activity toStart(Activity screen) throws Exception {
        for (int hops = 0; hops < 5 && !(screen instanceof OOTB); hops++) {
            Activity from = screen;
            AppProcess.await(() -> shadowOf(from).peekNextStartedActivity() != null);
            screen = open(shadowOf(from).getNextStartedActivity());
        }
        return screen;
    }

    private Intent confirm(String typed) throws Exception {
        Intent intent = new Intent().setClassName("soltator.web.app", DeleteAccountActivity.class.getName())
                .putExtra("EXTRA_STEP", DeleteAccountActivity.DialogState.CONFIRM);
        DeleteAccountActivity screen = (DeleteAccountActivity) open(intent);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void signOut_job3_fromSettings_returnsToTheAppsStart() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");
        SettingsActivity settings = (SettingsActivity) open(new Intent().setClassName("soltator.web.app", SettingsActivity.class.getName()));
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container))
                .findPreference("pref_signout").performClick();
        Activity logout = open(shadowOf(settings).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(OOTB.class, toStart(logout).getClass());
        assertEquals(0L, CoreApplication.getUserId());
    }

    @Test
    public void deleteAccount_typeDelete_accountGoneAndSignOutFlowReturnsToTheAppsStart() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("ann@example.com");

        // A mistyped word deletes nothing.
        Intent error = confirm("DELET");
        assertEquals(DeleteAccountActivity.DialogState.SHOW_ERROR_MESSAGE, error.getSerializableExtra("EXTRA_STEP"));

        Intent[] next = new Intent[1];
        Intent intent = new Intent().setClassName("soltator.web.app", DeleteAccountActivity.class.getName())
                .putExtra("EXTRA_STEP", DeleteAccountActivity.DialogState.CONFIRM);
        DeleteAccountActivity screen = (DeleteAccountActivity) open(intent);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("DELETE");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(DeleteAccountActivity.DialogState.SHOW_ACCOUNT_DELETED_CONFIRMATION, next[0].getSerializableExtra("EXTRA_STEP"));
        assertFalse(SessionManager.login("ann@example.com", "secret").isSuccessful());

        Activity deleted = open(next[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OOTB.class, toStart(deleted).getClass());
    }
}
