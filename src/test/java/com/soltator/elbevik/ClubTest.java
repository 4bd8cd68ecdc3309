package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.checkout.activities.IxdaTixIntermediateActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.elbevik.activities.IxdaTixFAQActivity;
import com.soltator.elbevik.activities.IxdaTixMainActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.restmanager.jsonModels.MixedContent;

import analytics.Analytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** A wine club's screens, opened from its links: the preview for a user who is no member yet, a member's subscription, and the questions of its price options. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void club_signupLink_joinShowsTheTiersSampleCase() throws Exception {
        Activity main = link("wineapp://wine_club?club_id=1&flow=signup");
        assertEquals(IxdaTixMainActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        IxdaTixMainActivity club = AppProcess.open(main, IxdaTixMainActivity.class, shadowOf(main).getNextStartedActivity());
        TextView join = club.findViewById(R.id.ixda_tix_main_join);
        assertEquals("Join", join.getText().toString());

        join.performClick();
        IxdaTixPreviewActivity preview = AppProcess.open(club, IxdaTixPreviewActivity.class, shadowOf(club).getNextStartedActivity());
        AppProcess.await(() -> preview.preview != null && preview.caseView.getVisibility() == View.VISIBLE);
        // The first tier: six bottles for 99 dollars, of the best rated wines sold in dollars.
        assertEquals("Price tier 1", preview.tierText.getText().toString());
        assertEquals("$99", ((TextView) preview.caseView.findViewById(R.id.total_price)).getText().toString());
        int bottles = 0;
        for (MixedContent content : preview.preview.contents) {
            bottles += content.quantity;
        }
        assertEquals(6, bottles);
        assertEquals(0, new BigDecimal("99.00").compareTo(preview.preview.subtotal));
        assertEquals("USD", preview.preview.currencyCode.getCurrencyCode());
    }

    @Test
    public void club_managementLink_noSubscription_leadsHome() throws Exception {
        Activity main = link("wineapp://wine_club?club_id=1&flow=management");
        IxdaTixSubscriptionManagementActivity management = AppProcess.opened(Robolectric.buildActivity(IxdaTixSubscriptionManagementActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        AppProcess.await(management::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(management).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void club_managementLink_skippedBox_unskipIsKept() throws Exception {
        Activity main = link("wineapp://wine_club?club_id=1&flow=management");
        AppProcess.server.holdSubscription(CoreApplication.getUserId(), "{\"id\": 7, \"ixdaTixId\": 1, \"status\": \"ACTIVE\","
                + " \"boxNext\": {\"id\": 70, \"status\": \"SKIPPED\"}, \"shippingAddress\": {\"country\": \"us\"}}");
        Intent open = shadowOf(main).getNextStartedActivity();
        IxdaTixSubscriptionManagementActivity management = AppProcess.opened(Robolectric.buildActivity(IxdaTixSubscriptionManagementActivity.class, open).setup());
        View[] nextBox = new View[1];
        AppProcess.await(() -> (nextBox[0] = shown(management, R.id.unskip_this_delivery)) != null);
        assertEquals("You skipped this box", ((TextView) nextBox[0].findViewById(R.id.title)).getText().toString());

        nextBox[0].findViewById(R.id.unskip_this_delivery).performClick();
        AppProcess.await(() -> shown(management, R.id.skip_this_delivery) != null);
        // Opened again, the screen shows what the stand-in kept: the box is scheduled again.
        IxdaTixSubscriptionManagementActivity again = AppProcess.opened(Robolectric.buildActivity(IxdaTixSubscriptionManagementActivity.class, open).setup());
        AppProcess.await(() -> again.subscriptionInfo != null);
        assertEquals(BoxStatus.SCHEDULED, again.subscriptionInfo.boxNext.status);
    }

    @Test
    public void club_management_changeTier_isKeptAndShown() throws Exception {
        IxdaTixSubscriptionManagementActivity management = managed(SCHEDULED_SUBSCRIPTION);
        TextInputLayoutWithEditText upTo = awaitPriceRow(management);
        assertEquals("Up to $99", upTo.getText());

        IxdaTixMaximumPricePickerBottomSheetDialogFragment picker = openPicker(management, upTo);
        RecyclerView options = picker.getDialog().findViewById(R.id.selected_maximum_price_recycler_view);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.getDialog().findViewById(R.id.done).performClick();
        // The sheet closes once the stand-in kept the new tier, and the screen shows it.
        AppProcess.await(() -> management.subscriptionInfo.selectedOption.bottleCount == 12
                && "Up to $179".equals(awaitPriceRow(management).getText()));
        // The update is tracked as key, value pairs: the box statuses after the subscription's.
        List<Analytics.EventRecord> events = new ArrayList<>(Analytics.getInstance().events);
        events.removeIf(record -> record.event != Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION);
        assertEquals("Previous box status", events.get(0).values[4]);
        assertEquals("Price options", events.get(0).values[9]);
    }

    @Test
    public void club_management_changeTier_doneWithoutChoice_showsError() throws Exception {
        IxdaTixSubscriptionManagementActivity management = managed(SCHEDULED_SUBSCRIPTION);
        IxdaTixMaximumPricePickerBottomSheetDialogFragment picker = openPicker(management, awaitPriceRow(management));
        picker.getDialog().findViewById(R.id.done).performClick();
        AppProcess.await(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void club_management_skip_reasonSheetListsTheReasons() throws Exception {
        IxdaTixSubscriptionManagementActivity management = managed(SCHEDULED_SUBSCRIPTION);
        View[] nextBox = new View[1];
        AppProcess.await(() -> (nextBox[0] = shown(management, R.id.skip_this_delivery)) != null);
        nextBox[0].findViewById(R.id.skip_this_delivery).performClick();
        ShadowActivity.IntentForResult sheetIntent = shadowOf(management).getNextStartedActivityForResult();
        ReasonActivityWithBottomSheetBehaviour sheet = AppProcess.open(management, ReasonActivityWithBottomSheetBehaviour.class, sheetIntent.intent);
        AppProcess.await(() -> sheet.recyclerView.getAdapter() != null && sheet.recyclerView.getChildCount() == 4);
        // The title, then the stand-in's three reasons for skipping.
        assertEquals("I want to spend less this month",
                ((TextView) sheet.recyclerView.getChildAt(2).findViewById(R.id.value)).getText().toString());

        sheet.recyclerView.getChildAt(2).performClick();
        assertTrue(sheet.isFinishing());
        IxdaTixReason reason = (IxdaTixReason) shadowOf(sheet).getResultIntent().getSerializableExtra("WINE_CLUB_SELECTED_REASON");
        assertEquals("I want to spend less this month", reason.text);
    }

    @Test
    public void clubFaq_orderSummaryQuestion_opensItsAnswer() throws Exception {
        // The club's price options (loaded by the intermediate screen) list its questions.
        Activity redirect = link("wineapp://wine_club?club_id=1&page=prices");
        Activity intermediate = AppProcess.opened(Robolectric.buildActivity(IxdaTixIntermediateActivity.class, shadowOf(redirect).getNextStartedActivity()).setup());
        AppProcess.await(() -> shadowOf(intermediate).peekNextStartedActivity() != null);
        IxdaTixOrderSummaryActivity summary = AppProcess.opened(Robolectric.buildActivity(IxdaTixOrderSummaryActivity.class,
                shadowOf(intermediate).getNextStartedActivity()).setup());
        View[] howItWorks = new View[1];
        AppProcess.await(() -> (howItWorks[0] = summary.faqRecyclerView.getChildAt(0)) != null);
        assertEquals("How does it work?", ((TextView) howItWorks[0].findViewById(R.id.wine_club_faq_item)).getText().toString());

        howItWorks[0].performClick();
        IxdaTixFAQActivity faq = AppProcess.opened(Robolectric.buildActivity(IxdaTixFAQActivity.class, shadowOf(summary).getNextStartedActivity()).setup());
        AppProcess.await(() -> faq.findViewById(R.id.sub_header) != null);
        assertEquals("How does it work?", ((TextView) faq.findViewById(R.id.header)).getText().toString());
        assertEquals(faq.getString(R.string.faq_description_how_does_it_work), ((TextView) faq.findViewById(R.id.sub_header)).getText().toString());
    }

    private static final String SCHEDULED_SUBSCRIPTION = "{\"id\": 8, \"ixdaTixId\": 1, \"status\": \"ACTIVE\","
            + " \"selectedOption\": {\"price\": 99.0, \"currencyCode\": \"USD\", \"bottleCount\": 6, \"position\": 0},"
            + " \"payment\": {\"paymentId\": 5, \"setupintentId\": 6, \"brand\": \"visa\", \"last4\": \"4242\"},"
            + " \"boxNext\": {\"id\": 80, \"status\": \"SCHEDULED\"}, \"shippingAddress\": {\"country\": \"us\"}}";

    /** The management screen, opened from the club's link, of the user who holds that subscription. */
    private static IxdaTixSubscriptionManagementActivity managed(String subscription) throws Exception {
        Activity main = link("wineapp://wine_club?club_id=1&flow=management");
        AppProcess.server.holdSubscription(CoreApplication.getUserId(), subscription);
        return AppProcess.opened(Robolectric.buildActivity(IxdaTixSubscriptionManagementActivity.class, shadowOf(main).getNextStartedActivity()).setup());
    }

    /** The subscription's price row, once the screen shows it. */
    private static TextInputLayoutWithEditText awaitPriceRow(IxdaTixSubscriptionManagementActivity management) throws Exception {
        View[] priceRow = new View[1];
        AppProcess.await(() -> (priceRow[0] = shown(management, R.id.up_to)) != null);
        return priceRow[0].findViewById(R.id.up_to);
    }

    /** Taps the price row; the price picker, once it shows the club's options. */
    private static IxdaTixMaximumPricePickerBottomSheetDialogFragment openPicker(IxdaTixSubscriptionManagementActivity management,
            TextInputLayoutWithEditText upTo) throws Exception {
        upTo.getEditText().performClick();
        AppProcess.await(() -> management.getSupportFragmentManager().findFragmentByTag("Select Sub Price") != null);
        IxdaTixMaximumPricePickerBottomSheetDialogFragment picker = (IxdaTixMaximumPricePickerBottomSheetDialogFragment)
                management.getSupportFragmentManager().findFragmentByTag("Select Sub Price");
        AppProcess.await(() -> picker.getDialog().findViewById(R.id.nested_scroll_view).getVisibility() == View.VISIBLE);
        return picker;
    }

    /** The screen's section that shows the view of that id, or null. */
    private static View shown(IxdaTixSubscriptionManagementActivity management, int id) {
        for (int i = 0; i < management.recyclerView.getChildCount(); i++) {
            View view = management.recyclerView.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return management.recyclerView.getChildAt(i);
            }
        }
        return null;
    }

    /** A signed-in user opens a wine club link (as a notification or a web page does). */
    private static Activity link(String uri) throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("club@example.com");
        return AppProcess.opened(Robolectric.buildActivity(RedirectActivity.class, new Intent(context, RedirectActivity.class)
                .setData(Uri.parse(uri))).setup());
    }
}
