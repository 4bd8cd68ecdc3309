/*
 * Lists the producer and importer addresses for the items of a shopping cart found by the
 * ARG_SHOPPING_CART_ID intent extra. It inflates one address row per qualifying item into the
 * addresses layout, and each row shows only the address lines that are present.
 */
package com.soltator.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import app.feed.CartManager;

public class AddressesActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);

        // The id defaults to 0 when the extra is absent, and the cart returned for it is used
        // without a null check.
        Long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        CartBackend shoppingCart = CartManager.getCartById(cartId);

        ViewGroup itemsLayout = (ViewGroup) findViewById(R.id.addresses);
        for (CartItemBackend item : shoppingCart.items) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View addressView;

            CheckoutPrice price = item.price;

            // Only items with a producer or importer address are listed.
            if (price == null || TextUtils.isEmpty(price.importer_address) &&
                    TextUtils.isEmpty(item.price.producer_address)) {
                continue;
            }

            // The row is inflated with the parent for its layout params but not attached, then
            // added explicitly at the end of the loop.
            addressView = inflater.inflate(R.layout.address_item, itemsLayout, false);

            TextView wineryName = (TextView) addressView.findViewById(R.id.winery_name);
            wineryName.setText(item.vintage.wine.winery.getName());

            TextView wineName = (TextView) addressView.findViewById(R.id.wine_name_and_year);
            wineName.setText(item.vintage.getName());

            // Each address line is made visible only when non-empty; for an item with only an
            // importer address, produced_by keeps its layout default.
            if (!TextUtils.isEmpty(item.price.producer_address)) {
                TextView producerAddress = (TextView) addressView.findViewById(R.id.produced_by);
                producerAddress.setVisibility(View.VISIBLE);
                producerAddress.setText(getString(R.string.produced_by, item.price.producer_address));
            }

            if (!TextUtils.isEmpty(item.price.importer_address)) {
                TextView importerAddress = (TextView) addressView.findViewById(R.id.imported_by);
                importerAddress.setVisibility(View.VISIBLE);
                importerAddress.setText(getString(R.string.imported_by, item.price.importer_address));
            }

            itemsLayout.addView(addressView);
        }
    }
}
