package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The build's pipeline end to end: linked resources, generated R and a first-commit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationDialogFragmentTest {

    @Test
    public void notificationDialogShowsItsTextAndConfirmsWithItsCode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals("Soltator", activity.getString(R.string.app_name));

        List<Integer> confirmed = new ArrayList<>();
        NotificationDialogFragment fragment = NotificationDialogFragment.newInstance("Saved", "Your wine is saved", 7);
        fragment.show(activity.getSupportFragmentManager(), "notification");
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.listener = new NotificationDialogFragment.NotificationCallbacks() {
            @Override
            public void onConfirm(int code) {
                confirmed.add(code);
            }

            @Override
            public void onCancel() {
            }
        };

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Your wine is saved", message.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(7), confirmed);
    }
}
