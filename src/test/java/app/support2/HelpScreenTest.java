package app.support2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.soltator.AppProcess;
import com.soltator.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.feed.SupportLauncher;
import app.network2.SessionManagerTest;
import caseform.CaseClient;
import knowledge.HelpCenterActivity;
import support.CaseFormConfig;
import com.soltator.android.R;

/** The help screen (the knowledge UI) with the app's chat and case buttons over it. */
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
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        ShadowLooper.idleMainLooper();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();

        // What a club order summary's FAQ item does (IxdaTixOrderSummaryActivity, SummaryMenuItemListener).
        SupportLauncher.openSupportWithRange(main, 2, 2);
        ShadowLooper.idleMainLooper();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class, help).setup().get();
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
