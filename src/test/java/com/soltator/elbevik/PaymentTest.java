package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.checkout.activities.ConfirmAddressActivity;
import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.checkout.activities.OrderConfirmationActivity;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.fragments.ProfileFragment;
import com.soltator.jsonModels.address.Field;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.views.AnimationUtils;
import com.stripe.android.Stripe;
import com.stripe.android.model.Source;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapters.OrderHistoryAdapter;
import app.model2.ReviewMetadataHolder;
import app.network2.SessionManager;

/**
 * Paying from the order summary: its continue button leads through the delivery address,
 * which the server checks before it is confirmed, to the card, which the Stripe stand-in charges
 * only when the test set its result.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** The delivery address screen the summary's continue button opened. */
    private static DeliveryAddressActivity address;
    /** What the summary, the address screen and its confirmation started, in turn. */
    private static Intent addressIntent, confirmation, billingIntent;
    /** The order history that lists the order paid for. */
    private static OrderHistoryActivity history;

    @After
    public void endProcess() throws Exception {
        Stripe.sourceResult = null;
        AppProcess.end();
    }

    @Test
    public void pay_cardNotCharged_noOrderIsPlaced() throws Exception {
        OrderSummaryActivity summary = CheckoutTest.summary();
        BillingAddressActivity billing = card(summary);
        billing.binding.reviewOrder.performClick();
        AppProcess.await(() -> billing.binding.reviewOrder.isEnabled());

        // Stripe made no source: the card screen stays, and the server has no order, so the order
        // history, which has nothing to list, closes.
        assertFalse(billing.isFinishing());
        OrderHistoryActivity history = AppProcess.open(billing, OrderHistoryActivity.class, new Intent(billing, OrderHistoryActivity.class));
        AppProcess.await(history::isFinishing);
        assertEquals(0, overview(history).purchaseOrders.size());
    }

    @Test
    public void pay_cardCharged_orderShowsInOrderHistory() throws Exception {
        OrderSummaryActivity summary = CheckoutTest.summary();
        BillingAddressActivity billing = card(summary);
        // The test's own call: Stripe makes the card's source.
        Stripe.sourceResult = new Source("src_card", Source.Flow.None);
        billing.binding.reviewOrder.performClick();
        AppProcess.await(billing::isFinishing);
        // The card screen's result goes back through the address screen to the summary.
        shadowOf(address).receiveResult(billingIntent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertTrue(address.isFinishing());
        shadowOf(summary).receiveResult(addressIntent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        TextView placeOrder = summary.continueButton;
        AppProcess.await(() -> "Place order".contentEquals(placeOrder.getText()));
        assertEquals("Ending in 4242", summary.summaryBinding.cardInfoLayout.getText());

        placeOrder.performClick();
        AppProcess.await(() -> shadowOf(summary).peekNextStartedActivity() != null);
        // The main screen, with the order's confirmation over it.
        Intent confirmation = shadowOf(summary).getNextStartedActivity();
        Intent home = shadowOf(summary).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());

        // The profile's orders row opens the order history, which lists the order.
        MainActivity main = AppProcess.opened(Robolectric.buildActivity(MainActivity.class, home).setup());
        main.tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ProfileFragment).findFirst().get();
        AppProcess.await(() -> {
            RecyclerView.ViewHolder header = profile.recyclerView.findViewHolderForAdapterPosition(0);
            return header != null && header.itemView.findViewById(soltator.web.app.R.id.orders_container).getVisibility() == View.VISIBLE;
        });
        profile.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(soltator.web.app.R.id.orders_container).performClick();
        history = AppProcess.open(main, OrderHistoryActivity.class, shadowOf(main).getNextStartedActivity());
        OrderHistoryOverviewFragment orders = overview(history);
        OrderHistoryAdapter.OrderHistoryViewHolder[] row = new OrderHistoryAdapter.OrderHistoryViewHolder[1];
        AppProcess.await(() -> (row[0] = (OrderHistoryAdapter.OrderHistoryViewHolder) orders.recyclerView.findViewHolderForAdapterPosition(0)) != null);
        assertEquals("Cellar Door Direct", row[0].merchantNameText.getText().toString());
        assertEquals("Order confirmed", row[0].orderStatusText.getText().toString());
        assertEquals("$46.00", row[0].totalAmountText.getText().toString());
    }

    @Test
    public void reorder_itsWineCanNoLongerBeAddedToTheCart_theReorderFailureIsShown() throws Exception {
        pay_cardCharged_orderShowsInOrderHistory();
        // The reorder tap shows the progress; the merchant's price of the order's wine, found by
        // the price lookup, is gone from the shop when it is added to the cart.
        AnimationUtils.showView(history.progressContainer);
        ArrayList<ReviewMetadataHolder.Entry> entries = new ArrayList<>();
        entries.add(new ReviewMetadataHolder.Entry(1L, 999999L, 1, null));
        EventBus.getDefault().post(new ReviewMetadataHolder(entries, new ArrayList<>()));
        AppProcess.await(() -> history.getSupportFragmentManager().findFragmentByTag("ReorderFail") != null);
        AppProcess.await(() -> history.progressContainer.getVisibility() == View.GONE);
    }

    @Test
    public void orderHistory_retryTappedWhileStillOffline_theRetryButtonStays() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // The order history opened without a connection shows its retry button, tapped before the connection is back.
        shadowOf((ConnectivityManager) CoreApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OrderHistoryActivity history = AppProcess.opened(Robolectric.buildActivity(OrderHistoryActivity.class).setup());
        assertEquals(1, history.viewFlipper.getDisplayedChild());
        history.findViewById(R.id.btnRetry).performClick();
        assertEquals(1, history.viewFlipper.getDisplayedChild());
    }

    @Test
    public void deliveryAddress_invalidThenValid_confirmationShowsTheErrorThenTheAddressIsKept() throws Exception {
        address(CheckoutTest.summary());
        Map<String, String> values = annLee();
        values.put("zip", "9810");
        // The server's check refuses the ZIP code: the confirmation lists why, and "edit address"
        // goes back to the form.
        ConfirmAddressActivity confirm = confirm(values);
        assertEquals("ZIP code is not valid", ((TextView) confirm.binding.containerErrorFields.getChildAt(0)).getText().toString());
        confirm.binding.editAddress.performClick();
        assertTrue(confirm.isFinishing());

        values.put("zip", "98101");
        confirm = confirm(values);
        assertEquals(0, confirm.binding.containerErrorFields.getChildCount());
        confirm.binding.continueWithThisAddress.performClick();
        shadowOf(address).receiveResult(confirmation, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        AppProcess.await(() -> shadowOf(address).peekNextStartedActivity() != null);
        assertEquals(BillingAddressActivity.class.getName(), shadowOf(address).peekNextStartedActivity().getComponent().getClassName());
        // The valid address is kept as the user's shipping address for the next checkout.
        Prefill prefill = SessionManager.getInstance().getApi().getUserPrefill("us").execute().body();
        assertEquals("1 Pine St", prefill.shipping.address.get("street"));
        assertEquals("98101", prefill.shipping.address.get("zip"));
    }

    /** The summary's continue button: the delivery address, filled in and confirmed, then the card screen with a card typed. */
    private static BillingAddressActivity card(OrderSummaryActivity summary) throws Exception {
        assertEquals("Continue with Credit card", summary.continueButton.getText().toString());
        address(summary);
        ConfirmAddressActivity confirm = confirm(annLee());
        confirm.binding.continueWithThisAddress.performClick();
        shadowOf(address).receiveResult(confirmation, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        AppProcess.await(() -> shadowOf(address).peekNextStartedActivity() != null);
        billingIntent = shadowOf(address).getNextStartedActivity();
        BillingAddressActivity billing = AppProcess.open(address, BillingAddressActivity.class, billingIntent);
        AppProcess.await(() -> billing.addressFormController != null);
        billing.binding.cardInput.getEditText().setText("4242424242424242");
        billing.binding.expiryInput.getEditText().setText("12/30");
        billing.binding.cvcInput.getEditText().setText("123");
        return billing;
    }

    /** The summary's continue button opens the delivery address form. */
    private static void address(OrderSummaryActivity summary) throws Exception {
        summary.continueButton.performClick();
        addressIntent = shadowOf(summary).getNextStartedActivity();
        address = AppProcess.open(summary, DeliveryAddressActivity.class, addressIntent);
        AppProcess.await(() -> address.addressForm != null && !address.addressForm.fieldLayouts.isEmpty());
    }

    private static Map<String, String> annLee() {
        Map<String, String> values = new HashMap<>();
        values.put("first_name", "Ann");
        values.put("last_name", "Lee");
        values.put("street", "1 Pine St");
        values.put("city", "Seattle");
        values.put("state", "Washington");
        values.put("zip", "98101");
        values.put("phone", "+1 206 555 0100");
        return values;
    }

    /** The address typed into the form, and its continue button: the server's check, then the confirmation. */
    private static ConfirmAddressActivity confirm(Map<String, String> values) throws Exception {
        for (Map.Entry<Field, String> field : address.addressForm.fieldKeys.entrySet()) {
            address.addressForm.fieldLayouts.get(field.getKey()).getEditText().setText(values.get(field.getValue()));
        }
        address.findViewById(com.soltator.checkout.R.id.continue_view).performClick();
        AppProcess.await(() -> shadowOf(address).peekNextStartedActivity() != null);
        confirmation = shadowOf(address).getNextStartedActivity();
        return AppProcess.open(address, ConfirmAddressActivity.class, confirmation);
    }

    private static OrderHistoryOverviewFragment overview(OrderHistoryActivity history) {
        ShadowLooper.idleMainLooper();
        return (OrderHistoryOverviewFragment) history.getSupportFragmentManager()
                .findFragmentById(R.id.order_history_fragment_container);
    }
}
