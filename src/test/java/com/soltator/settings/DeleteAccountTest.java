package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.soltator.AppProcess;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.feed.ProfileUtils;
import app.network2.SessionManager;
import soltator.web.app.R;

/** Deleting the account from its confirmation: gone from the server, then the sign-out flow. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    private Intent confirm(String typed) {
        Intent intent = new Intent().setClassName("soltator.web.app", DeleteAccountActivity.class.getName())
                .putExtra("EXTRA_STEP", DeleteAccountActivity.DialogState.CONFIRM);
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void deleteAccount_typeDelete_accountGoneAndSignOutFlowStarts() throws Exception {
        AppProcess.startWithServer();
        UserBackend ann = AppProcess.signUp("ann@example.com");
        ProfileUtils.updateProfile(ann);

        // A mistyped word deletes nothing.
        Intent error = confirm("DELET");
        assertEquals(DeleteAccountActivity.DialogState.SHOW_ERROR_MESSAGE, error.getSerializableExtra("EXTRA_STEP"));

        Intent[] next = new Intent[1];
        Intent intent = new Intent().setClassName("soltator.web.app", DeleteAccountActivity.class.getName())
                .putExtra("EXTRA_STEP", DeleteAccountActivity.DialogState.CONFIRM);
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("DELETE");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(DeleteAccountActivity.DialogState.SHOW_ACCOUNT_DELETED_CONFIRMATION, next[0].getSerializableExtra("EXTRA_STEP"));
        assertFalse(SessionManager.login("ann@example.com", "secret").isSuccessful());

        Activity deleted = Robolectric.buildActivity(DeleteAccountActivity.class, next[0]).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent signOut = shadowOf(deleted).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), signOut.getComponent().getClassName());
    }
}
