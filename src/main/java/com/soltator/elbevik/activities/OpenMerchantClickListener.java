/*
 * Handles a tap on a merchant row: it records an analytics event with the merchant id, then starts
 * ExploreResultsActivity for that merchant. The row's image is passed as a shared element, so the
 * transition animates it into the new screen.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.soltator.databasemanager.vivinomodels.Merchant;

import analytics.Analytics;
import holders.MerchantViewHolder;

/**
 * Opens the merchant's explore results, animating the merchant image as a shared element.
 */

public class OpenMerchantClickListener implements View.OnClickListener {
  public final AllMerchantsActivity.MerchantAdapter activityHolder;
  public final Merchant merchant;
  public final MerchantViewHolder viewHolder;

  public OpenMerchantClickListener(AllMerchantsActivity.MerchantAdapter activityHolder, Merchant merchant, MerchantViewHolder viewHolder) {
    this.activityHolder = activityHolder;
    this.merchant = merchant;
    this.viewHolder = viewHolder;
  }

  @Override public void onClick(View v) {
    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ALL_MERCHANTS_BUTTON_OPEN_MERCHANT, "Merchant ID", merchant.getId());
    Intent intent = new Intent();
    // The target is named by a class-name string within this app's package, so renaming or moving
    // ExploreResultsActivity breaks this intent.
    intent.setClassName(activityHolder.allMerchantsActivity.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
    intent.putExtra("merchant_id", merchant.getId());
    // The image's own transition name is used, so the started screen must give its matching view
    // the same name for the shared element to animate.
    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activityHolder.activity,
        viewHolder.image, ViewCompat.getTransitionName(viewHolder.image));
    activityHolder.activity.startActivity(intent, optionsCompat.toBundle());
  }
}
