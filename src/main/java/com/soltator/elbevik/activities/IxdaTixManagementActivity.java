package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBody;
import com.soltator.jsonModels.IxdaTixPayment;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.Shipments;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.tasks.DispatchTask;

import adapters.ClubSubscriptionSections;
import app.checkout2.IxdaTixHelper;
import app.checkout2.StripeSetupHelper;
import app.checkout2.SubscriptionLoader;
import app.dispatch.ActionRunnable;
import app.feed.ProfileUtils;
import app.market.handlers.ToolbarFadeListener;
import app.model.CheckoutState;
import app.network2.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manages one wine club subscription ("wine_club_id"): loads the club and the user's subscription
 * on a worker thread (SubscriptionLoader), then the sections (box status, address) are shown once
 * the address format is known (IxdaTixAddressCallback). Skip/cancel open the reason screen.
 */
public class IxdaTixManagementActivity extends BaseActivity implements ClubSubscriptionSections.Callback {

    public long clubId;
    public IxdaTix ixdaTix;
    public IxdaTixSubscriptionInfo subscriptionInfo;
    public Shipments shipments;
    public ClubSubscriptionSections adapter;
    public RecyclerView recyclerView;
    public ContentLoadingProgressBar progressBar;
    public Toolbar toolbar;
    public View toolbarBackground;
    public SoltatorGoRestInterface apiService;
    public StripeSetupHelper paymentManager;
    public PurchaseOrderBody purchaseOrder;
    public IxdaTixPayment ixdaTixPayment;
    public ActivityResultLauncher<Intent> activityResultLauncher;

    /** The skip/cancel flow's choices, cleared before the reason screen opens. */
    public IxdaTixReason selectedReason;
    public IxdaTixReason selectedSubReason;
    public String feedbackText;
    public ReasonActivityWithBottomSheetBehaviour.ReasonType reasonType;

    /** Hands the loaded club back to this screen (SubscriptionTask kind 0). */
    public static class ReadyCallback implements IxdaTixHelper.MarkerInterface {
        public final IxdaTixManagementActivity activity;

        public ReadyCallback(IxdaTixManagementActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixda_tix_management);
        clubId = getIntent().getLongExtra("wine_club_id", 0);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarBackground = findViewById(R.id.toolbar_background);
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new ToolbarFadeListener(this));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progress_bar);

        apiService = SessionManager.getInstance().getApi();
        paymentManager = new StripeSetupHelper(this);
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                onScreenResult(result.getResultCode(), result.getData());
            }
        });

        progressBar.show();
        new Thread(new SubscriptionLoader(clubId, new ReadyCallback(this))).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of activityResultLauncher (request codes from 0x10000 up, as the result
        // registry gives them out) already reached its callback through super.
        if (requestCode < 0x10000) {
            onScreenResult(resultCode, data);
        }
    }

    /**
     * A new address/card from the checkout screens is applied off the main thread (DispatchTask
     * kind 5); any other accepted result reloads the subscription.
     */
    public void onScreenResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null && data.hasExtra("PURCHASE_ORDER")) {
            CheckoutState checkoutState = (CheckoutState) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
            new Thread(new DispatchTask(this, data, checkoutState, 5)).start();
        } else {
            refreshSubscription();
        }
    }

    /** Reloads the subscription info and hands it to the sections (ActionRunnable kind 22). */
    public void refreshSubscription() {
        if (ixdaTix != null && subscriptionInfo != null) {
            new Thread(new ActionRunnable(this, 22)).start();
        }
    }

    /** Sends the new shipping address of the subscription, then reloads it. */
    public void updateShippingAddress(CheckoutState checkoutState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.show();
            }
        });
        IxdaTixBody body = new IxdaTixBody(0, 0, checkoutState != null ? checkoutState.params : null, null, null);
        apiService.updateIxdaTixSubscription(ixdaTix.id, subscriptionInfo.id, body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressBar.hide();
                refreshSubscription();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressBar.hide();
            }
        });
    }

    public boolean hasShipments() {
        return shipments != null && shipments.shipments != null && !shipments.shipments.isEmpty();
    }

    public void openOrderHistory() {
        startActivity(new Intent(this, OrderHistoryActivity.class));
    }

    public void openMainActivity() {
        ProfileUtils.openMainActivity(this, false, false, false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        supportFinishAfterTransition();
        return true;
    }
}
