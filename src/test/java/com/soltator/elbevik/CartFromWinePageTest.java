package com.soltator.elbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.soltator.AppProcess;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.InputZipCodeBottomSheetActivity;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.elbevik.CartSummaryBand;
import app.feed.CartManager;
import app.feed.UserVintageUris;
import app.solbenor.VintageDetailsAdapter;
import app.wine.list.CartAdapter;
import bands.BandContainer;

/** Merchants' offers bought from wine pages go into the cart, whose subtotal follows its changes. */
@RunWith(RobolectricTestRunner.class)
public class CartFromWinePageTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** A signed-in user. */
    static void start() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("cart@example.com");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cart_addFromWinePages_changeQuantityAndRemove_totalFollows() throws Exception {
        start();
        // Cellar Door Direct sells the Chianti Classico 2020 at 32 dollars and the Brut Réserve at 18.
        // The cart it opens is taken off Robolectric's one list of started screens, so the next taken is the second picker.
        shadowOf(addFromWinePage(5L)).getNextStartedActivity();
        ShoppingCartActivity cart = AppProcess.opened(Robolectric.buildActivity(ShoppingCartActivity.class,
                shadowOf(addFromWinePage(3L)).getNextStartedActivity()).setup());
        CartSummaryBand summary = awaitTotal(cart, "$64.00");

        // The Brut Réserve's row: two bottles instead of one.
        CartAdapter.CartItemViewHolder champagne = row(summary, 3L);
        // Its price, and apart from it the price it was.
        assertTrue(champagne.offerPrice.getRight() < champagne.winePrice.getLeft());
        champagne.quantityPicker.performClick();
        // The picker opens over the cart, which Android leaves started beneath a sheet and stops beneath an opaque screen;
        // its intent, with the cart and the item, goes through a Parcel as on a phone.
        QuantityPickerBottomSheetActivity host = AppProcess.open(cart, QuantityPickerBottomSheetActivity.class,
                AppProcess.parcelled(shadowOf(cart).getNextStartedActivity()));
        QuantityPickerBottomSheetFragment picker = picker(host);
        AppProcess.await(() -> picker.binding.plus.isEnabled());
        // The sheet shows, within the window, what the user sets: minus, the count, plus, the total and "Add to cart".
        for (View control : new View[] {picker.binding.minus, picker.binding.numBottles, picker.binding.plus,
                picker.binding.subTotalAmount, picker.binding.addToCart}) {
            assertTrue(control.isShown() && AppProcess.bounds(control).bottom <= control.getRootView().getHeight());
        }
        assertFalse(picker.binding.bottleTypes.isShown());
        // Minus and plus show their signs, − and +.
        assertSign(picker.binding.minus, false);
        assertSign(picker.binding.plus, true);
        picker.binding.plus.performClick();
        AppProcess.await(() -> picker.bottleCount == 2 && picker.binding.subTotalAmount.getText().toString().contains("$36.00"));
        picker.binding.addToCart.performClick();
        summary = awaitTotal(cart, "$82.00");

        // The Chianti goes.
        row(summary, 5L).overflow.performClick();
        AlertDialog remove = (AlertDialog) ShadowDialog.getLatestDialog();
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, awaitTotal(cart, "$50.00").cartStore.getItemCount());
    }

    @Test
    public void cart_removeAWineOfMyWinesNotOnTheWishlist_offersToMoveItThere() throws Exception {
        start();
        ShoppingCartActivity cart = AppProcess.opened(Robolectric.buildActivity(ShoppingCartActivity.class,
                shadowOf(addFromWinePage(3L)).getNextStartedActivity()).setup());
        CartSummaryBand summary = awaitTotal(cart, "$32.00");
        // The Brut Réserve is in the user's wines, not on the wishlist.
        UserVintageUris.createForVintage(3L);
        row(summary, 3L).overflow.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog remove = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, remove.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void cartsOverview_itsOnlyCartEmptied_onReturnHidesItself() throws Exception {
        start();
        ActivityController<ShoppingCartActivity> screen = Robolectric.buildActivity(ShoppingCartActivity.class,
                shadowOf(addFromWinePage(3L)).getNextStartedActivity()).setup();
        ShoppingCartActivity cart = AppProcess.opened(screen);
        // The cart's one wine goes; the user leaves the screen and comes back to it.
        row(awaitTotal(cart, "$32.00"), 3L).overflow.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.await(() -> CartManager.carts.get(0).items.isEmpty());
        screen.pause().resume();
        assertEquals(View.GONE, cart.getSupportFragmentManager().findFragmentById(R.id.shopping_carts_overview).getView().getVisibility());
    }

    @Test
    public void cart_summary_taxRowHasItsLabel() throws Exception {
        start();
        ShoppingCartActivity cart = AppProcess.opened(Robolectric.buildActivity(ShoppingCartActivity.class,
                shadowOf(addFromWinePage(3L)).getNextStartedActivity()).setup());
        ViewGroup tax = (ViewGroup) awaitTotal(cart, "$32.00").summaryBinder.taxContainer;
        assertEquals("Tax", ((TextView) tax.getChildAt(0)).getText().toString());
    }

    @Test
    public void cart_merchantsWines_openItsStorefront_aWordTypedListsItsWinesOfThatName() throws Exception {
        start();
        // Cellar Door Direct's cart (its Brut Réserve); Cellar Door sells the Chianti Classico 2020, Harbor Wine Merchants the 2019.
        ShoppingCartActivity cart = AppProcess.opened(Robolectric.buildActivity(ShoppingCartActivity.class,
                shadowOf(addFromWinePage(3L)).getNextStartedActivity()).setup());
        awaitTotal(cart, "$32.00").summaryBinder.openStorefront.performClick();
        ExploreResultsActivity storefront = AppProcess.open(cart, ExploreResultsActivity.class, shadowOf(cart).getNextStartedActivity());
        AppProcess.await(() -> !storefront.adapter.hasLoadingFooter && storefront.adapter.filterHolder != null);
        storefront.adapter.filterHolder.searchEditText.setText("Chianti");
        // The box sends its words after a pause and then forgets them; the list reloads.
        AppProcess.await(() -> storefront.adapter.searchHistory.isEmpty());
        ShadowLooper.idleMainLooper();
        AppProcess.await(() -> !storefront.adapter.hasLoadingFooter);
        List<String> names = new ArrayList<>();
        storefront.adapter.vintages.forEach(vintage -> names.add(vintage.getName()));
        assertEquals("[Fattoria Belcolle Chianti Classico 2020]", names.toString());
    }

    @Test
    public void cartLink_namingNoCart_withOneCart_opensThatCart() throws Exception {
        start();
        addFromWinePage(3L);
        // A link whose cart id names no cart opens the carts screen with none; the user's one cart opens.
        Activity redirect = AppProcess.opened(new Intent(ApplicationProvider.getApplicationContext(), RedirectActivity.class)
                .setData(Uri.parse("wineapp://cart?cart_id=0")));
        ShoppingCartActivity cart = AppProcess.open(redirect, ShoppingCartActivity.class, shadowOf(redirect).getNextStartedActivity());
        assertEquals(1, awaitTotal(cart, "$32.00").cartStore.getItemCount());
    }

    @Test
    public void cartZipCodeSheet_noConnection_saysSo() throws Exception {
        start();
        // The sheet the cart opens for the ZIP code of its shipping country, while the phone can't reach the server.
        AppProcess.server.stop();
        AppProcess.opened(new Intent(ApplicationProvider.getApplicationContext(), InputZipCodeBottomSheetActivity.class)
                .putExtra("countryCode", "US").putExtra("source_string", "Cart").putExtra("ARG_FROM_PILL", false));
        AppProcess.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No internet connection", message.getText().toString());
    }

    @Test
    public void cart_moreBottlesThanTheMerchantHolds_pickerSaysSo() throws Exception {
        start();
        // Harbor Wine Merchants holds six bottles of the Chianti Classico 2019.
        QuantityPickerBottomSheetFragment picker = picker(openPicker(4L));
        for (int bottles = 2; bottles <= 7; bottles++) {
            picker.binding.plus.performClick();
            int shown = bottles;
            AppProcess.await(() -> picker.subtotalCache.get(shown) != null || picker.binding.errorMessage.getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, picker.binding.errorMessage.getVisibility());
        assertEquals("Only 6 bottles left", picker.binding.errorMessage.getText().toString());
        assertEquals(6, picker.maxBottleCount);
    }

    @Test
    public void winePage_mixedCaseOfTheWinesStyle_opensWithItsBottles_addedToTheCart() throws Exception {
        start();
        // Cellar Door Direct's case of the Chianti Classico's style: six bottles of the 2020 at 32 dollars.
        VintageDetailsActivity wine = openWinePage(5L);
        RecyclerView rows = wine.binding.recyclerView;
        TextView[] mixedCase = new TextView[1];
        AppProcess.await(() -> {
            layout(rows);
            VintageDetailsAdapter.ViewHolder top = (VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
            mixedCase[0] = top == null ? null : top.itemView.findViewById(soltator.web.app.R.id.mixed_case_type_2_and_3_text_view);
            return mixedCase[0] != null && mixedCase[0].isShown() && "$192".equals(mixedCase[0].getText().toString());
        });

        // The case opens on its wine: the six bottles and the bottle's price.
        mixedCase[0].performClick();
        MixedCaseActivity screen = AppProcess.open(wine, MixedCaseActivity.class, shadowOf(wine).getNextStartedActivity());
        TextView[] quantity = new TextView[1];
        AppProcess.await(() -> (quantity[0] = screen.findViewById(soltator.web.app.R.id.label_quantity)) != null && quantity[0].isShown());
        assertEquals("6 bottles", quantity[0].getText().toString());
        assertEquals("$32", ((TextView) screen.findViewById(soltator.web.app.R.id.fancy_price)).getText().toString());

        // "Add case to cart": the six bottles go into Cellar Door Direct's cart, whose order summary opens.
        screen.findViewById(soltator.web.app.R.id.mixed_case_add_to_cart).performClick();
        AppProcess.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(OrderSummaryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(6, CartManager.getCartByMerchantId(2L).total_bottle_count);
    }

    /** The button's image as drawn: a bar across its middle, a bar down its middle only for +, nothing in its corners. */
    private static void assertSign(ImageButton button, boolean plus) {
        Drawable sign = button.getDrawable();
        Bitmap drawn = Bitmap.createBitmap(sign.getIntrinsicWidth(), sign.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        sign.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        sign.draw(new Canvas(drawn));
        int width = drawn.getWidth(), height = drawn.getHeight();
        assertTrue(Color.alpha(drawn.getPixel(width / 4, height / 2)) > 128);
        assertEquals(plus, Color.alpha(drawn.getPixel(width / 2, height / 4)) > 128);
        assertEquals(0, Color.alpha(drawn.getPixel(width / 8, height / 8)));
    }

    /** A wine page, once its merchants' prices are in. */
    private static VintageDetailsActivity openWinePage(long vintageId) throws Exception {
        Intent page = new Intent().putExtra("VINTAGE_ID", vintageId);
        page.setClassName("soltator.web.app", VintageDetailsActivity.class.getName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null && wine.pricesLoaded);
        return wine;
    }

    /** The wine page's buy button opens the quantity picker, its subtotal shown. */
    private static QuantityPickerBottomSheetActivity openPicker(long vintageId) throws Exception {
        VintageDetailsActivity wine = openWinePage(vintageId);
        RecyclerView rows = wine.binding.recyclerView;
        AppProcess.await(() -> {
            layout(rows);
            VintageDetailsAdapter.ViewHolder top = (VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
            return top != null && top.buyItemContainer.findViewById(soltator.web.app.R.id.vc_buy_button) != null;
        });
        ((VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).buyItemContainer
                .findViewById(soltator.web.app.R.id.vc_buy_button).performClick();
        QuantityPickerBottomSheetActivity host = AppProcess.opened(Robolectric.buildActivity(QuantityPickerBottomSheetActivity.class,
                shadowOf(wine).getNextStartedActivity()).setup());
        QuantityPickerBottomSheetFragment picker = picker(host);
        AppProcess.await(() -> picker.binding.plus.isEnabled());
        return host;
    }

    /** One bottle of the wine page's offer into the cart; the picker's host then opens the cart. */
    static Activity addFromWinePage(long vintageId) throws Exception {
        QuantityPickerBottomSheetActivity host = openPicker(vintageId);
        picker(host).binding.addToCart.performClick();
        AppProcess.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return host;
    }

    private static QuantityPickerBottomSheetFragment picker(QuantityPickerBottomSheetActivity host) throws Exception {
        ShadowLooper.idleMainLooper();
        return (QuantityPickerBottomSheetFragment) host.getSupportFragmentManager().findFragmentByTag("quantity_picker");
    }

    /** The overview's one cart as shown now: its summary band (total, and the items' list), or null. */
    private static CartSummaryBand summary(ShoppingCartActivity cart) {
        ShoppingCartsOverviewFragment overview = (ShoppingCartsOverviewFragment) cart.getSupportFragmentManager()
                .findFragmentById(R.id.shopping_carts_overview);
        RecyclerView carts = overview.getView().findViewById(R.id.carts_recycler_view);
        layout(carts);
        RecyclerView.ViewHolder row = carts.findViewHolderForAdapterPosition(0);
        if (row == null) {
            return null;
        }
        RecyclerView inner = ((adapters.ShoppingCartsAdapter.CartViewHolder) row).innerList;
        layout(inner);
        CartSummaryBand band = (CartSummaryBand) ((BandContainer) inner.getAdapter()).bands.get(0);
        return band.summaryBinder == null ? null : band;
    }

    /** The cart's total on screen (its items' subtotal and the merchant's 14 dollars of shipping) once it is this. */
    static CartSummaryBand awaitTotal(ShoppingCartActivity cart, String total) throws Exception {
        CartSummaryBand[] summary = new CartSummaryBand[1];
        try {
            AppProcess.await(() -> (summary[0] = summary(cart)) != null && total.equals(summary[0].summaryBinder.total.getText().toString()));
        } catch (AssertionError e) {
            throw new AssertionError("Total " + (summary[0] == null ? null : summary[0].summaryBinder.total.getText()) + ", not " + total, e);
        }
        return summary[0];
    }

    /** The items' row of a vintage. */
    private static CartAdapter.CartItemViewHolder row(CartSummaryBand summary, long vintageId) throws Exception {
        RecyclerView items = summary.summaryBinder.cartItemsRecycler;
        layout(items);
        for (int i = 0; i < summary.cartStore.getItemCount(); i++) {
            if (summary.cartStore.getCartItemAt(i, summary.cartStore.cart.items).vintage.getId() == vintageId) {
                return (CartAdapter.CartItemViewHolder) items.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("No row of vintage " + vintageId);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
