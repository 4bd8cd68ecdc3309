package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;

import com.soltator.AppProcess;
import com.soltator.activities.ChangePasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.network2.SessionManager;
import soltator.web.app.R;

/** The change-password screen's Done enqueues ChangePasswordWorker; its result comes back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordWorkerTest {

    @Before
    public void startApp() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("bo@example.com");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** Types the password twice and taps Done, as the user does; waits for the worker. */
    private static ChangePasswordActivity changePassword(String password) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChangePasswordActivity.class)
                .putExtra("user email", "bo@example.com");
        ChangePasswordActivity screen = AppProcess.opened(Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup());
        screen.passwordInput.setText(password);
        screen.repeatPasswordInput.setText(password);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("ChangePasswordWorker"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Test
    public void changePasswordWorker_fromChangePasswordScreen_makesTheNewPasswordTheSignInPassword() throws Exception {
        ChangePasswordActivity screen = changePassword("new-secret");

        assertTrue(screen.isFinishing());
        assertTrue(SessionManager.login("bo@example.com", "new-secret").isSuccessful());
        assertFalse(SessionManager.login("bo@example.com", "secret").isSuccessful());
    }

    @Test
    public void changePasswordWorker_serverRefusal_isShownOnTheScreenAndThePasswordStays() throws Exception {
        ChangePasswordActivity screen = changePassword("");

        assertFalse(screen.isFinishing());
        assertEquals("The password can't be empty", screen.failureText.getText().toString());
        assertTrue(SessionManager.login("bo@example.com", "secret").isSuccessful());
    }

    @Test
    public void changePasswordWorker_resultWhileTheScreenIsStopped_isShownWhenItStartsAgain() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChangePasswordActivity.class)
                .putExtra("user email", "bo@example.com");
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup();
        ChangePasswordActivity screen = AppProcess.opened(controller);
        screen.passwordInput.setText("new-secret");
        screen.repeatPasswordInput.setText("new-secret");
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // The user leaves the app before the worker is done, and comes back.
        controller.pause().stop();
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("ChangePasswordWorker"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(screen.isFinishing());
    }
}
