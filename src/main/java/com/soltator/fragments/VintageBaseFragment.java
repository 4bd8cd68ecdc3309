/*
 * Base class for fragments that show one vintage image. In onViewCreated it reads a serialized
 * ImageModel from the "model" argument, then sets up the wishlist toggle and the checkout price
 * view. refreshWishList runs again on every resume, so the toggle reflects changes made elsewhere.
 * Subclasses pass their layout to the constructor and must call super.onViewCreated before reading
 * imageModel.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltator.activities.ShowImageActivity;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.utils.ShoppingCartUtil;
import com.soltator.views.FancyPriceView;

import app.click.VintageWishlistListener;

import app.feed.UserVintageUris;

import soltator.web.app.R;
import soltator.database.DatabaseHelper;

public abstract class VintageBaseFragment extends Fragment {

    /**
     * Null when the "model" argument is missing; the toggle and price view are then left as
     * inflated.
     */
    public ShowImageActivity.ImageModel imageModel;
    public ToggleButton wishListToggle;

    public VintageBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Needs wishListToggle to be set. The listener is removed before setChecked, so the
     * programmatic change does not fire VintageWishlistListener, and it is reattached afterwards.
     */
    public final void refreshWishList() {
        if (imageModel != null && imageModel.vintageId != null) {
            final UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(imageModel.userVintageId);
            final Vintage vintageForCard = DatabaseHelper.getVintageDao2().load(imageModel.vintageId);
            wishListToggle.setVisibility(View.VISIBLE);
            wishListToggle.setOnCheckedChangeListener(null);

            // The checked state comes from the entry found by vintage id, while the listener
            // receives the user vintage loaded by userVintageId.
            UserVintage userVintageEntry = UserVintageUris.findByVintageId(vintageForCard.getId());
            wishListToggle.setChecked(UserVintageUris.isWishlisted(userVintageEntry, vintageForCard));
            wishListToggle.setOnCheckedChangeListener(new VintageWishlistListener(this, vintageForCard, userVintage));
        } else {
            wishListToggle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toggle is still null when onViewCreated returned early.
        if (imageModel != null && wishListToggle != null) {
            refreshWishList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here.
        imageModel = (ShowImageActivity.ImageModel) getArguments().getSerializable("model");
        if (imageModel == null) {
            return;
        }
        wishListToggle = view.findViewById(R.id.wish_list);
        refreshWishList();
        FancyPriceView priceView = view.findViewById(R.id.checkout);

        // The checkout price shows only when every field is present and the price type is vc or
        // xdo; any other type hides it.
        boolean shouldCheckoutButtonBeShown = imageModel != null
                && imageModel.checkoutPrice != null
                && imageModel.vintageId != null
                && imageModel.priceAvailability != null
                && imageModel.priceAvailability.price != null
                && (PriceAvailabilityType.vc.equals(imageModel.priceAvailability.price.type) || PriceAvailabilityType.xdo.equals(imageModel.priceAvailability.price.type));

        if (shouldCheckoutButtonBeShown) {
            priceView.setPrice(imageModel.checkoutPrice);
            priceView.setVisibility(View.VISIBLE);
            priceView.setOnClickListener(v -> ShoppingCartUtil.addToShoppingCart(getActivity(), imageModel.vintageId));
        } else {
            priceView.setVisibility(View.GONE);
        }
    }
}
