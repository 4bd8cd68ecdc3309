package com.soltator.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltator.AppProcess;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.TalleLiaActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.elbevik.activities.AllMerchantsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.solbenor.VintageDetailsAdapter;
import app.tallelia.OnlineItemViewHolder;
import holders.MerchantViewHolder;
import holders.WineCardViewHolder;
import soltator.web.app.R;

/** The wine page's all-merchants screen: the merchants' prices, a merchant's storefront, and an online shop's option. */
@RunWith(RobolectricTestRunner.class)
public class AllMerchantsTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
        System.clearProperty("standin.catalogue");
    }

    @Test
    public void allMerchants_fromWinePage_listTheMerchantsThatSellInTheApp_aRowOpensItsStorefront() throws Exception {
        // Those of the user's country (the US) sell the 2015 Bordeaux through the app's cart:
        // Harbor Wine Merchants at 89 dollars, Cellar Door Direct at 95.
        TalleLiaActivity merchants = allMerchants();
        List<String> soldBy = new ArrayList<>();
        AppProcess.await(() -> {
            layout(merchants.recyclerView);
            soldBy.clear();
            for (int i = 0; i < merchants.recyclerView.getChildCount(); i++) {
                TextView merchant = merchants.recyclerView.getChildAt(i).findViewById(R.id.vc_sold_by);
                if (merchant != null) {
                    soldBy.add(merchant.getText().toString());
                }
            }
            return !soldBy.isEmpty() || merchants.recyclerView.findViewById(R.id.vintage_not_available_on_soltator) != null;
        });
        assertEquals(Arrays.asList("Harbor Wine Merchants", "Cellar Door Direct"), soldBy);
        assertEquals(null, merchants.recyclerView.findViewById(R.id.vintage_not_available_on_soltator));

        // Cellar Door Direct's row opens its storefront: the four wines it sells, each at its price.
        for (int i = 0; i < merchants.recyclerView.getChildCount(); i++) {
            TextView merchant = merchants.recyclerView.getChildAt(i).findViewById(R.id.vc_sold_by);
            if (merchant != null && merchant.getText().toString().equals("Cellar Door Direct")) {
                merchants.recyclerView.getChildAt(i).performClick();
            }
        }
        ExploreResultsActivity storefront = AppProcess.open(merchants, ExploreResultsActivity.class, shadowOf(merchants).getNextStartedActivity());
        AppProcess.await(() -> !storefront.adapter.hasLoadingFooter);
        RecyclerView cards = storefront.recyclerView;
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(7680, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 7680);
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < storefront.adapter.getItemCount(); i++) {
            if (cards.findViewHolderForAdapterPosition(i) instanceof WineCardViewHolder) {
                WineCardViewHolder card = (WineCardViewHolder) cards.findViewHolderForAdapterPosition(i);
                prices.add(card.wineName.getText() + " " + card.buyButton.getText());
            }
        }
        assertEquals("[Grand Vin 2015 $95, Blanc de Blancs 2017 $56, Brut Réserve N.V. $18, Chianti Classico 2020 $32]", prices.toString());
    }

    @Test
    public void allMerchantsScreen_listsTheMerchantsTheWinePageKept_aRowOpensItsStorefront() throws Exception {
        // The wine page keeps the merchants that sell the 2015 Bordeaux; the screen (opened by name) lists them.
        allMerchants();
        Intent intent = new Intent().setClassName("soltator.web.app", AllMerchantsActivity.class.getName());
        AllMerchantsActivity screen = AppProcess.opened(Robolectric.buildActivity(AllMerchantsActivity.class, intent).setup());
        layout(screen.merchantList);
        MerchantViewHolder harbor = (MerchantViewHolder) screen.merchantList.findViewHolderForAdapterPosition(0);
        assertEquals("Harbor Wine Merchants", harbor.merchantName.getText().toString());
        // Its row opens Harbor Wine Merchants' storefront.
        harbor.itemView.performClick();
        Intent storefront = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExploreResultsActivity.class.getName(), storefront.getComponent().getClassName());
        assertEquals(1L, storefront.getLongExtra("merchant_id", 0));
    }

    @Test
    public void allMerchants_fromWinePage_onlineShopsOptionAsksBeforeLeaving() throws Exception {
        // Three shops sell the 2015 Bordeaux, none of them checkout merchants here (the stand-in's catalogue
        // with its merchants' status 1); those of the user's country (the US): Harbor Wine Merchants at 89
        // dollars, Cellar Door Direct at 95.
        JsonObject catalogue = AppProcess.catalogue();
        for (JsonElement merchant : catalogue.getAsJsonArray("merchants")) {
            merchant.getAsJsonObject().addProperty("status", 1);
        }
        AppProcess.serveCatalogue(catalogue);
        TalleLiaActivity merchants = allMerchants();

        // The shops are behind the screen's "Show online shops" row, cheapest first.
        AppProcess.await(() -> {
            layout(merchants.recyclerView);
            return merchants.recyclerView.findViewById(R.id.show_external_shops) != null;
        });
        merchants.recyclerView.findViewById(R.id.show_external_shops).performClick();
        AppProcess.await(() -> {
            layout(merchants.recyclerView);
            return merchants.onlineItems.size() == 2 && merchants.recyclerView.findViewHolderForAdapterPosition(2) instanceof OnlineItemViewHolder;
        });
        OnlineItemViewHolder first = (OnlineItemViewHolder) merchants.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals("Harbor Wine Merchants", first.soldByView.getText().toString());
        assertEquals("89", first.priceView.getText().toString().trim());

        // Its price asks before leaving for the shop's page.
        first.itemView.performClick();
        AppProcess.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(merchants.getString(R.string.you_are_about_to_leave_soltator), title.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://harborwine.example/vintages/1",
                shadowOf(merchants).getNextStartedActivity().getDataString());
    }

    /** A signed-in user's page of the 2015 Bordeaux, once its merchants' prices are in, and the all-merchants screen it opens. */
    private static TalleLiaActivity allMerchants() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("merchants@example.com");
        Intent page = new Intent().putExtra("VINTAGE_ID", 1L);
        page.setClassName("soltator.web.app", VintageDetailsActivity.class.getName());
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, page).setup());
        AppProcess.await(() -> wine.vintage != null && wine.pricesLoaded);
        RecyclerView rows = wine.binding.recyclerView;
        AppProcess.await(() -> {
            layout(rows);
            VintageDetailsAdapter.ViewHolder top = (VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
            View all = top == null ? null : top.buyItemContainer.findViewById(R.id.show_all_buying_options_container);
            return all != null && all.isShown();
        });
        ((VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).buyItemContainer
                .findViewById(R.id.show_all_buying_options_container).performClick();
        return AppProcess.opened(Robolectric.buildActivity(TalleLiaActivity.class,
                shadowOf(wine).getNextStartedActivity()).setup());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
