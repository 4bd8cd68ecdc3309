package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Currency;
import java.util.Date;

import app.feed.CurrencyResolver;
import soltator.database.DatabaseHelper;

/**
 * Choosing a currency: the price row of the review's actions opens the price screen, whose currency
 * row lists the currencies the server sells in (get_db_currencies); the one picked is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCurrencyTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void chooseCurrency_fromThePriceScreen_listsTheServersCurrenciesAndKeepsTheOnePicked() throws Exception {
        Context app = AppProcess.startWithServer();
        UserBackend user = AppProcess.signUp("ann@example.com");
        // The user's wine on the decimal review screen, as DecimalReviewActivityTest opens it.
        LabelScan scan = new LabelScan();
        scan.setUser_id(user.getId());
        DatabaseHelper.getLabelScanDao2().insert(scan);
        UserVintage wine = new UserVintage();
        wine.setUser_id(user.getId());
        wine.setLocal_label_id(scan.getLocal_id());
        wine.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(wine);
        DecimalReviewActivity review = Robolectric.buildActivity(DecimalReviewActivity.class, new Intent(app, DecimalReviewActivity.class)
                .putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id()).putExtra("local_label_id", scan.getLocal_id())
                .putExtra("rating", 4.2f).putExtra("forced_new_rating", false)).setup().get();
        RecyclerView actions = ((DecimalReviewFragment) review.reviewListener).reviewActionsFragment.binding.reviewActions;
        AppProcess.await(() -> actions.findViewHolderForAdapterPosition(1) != null);

        // The price row, then the price screen's currency row.
        actions.findViewHolderForAdapterPosition(1).itemView.performClick();
        AddPriceActivity price = Robolectric.buildActivity(AddPriceActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        assertEquals("USD", price.currencyText.getText().toString());
        price.currencyText.performClick();
        Intent pick = shadowOf(price).getNextStartedActivity();
        SelectCurrencyActivity currencies = Robolectric.buildActivity(SelectCurrencyActivity.class, pick).setup().get();
        ListView list = currencies.listView;
        AppProcess.await(() -> list.getAdapter() != null);
        ShadowLooper.idleMainLooper();

        // The merchants' currencies, under their first letters: E, Euro, U, US Dollar.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(Currency.getInstance("EUR"), list.getAdapter().getItem(1));
        assertEquals(Currency.getInstance("USD"), list.getAdapter().getItem(3));
        shadowOf(list).performItemClick(1);
        assertTrue(currencies.isFinishing());

        shadowOf(price).receiveResult(pick, shadowOf(currencies).getResultCode(), shadowOf(currencies).getResultIntent());
        assertEquals("EUR", price.currencyText.getText().toString());
        // Not the currency of the user's country (us): kept, and the shop's calls send it.
        assertEquals("EUR", CoreApplication.instance.getPreferences().getString("pref_key_currency", null));
        assertEquals(Currency.getInstance("EUR"), CurrencyResolver.resolveCurrency());
    }
}
