package app.support2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.soltator.AppProcess;
import com.soltator.activities.MainActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.checkout.activities.IxdaTixIntermediateActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.network2.SessionManagerTest;
import caseform.CaseClient;
import knowledge.HelpCenterActivity;
import support.CaseFormConfig;
import com.soltator.android.R;

/** The help screen (the knowledge UI), opened from a wine club's price options, with the app's chat and case buttons over it. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    @Config(application = SessionManagerTest.SessionApplication.class)
    public void helpScreen_noLiveAgent_showsOnlyTheCaseButton_whichOpensTheCaseForm() throws Exception {
        Context context = AppProcess.start();
        MainActivity main = AppProcess.launchMain(context);

        // A wine club link, as a notification opens it: the club's price options (loaded by the
        // intermediate screen), whose FAQ item opens the help screen.
        Activity redirect = AppProcess.opened(Robolectric.buildActivity(RedirectActivity.class, new Intent(main, RedirectActivity.class)
                .setData(Uri.parse("wineapp://wine_club?club_id=1&page=prices"))).setup());
        Activity intermediate = AppProcess.opened(Robolectric.buildActivity(IxdaTixIntermediateActivity.class,
                shadowOf(redirect).getNextStartedActivity()).setup());
        AppProcess.await(() -> shadowOf(intermediate).peekNextStartedActivity() != null);
        Intent options = shadowOf(intermediate).getNextStartedActivity();
        assertEquals(IxdaTixOrderSummaryActivity.class.getName(), options.getComponent().getClassName());
        Activity summary = AppProcess.opened(Robolectric.buildActivity(IxdaTixOrderSummaryActivity.class, options).setup());
        Toolbar toolbar = summary.findViewById(com.soltator.checkout.R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(com.soltator.checkout.R.id.action_support, 0));
        ShadowLooper.idleMainLooper();
        Intent help = shadowOf(summary).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        HelpCenterActivity screen = AppProcess.opened(Robolectric.buildActivity(HelpCenterActivity.class, help).setup());
        ShadowLooper.idleMainLooper();

        // The user's country has a chat, but no Live Agent answers: the chat turns into a case and
        // its button goes; the case button stays.
        Button chat = screen.findViewById(R.id.salesforce_chat);
        Button contact = screen.findViewById(R.id.salesforce_case);
        assertEquals(View.GONE, chat.getVisibility());
        assertEquals(View.VISIBLE, contact.getVisibility());
        assertEquals("Contact us", contact.getText().toString());

        contact.performClick();
        CaseFormConfig form = CaseClient.from(screen).config;
        assertEquals("New_App_Form_Case", form.actionName);
        assertEquals("App-Form", ((Map<?, ?>) form.fieldsListener).get("Case_Origin__c"));
    }
}
