/*
 * Shows the empty-shopping-cart screen. Tapping the "go to" text logs the browse-market analytics
 * event and opens the cart tab through `CartManager`. The image, info and "go to" views are then
 * handed to `OrderHistoryHelper` to fill in the order-history prompt.
 */
package com.soltator.elbevik;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.feed.CartManager;
import app.vintage.ui.OrderHistoryHelper;

import analytics.Analytics;

public class ShoppingCartEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart_empty, container, false);
        ImageView emptyCartImage = (ImageView) view.findViewById(R.id.empty_cart_image);
        TextView infoTextView = (TextView) view.findViewById(R.id.info_text_view);
        TextView goToTextView = (TextView) view.findViewById(R.id.go_to_text_view);
        goToTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET);
                CartManager.openCartTab(getContext());
            }
        });
        // Passes the image view and `true`. The carts overview makes the same call with a null
        // image and `false`.
        OrderHistoryHelper.loadOrderHistoryPrompt(getContext(), emptyCartImage, infoTextView, goToTextView, true);
        return view;
    }
}
