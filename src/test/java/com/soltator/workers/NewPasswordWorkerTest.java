package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;

import com.soltator.AppProcess;
import com.soltator.activities.NewPasswordActivity;
import com.soltator.requestbodies.CreateNewUserBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.network2.SessionManager;
import soltator.web.app.R;

/** The forgotten-password screen's Send enqueues NewPasswordWorker, which asks for a sign-in link. */
@RunWith(RobolectricTestRunner.class)
public class NewPasswordWorkerTest {

    @Before
    public void startApp() throws Exception {
        AppProcess.startWithServer();
        TestWorkManager.install();
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody("cy@example.com", "secret", "Cy", "Dahl", null, null, "us", "en", false)).execute();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** Opens the screen with the address filled in and taps Send; waits for the worker. */
    private static NewPasswordActivity requestLink(String email) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewPasswordActivity.class)
                .putExtra("email", email);
        NewPasswordActivity screen = AppProcess.opened(Robolectric.buildActivity(NewPasswordActivity.class, intent).setup());
        shadowOf(screen).clickMenuItem(R.id.action_send);
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("NewPasswordWorker"));
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void newPasswordWorker_fromNewPasswordScreen_sendsASignInLinkToAKnownAddress() throws Exception {
        requestLink("cy@example.com");

        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(context.getString(R.string.newpasswrd_your_pwd_sent_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPasswordWorker_unknownAddress_isShownOnTheScreen() throws Exception {
        NewPasswordActivity screen = requestLink("nobody@example.com");

        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
        assertEquals("No user with this e-mail", screen.errorText.getText().toString());
    }

    @Test
    public void newPasswordWorker_unknownAddress_keepsTheScreenOpenForAnotherTry() throws Exception {
        NewPasswordActivity screen = requestLink("nobody@example.com");

        assertFalse(screen.isFinishing());
    }
}
