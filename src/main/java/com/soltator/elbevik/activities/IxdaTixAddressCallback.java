/*
 * When the address format request succeeds, this callback hides the activity's progress bar,
 * records an analytics event with the club and box statuses, and installs a new
 * ClubSubscriptionSections adapter on the activity's recycler view. If the previous box has a
 * purchase order id, it then starts two independent requests: one loads that order to fill the
 * ready-box and subscription sections with its items, and one, only for a shipped box, loads
 * shipments through ShipmentsCallback. All state is shared through fields of the activity reached
 * via activityHolder, so the adapter must be stored there before the order response arrives.
 */
package com.soltator.elbevik.activities;

import android.text.TextUtils;
import android.util.Log;

import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.MixedCaseBottlesView;

import analytics.Analytics;
import adapters.ClubSubscriptionSections;
import app.feed.ImageUriResolver;
import app.market.PreviewBoxReadyAdapter;
import app.market.IxdaTixMixedCaseBand;
import app.market.handlers.ShipmentsCallback;
import settings.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the address format response and sets up the subscription management screen.
 */
public class IxdaTixAddressCallback implements Callback<AddressFormat> {
  public final IxdaTixManagementActivity.ReadyCallback activityHolder;
  public final IxdaTix club;
  public final IxdaTixSubscriptionInfo subscriptionInfo;

  public IxdaTixAddressCallback(IxdaTixManagementActivity.ReadyCallback readyCallback, IxdaTix club, IxdaTixSubscriptionInfo subscriptionInfo) {
    this.activityHolder = readyCallback;
    this.club = club;
    this.subscriptionInfo = subscriptionInfo;
  }

  /**
   * A failed request only hides the progress bar and logs; no adapter is installed, so the list
   * stays empty.
   */
  @Override public void onFailure(Call<AddressFormat> call, Throwable t) {
    activityHolder.activity.progressBar.hide();
    String str = "IxdaTixSubscriptionManagementActivity";
    Log.e(str, "onError get address format");
  }

