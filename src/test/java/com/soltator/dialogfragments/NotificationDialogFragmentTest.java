package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.soltator.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** NotificationDialogFragment as the app opens it: a photo shared to the app before anyone signed in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogFragmentTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void notificationDialog_photoSharedBeforeSignIn_showsTheErrorAndOkClosesTheShare() throws Exception {
        Context app = AppProcess.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/1"));
        ResolveInfo target = app.getPackageManager().resolveActivity(share, 0);
        share.setClassName(app, target.activityInfo.name);
        FragmentActivity screen = AppProcess.opened(Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(FragmentActivity.class), share).setup());
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ((NotificationDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("commonnotificationDialog")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.soltator_has_not_been_initialized),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
