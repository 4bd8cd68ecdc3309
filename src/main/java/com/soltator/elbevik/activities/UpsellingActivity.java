/*
 * Hosts the upselling fragment for one merchant's cart and guards leaving it with a warning
 * dialog. onCreate looks up the cart from the intent's id and tracks the screen. When online, it
 * asks CartManager for the address format of the cart's shipping country, and only a result with a
 * ship-to value creates the fragment and registers the cart subscription. An EventBus CloseEvent,
 * posted from onDestroy, finishes every registered instance.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.feed.CartManager;
import app.feed.CartSubscription;
import app.market.handlers.UpsellingCancelListener;
import app.market.handlers.UpsellingStayClickListener;
import analytics.Analytics;
import settings.NetworkUtils;
import ui.dialog.ActivityDialogClickListener;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity showing upselling (in a fragment) for the cart of a merchant
 */
public class UpsellingActivity extends BaseActivity {

    public UpsellingFragment upsellingFragment;
    public CartSubscription cartSubscription;
    public View progressBar;
    /**
     * Static, so once any instance has shown the warning, back presses in every instance leave
     * directly; the shown code never resets it to false.
     */
    public static boolean warningShown;
    public String merchantName;

    @Override
    public void onBackPressed() {
        // The first back press only opens the dialog, and the activity stays open until a later
        // back press or a dialog choice.
        if (!warningShown) {
            showLeaveWarning();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upselling);

        // Created before the cart id is checked, so onResume and onDestroy can use it even when
        // the activity finishes right away.
        cartSubscription = new CartSubscription(sessionStore, preferences);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        progressBar = findViewById(R.id.progress_bar);

        // A missing id defaults to 0, and like any non-positive id that finishes the activity.
        long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        if (cartId > 0) {
            final CartBackend cart = CartManager.getCartById(cartId);

            // Falls back to an empty string, so the warning title can still be formatted when the
            // merchant or its name is missing.
            merchantName = (cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName()))
                    ? cart.merchant.getName() : "";

            Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_SCREEN_SHOW,
                    "Source", "Add to cart",
                    "Cart ID", cartId,
                    "Merchant id", cart.merchant_id);

            // Read once here and captured by the callback, so a later onNewIntent does not change
            // what the fragment receives.
            final boolean offerMerchant = getIntent().getBooleanExtra("ARG_OFFER_MERCHANT", false);

            progressBar.setVisibility(View.VISIBLE);
            if (NetworkUtils.isConnected()) {
                CartManager.runInBackground(this, cart.shipping_country, new CartManager.AddressCallback() {
                    @Override
                    public void onAddressFormat(AddressFormat addressFormat) {
                        progressBar.setVisibility(View.GONE);
                        // A null format and a format without ship_to both end in the generic error
                        // snackbar; every callback path hides the spinner first.
                        ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
                        if (shipTo != null) {
                            Bundle arguments = new Bundle();
                            arguments.putLong("ARG_SHOPPING_CART_ID", cart.id);
                            arguments.putBoolean("ARG_OFFER_MERCHANT", offerMerchant);
                            arguments.putSerializable("ARG_SHIP_TO", shipTo);
                            UpsellingFragment fragment = new UpsellingFragment();
                            fragment.setArguments(arguments);
                            upsellingFragment = fragment;
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                            // replace swaps out whatever is already in the container, so a
                            // repeated callback does not stack fragments.
                            fragmentTransaction.replace(R.id.fragment_container, upsellingFragment, null);
                            fragmentTransaction.commit();
                            // The subscription receives this activity only here, after the
                            // fragment commit.
                            cartSubscription.register(UpsellingActivity.this);
                        }
                        else {
                            CoreApplication.showSnackbar(UpsellingActivity.this, getString(R.string.something_went_wrong_please_try_again_later));
                        }
                    }

                    @Override
                    public void onAddressError(String s, String s1) {
                        progressBar.setVisibility(View.GONE);
                        CoreApplication.showSnackbar(UpsellingActivity.this, s1);
                    }
                });
            }
            else {
                progressBar.setVisibility(View.GONE);
                CoreApplication.showNoInternetSnackbar(UpsellingActivity.this);
            }
        }
        else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onDestroy() {
        if (cartSubscription != null) cartSubscription.clear();
        // Posted before unregistering, so every UpsellingActivity still registered, this one
        // included, receives it and calls supportFinishAfterTransition.
        EventBus.getDefault().post(new CloseEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        supportFinishAfterTransition();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras, and the reused fragment's onResume is
        // then called directly so it can refresh.
        setIntent(intent);
        if (upsellingFragment != null) upsellingFragment.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription is cleared whenever getActivity reports no activity, such as before the
        // address callback has registered it.
        if (cartSubscription.getActivity() == null) cartSubscription.clear();
    }

    public void showLeaveWarning() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // merchantName fills the title's placeholder.
        builder.setTitle(getString(R.string.leaving_cart_warning_title, merchantName));
        builder.setMessage(R.string.leaving_cart_warning_message);
        // Stay uses a shared listener instance, leave uses a listener built for this activity, and
        // cancelling the dialog has its own listener.
        builder.setNegativeButton(R.string.stay, UpsellingStayClickListener.instance);
        builder.setPositiveButton(R.string.leave, new ActivityDialogClickListener(this, 6));
        builder.setOnCancelListener(new UpsellingCancelListener(this));
        AlertDialog dialog = builder.create();

        dialog.show();

        // the warning is shown only once
        warningShown = true;

        Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_UPSELL_BAND,
                 "Band type", "Warning dialog",
                "Action", "Show");
    }

    /********
     * EVENTS
     ********/
    public static class CloseEvent {}
}