  @Override public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
    activityHolder.activity.progressBar.hide();
    AddressFormat body = response.body();
    // A null body, such as from a non-success status, also ends here with only the progress bar
    // hidden.
    if (body != null) {
      Analytics analytics = Analytics.getInstance();
      Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW;
      // Five label and value pairs in alternating slots; a value is null when its subscription or
      // box status is missing.
      Serializable[] serializableArr = new Serializable[10];
      serializableArr[0] = "Club ID";
      serializableArr[1] = club.id;
      serializableArr[2] = "Subscription status";
      serializableArr[3] = subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null;
      serializableArr[4] = "Previous box status";
      serializableArr[5] = (subscriptionInfo.boxPrevious == null || subscriptionInfo.boxPrevious.status == null) ? null : subscriptionInfo.boxPrevious.status.getTrackingName();
      serializableArr[6] = "Next box status";
      String nextBoxStatus = null;
      if (!(subscriptionInfo.boxNext == null || subscriptionInfo.boxNext.status == null)) {
        nextBoxStatus = subscriptionInfo.boxNext.status.getTrackingName();
      }
      serializableArr[7] = nextBoxStatus;
      serializableArr[8] = "Type";
      serializableArr[9] = "Subscription management";
      analytics.trackEvent(analyticsEvent, serializableArr);

      // The order callback below reads the adapter back from activity.adapter, which is why it is
      // assigned before the request is enqueued.
      activityHolder.activity.adapter = new ClubSubscriptionSections(activityHolder.activity, body, club, subscriptionInfo, activityHolder.activity);
      activityHolder.activity.recyclerView.setAdapter(activityHolder.activity.adapter);

      // Both follow-up requests depend on the previous box having an order id; without one the
      // screen shows only what the adapter built from the address format.
      if (subscriptionInfo.boxPrevious != null && subscriptionInfo.boxPrevious.purchaseOrderId != null) {
        activityHolder.activity.apiService.getPurchaseOrder(subscriptionInfo.boxPrevious.purchaseOrderId)
            .enqueue(new Callback<PurchaseOrder>() {
              // Failures are ignored, leaving both sections with the contents they were built
              // with.
              @Override public void onFailure(Call<PurchaseOrder> call, Throwable t) {

              }

              @Override public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                if (response.isSuccessful()) {
                  PurchaseOrder purchaseOrder = response.body();

                  // Each item's vintage is passed to ImageUriResolver.saveVintageBackend with
                  // false before any section contents are built.
                  for (PurchaseItem item : purchaseOrder.items) {
                    ImageUriResolver.saveVintageBackend(item.vintage, false);
                  }

                  ClubSubscriptionSections adapter = activityHolder.activity.adapter;
                  PreviewBoxReadyAdapter readyBoxSection = adapter.readyBoxSection;
                  if (readyBoxSection != null) {
                    // A fresh list replaces the previous contents instead of appending to them.
                    readyBoxSection.mixedCase.contents = new ArrayList<>();
                    for (PurchaseItem item : purchaseOrder.items) {
                      MixedContent mixedContent = new MixedContent();
                      mixedContent.item = new MixedCaseItem();
                      mixedContent.item.vintage = item.vintage;
                      mixedContent.item.price = new PriceAvailabilityResponse.Price();
                      // The item's unit_price becomes a float amount, paired with the order-level
                      // currency code.
                      mixedContent.item.price.amount = item.unit_price.floatValue();
                      mixedContent.item.price.currency = purchaseOrder.currency_code;

                      // Every entry takes its quantity from the first item's bottleCount, not from
                      // its own item.
                      mixedContent.quantity = purchaseOrder.items.get(0).bottleCount;

                      readyBoxSection.mixedCase.contents.add(mixedContent);
                    }
                    // Only an items_units_sum of exactly 12 gives TWELVE; any other total, for
                    // example 6 or 9, gives SIX.
                    readyBoxSection.bottleQuantity = purchaseOrder.items_units_sum == 12 ? MixedCaseBottlesView.BottleQuantity.TWELVE : MixedCaseBottlesView.BottleQuantity.SIX;
                    // The ready box is marked selected and redrawn with the order's bottles.
                    readyBoxSection.selected = true;
                    readyBoxSection.notifyDataSetChanged();
                  }

                  // The subscription section is filled the same way as the ready box, but without
                  // a null check.
                  IxdaTixMixedCaseBand subscriptionSection = adapter.subscriptionSection;
                  subscriptionSection.mixedCase.contents = new ArrayList<>();
                  for (PurchaseItem item : purchaseOrder.items) {
                    MixedContent mixedContent = new MixedContent();
                    mixedContent.item = new MixedCaseItem();
                    mixedContent.item.vintage = item.vintage;
                    mixedContent.item.price = new PriceAvailabilityResponse.Price();
                    mixedContent.item.price.amount = item.unit_price.floatValue();
                    mixedContent.item.price.currency = purchaseOrder.currency_code;

                    mixedContent.quantity = purchaseOrder.items.get(0).bottleCount;

                    subscriptionSection.mixedCase.contents.add(mixedContent);
                  }
                  subscriptionSection.bottleQuantity = purchaseOrder.items_units_sum == 12 ? MixedCaseBottlesView.BottleQuantity.TWELVE : MixedCaseBottlesView.BottleQuantity.SIX;
                  // Contents and bottle quantity are set for any status, but only a delivered or
                  // shipped previous box switches the section to mixed case, redraws it and sets
                  // subscriptionCode to the order id.
                  if (BoxStatus.DELIVERED.equals(subscriptionSection.subscriptionInfo.boxPrevious.status) || BoxStatus.SHIPPED.equals(subscriptionSection.subscriptionInfo.boxPrevious.status)) {
                    subscriptionSection.isMixedCase = true;
                    subscriptionSection.notifyDataSetChanged();
                    subscriptionSection.subscriptionCode = purchaseOrder.id;
                  }
                }
              }
            });

        // This check runs right after the order request is enqueued and does not wait for its
        // response.
        if (BoxStatus.SHIPPED.equals(subscriptionInfo.boxPrevious.status)) {
          // Load shipment details for an already shipped box
          IxdaTixManagementActivity activity = activityHolder.activity;
          String shippedOrderId = subscriptionInfo.boxPrevious.purchaseOrderId;
          // The request is skipped for an empty id or when NetworkUtils reports no connection.
          if (!TextUtils.isEmpty(shippedOrderId) && NetworkUtils.isConnected()) {
            activity.apiService.getPurchaseOrderShipments(shippedOrderId).enqueue(new ShipmentsCallback(activity));
          }
        }
      }
    }
  }
}
