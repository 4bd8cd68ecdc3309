package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.soltator.AppProcess;
import com.soltator.elbevik.activities.ReferralCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.soltator.elbevik.R;

/** The refer-a-friend screen of a signed-in user whose account has no e-mail of its own. */
@RunWith(RobolectricTestRunner.class)
public class ReferralCodeTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    private ReferralCodeActivity open() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("friend@demoapp.example"); // an address of the app's, as an unregistered user's
        return AppProcess.opened(Robolectric.buildActivity(ReferralCodeActivity.class, new Intent(context, ReferralCodeActivity.class))
                .setup());
    }

    @Test
    public void referral_emailEntered_codeMadeAndShown() throws Exception {
        ReferralCodeActivity screen = open();
        screen.newEmailInput.getEditText().setText("ann@example.org");
        screen.actionButton.performClick();
        AppProcess.await(() -> screen.referral != null);
        ShadowLooper.idleMainLooper();

        String link = screen.referralLinkInput.getText();
        assertTrue(link, link.endsWith("/" + screen.referral.short_link_code));
        assertEquals(screen.getString(R.string.refer_a_friend_banner_coupon_email, "ann@example.org"),
                screen.couponEmailView.getText().toString());
        assertEquals(screen.getString(R.string.refer_a_friend_share_action), screen.actionButton.getText().toString());
    }

    @Test
    public void referral_invalidEmail_serverRefusesAndScreenCloses() throws Exception {
        ReferralCodeActivity screen = open();
        screen.newEmailInput.getEditText().setText("not an e-mail");
        screen.actionButton.performClick();
        AppProcess.await(screen::isFinishing);
        assertEquals(null, screen.referral);
    }
}
