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
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Currency;

import app.feed.CurrencyResolver;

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
        DecimalReviewActivity review = DecimalReviewActivityTest.openOnUsersWine(app, user);
        RecyclerView actions = ((DecimalReviewFragment) review.reviewListener).reviewActionsFragment.binding.reviewActions;
        AppProcess.await(() -> actions.findViewHolderForAdapterPosition(1) != null);

        // The price row, then the price screen's currency row.
        actions.findViewHolderForAdapterPosition(1).itemView.performClick();
        AddPriceActivity price = AppProcess.opened(Robolectric.buildActivity(AddPriceActivity.class, shadowOf(review).getNextStartedActivity()).setup());
        assertEquals("USD", price.currencyText.getText().toString());
        price.currencyText.performClick();
        Intent pick = shadowOf(price).getNextStartedActivity();
        SelectCurrencyActivity currencies = AppProcess.opened(Robolectric.buildActivity(SelectCurrencyActivity.class, pick).setup());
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
