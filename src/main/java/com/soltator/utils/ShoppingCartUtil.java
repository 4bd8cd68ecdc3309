package com.soltator.utils;

import android.app.Activity;
import android.content.Intent;

import com.soltator.activities.QuantityPickerBottomSheetActivity;

/**
 * Adds a vintage to the shopping cart by opening the quantity picker for it, with the same extras
 * the other buy buttons send.
 */
public class ShoppingCartUtil {

    public static void addToShoppingCart(Activity activity, Long vintageId) {
        Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
        intent.putExtra("vintage_id", vintageId.longValue());
        intent.putExtra("requested_vintage_id", vintageId.longValue());
        intent.putExtra("show_change", false);
        intent.putExtra("hide_checkout", false);
        activity.startActivity(intent);
    }
}
