package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.DealsSubscribeLandingActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.jsonModels.Notification;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.explore.SuperCardType;
import app.feed.OfferLandingPageController;
import app.network2.SessionManager;

/**
 * Subscribing to the deals e-mails: from the Shop tab's subscribe band (while the user's deals
 * e-mails are off) or from the deals link's landing screen; the server keeps it as the user's deals
 * notification (type 8) by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsSubscriptionTest {
    private Context context;

    @Before
    public void startApp() throws Exception {
        context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("deals@example.com");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void subscribeToDeals_fromTheShopTabsBand_keptOnTheServer() throws Exception {
        MainActivity main = AppProcess.launchMain(context);
        MarketFragment shop = ShopTabTest.shopTab(main);
        // The list loads its next band as its loading row comes into view: scrolled down to the band.
        RecyclerView rows = shop.recyclerView;
        AppProcess.await(() -> {
            rows.scrollToPosition(shop.adapter.getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            return shop.adapter.cards.contains(SuperCardType.OFFERS_SUBSCRIBE);
        });
        OfferLandingPageController.SubscribeViewHolder band = band(rows);

        // The band has the user's address; its button subscribes it.
        assertEquals("deals@example.com", band.emailInput.getText());
        band.subscribeButton.performClick();
        assertEquals(View.VISIBLE, band.confirmationText.getVisibility());
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("SubscribeDealsWorker"));
        assertTrue(dealsByEmail());
    }

    @Test
    public void subscribeToDeals_fromTheDealsLink_landingScreenSubscribesTheUsersAddress() throws Exception {
        DealsSubscribeLandingActivity landing = landing();
        assertEquals("deals@example.com", landing.emailInput.getText().toString());
        landing.subscribeButton.performClick();
        AppProcess.await(landing::isFinishing);
        assertEquals("You are subscribed to the deals", ShadowToast.getTextOfLatestToast());
        assertTrue(dealsByEmail());
    }

    @Test
    public void subscribeToDeals_notAnAddress_refusedAndTheLandingScreenStays() throws Exception {
        DealsSubscribeLandingActivity landing = landing();
        landing.emailInput.setText("deals at example");
        landing.subscribeButton.performClick();
        AppProcess.await(() -> landing.subscribeButton.isEnabled());
        assertFalse(landing.isFinishing());
        assertFalse(dealsByEmail());
    }

    /** The deals link (wineapp://?offer_subscribe), which the redirect screen opens on its landing screen. */
    private DealsSubscribeLandingActivity landing() {
        RedirectActivity redirect = AppProcess.opened(Robolectric.buildActivity(RedirectActivity.class, new Intent(context, RedirectActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("wineapp://?offer_subscribe"))).setup());
        return AppProcess.opened(Robolectric.buildActivity(DealsSubscribeLandingActivity.class, shadowOf(redirect).getNextStartedActivity()).setup());
    }

    /** The Shop tab's subscribe band, scrolled to. */
    private static OfferLandingPageController.SubscribeViewHolder band(RecyclerView rows) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            layout(rows);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (row instanceof OfferLandingPageController.SubscribeViewHolder) {
                return (OfferLandingPageController.SubscribeViewHolder) row;
            }
        }
        throw new AssertionError("No subscribe band in the Shop tab");
    }

    private static void layout(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    /** Whether the user's deals notification (type 8) goes by e-mail, as the server answers the settings. */
    private static boolean dealsByEmail() throws Exception {
        for (Notification setting : SessionManager.getInstance().getApi().getUserNotificationsSettings(CoreApplication.getUserId()).execute().body()) {
            if (setting.getTypeId() == 8) {
                return setting.isDeliverEmail();
            }
        }
        throw new AssertionError("No deals notification");
    }
}
