package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adapters.ShoppingCartsAdapter;

/** From the cart to the order summary, with the cart's total. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void checkout_fromCart_orderSummaryShowsTheTotal() throws Exception {
        // A bottle of the Chianti Classico 2020 at 32 dollars, and Cellar Door Direct's 14 dollars of shipping.
        OrderSummaryActivity summary = summary();
        TextView total = summary.findViewById(R.id.total);
        AppProcess.await(() -> "$46.00".equals(total.getText().toString()));
        assertEquals("$14.00", ((TextView) summary.findViewById(R.id.shipping)).getText().toString());
        // The order's row: the wine, and after it its total.
        ViewGroup row = (ViewGroup) ((ViewGroup) summary.findViewById(R.id.items_in_cart)).getChildAt(0);
        TextView wine = row.findViewById(R.id.wine_name);
        TextView price = row.findViewById(R.id.item_total);
        AppProcess.await(() -> wine.getWidth() > 0 && price.getWidth() > 0);
        assertEquals("$32.00", price.getText().toString());
        assertTrue(wine.getText() + " over " + price.getText(), wine.getRight() <= price.getLeft());
    }

    /** A bottle of the Chianti Classico 2020 from a wine page in the cart, and the cart's order summary. */
    static OrderSummaryActivity summary() throws Exception {
        CartFromWinePageTest.start();
        Activity picker = CartFromWinePageTest.addFromWinePage(5L);
        ShoppingCartActivity cart = AppProcess.open(picker, ShoppingCartActivity.class, shadowOf(picker).getNextStartedActivity());
        CartFromWinePageTest.awaitTotal(cart, "$46.00");
        RecyclerView carts = cart.findViewById(R.id.carts_recycler_view);
        // The cart's row as one layout finds it: the app may change the list again as the looper runs.
        ShoppingCartsAdapter.CartViewHolder[] row = new ShoppingCartsAdapter.CartViewHolder[1];
        AppProcess.await(() -> {
            CartFromWinePageTest.layout(carts);
            return (row[0] = (ShoppingCartsAdapter.CartViewHolder) carts.findViewHolderForAdapterPosition(0)) != null;
        });
        row[0].checkout.performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
        OrderSummaryActivity summary = AppProcess.open(cart, OrderSummaryActivity.class, next);
        AppProcess.await(() -> summary.pendingRequests.get() == 0 && summary.summaryBinding != null);
        return summary;
    }
}
