/*
 * Binds the quantity_picker_bottom_sheet layout: inflate builds the view tree under a FrameLayout
 * root and hands it to bind. bind looks up twenty-eight descendants by id and casts each to its
 * declared type before storing it in a public final field. Lookups run one after another in a
 * fixed order inside a labelled block. The first id not found exits the block and becomes a
 * NullPointerException naming that resource, so a binding is only returned with every field set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

/**
 * The ViewBinding for quantity_picker_bottom_sheet.xml.
 */
public final class QuantityPickerBottomSheetBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts it to FrameLayout only after
     * every lookup has passed.
     */
    private final FrameLayout rootView;

    public final Button addToCart;
    /**
     * Barrier and the Group fields are ConstraintLayout helpers; they carry ids like ordinary
     * views and are found and null-checked the same way.
     */
    public final Barrier barrierVolume;
    public final TextView bottleSize;
    public final TextView bottleType;
    public final NumberPicker bottleTypes;
    public final TextView bottleVolume;
    public final ImageView bottleWarningBubble;
    public final Group bottleWarningGroup;
    public final Button cancel;
    public final Button change;
    /**
     * Typed as plain View with no cast, so any view class under the divider id is accepted;
     * volumeDivider is typed the same way.
     */
    public final View divider;
    public final NestedScrollView emptyLayout;
    public final TextView errorMessage;
    public final ImageView fetchingCheckoutPriceData;
    public final Button googlePay;
    public final Group loadingGroup;
    /**
     * Bound by its concrete Material Components class, so the layout must use MaterialCardView
     * under main_card.
     */
    public final MaterialCardView mainCard;
    public final TextView minimumOrder;
    public final ImageButton minus;
    public final TextView nonStandardBottle;
    public final TextView numBottles;
    public final ImageButton plus;
    public final TextView pricePerBottle;
    /**
     * progressBar is the FrameLayout under id progressBar, while progressBar1 is the ProgressBar
     * under id progress_bar; the two ids differ only in case and underscore.
     */
    public final FrameLayout progressBar;
    public final ProgressBar progressBar1;
    public final TextView subTotalAmount;
    public final View volumeDivider;
    public final Group volumeGroup;

    /**
     * Private; instances are made only by bind, after each of the twenty-eight arguments has been
     * checked for null.
     */
    private QuantityPickerBottomSheetBinding(FrameLayout rootView,
            Button addToCart,
            Barrier barrierVolume,
            TextView bottleSize,
            TextView bottleType,
            NumberPicker bottleTypes,
            TextView bottleVolume,
            ImageView bottleWarningBubble,
            Group bottleWarningGroup,
            Button cancel,
            Button change,
            View divider,
            NestedScrollView emptyLayout,
            TextView errorMessage,
            ImageView fetchingCheckoutPriceData,
            Button googlePay,
            Group loadingGroup,
            MaterialCardView mainCard,
            TextView minimumOrder,
            ImageButton minus,
            TextView nonStandardBottle,
            TextView numBottles,
            ImageButton plus,
            TextView pricePerBottle,
            FrameLayout progressBar,
            ProgressBar progressBar1,
            TextView subTotalAmount,
            View volumeDivider,
            Group volumeGroup) {
        this.rootView = rootView;
        this.addToCart = addToCart;
        this.barrierVolume = barrierVolume;
        this.bottleSize = bottleSize;
        this.bottleType = bottleType;
        this.bottleTypes = bottleTypes;
        this.bottleVolume = bottleVolume;
        this.bottleWarningBubble = bottleWarningBubble;
        this.bottleWarningGroup = bottleWarningGroup;
        this.cancel = cancel;
        this.change = change;
        this.divider = divider;
        this.emptyLayout = emptyLayout;
        this.errorMessage = errorMessage;
        this.fetchingCheckoutPriceData = fetchingCheckoutPriceData;
        this.googlePay = googlePay;
        this.loadingGroup = loadingGroup;
        this.mainCard = mainCard;
        this.minimumOrder = minimumOrder;
        this.minus = minus;
        this.nonStandardBottle = nonStandardBottle;
        this.numBottles = numBottles;
        this.plus = plus;
        this.pricePerBottle = pricePerBottle;
        this.progressBar = progressBar;
        this.progressBar1 = progressBar1;
        this.subTotalAmount = subTotalAmount;
        this.volumeDivider = volumeDivider;
        this.volumeGroup = volumeGroup;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into LayoutParams, since the
     * inflater has no parent to generate them from.
     */
    public static QuantityPickerBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false in the inflater call, so attaching happens only through addView after
     * inflation; a null parent with attachToParent true throws NullPointerException there, before
     * bind runs.
     */
    public static QuantityPickerBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quantity_picker_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each cast is checked at runtime, so a view found under an id but of another class throws
     * ClassCastException instead of the missing-view error.
     */
    public static QuantityPickerBottomSheetBinding bind(View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        // Every failed lookup breaks out of this block past the return, leaving id at the failing
        // view; the first missing view in the order below is the one reported, so with both cancel
        // and plus absent the message names cancel.
        missingId: {
            id = R.id.add_to_cart;
            Button addToCart = (Button) ViewBindings.findChildViewById(rootView, id);
            if (addToCart == null) {
                break missingId;
            }

            id = R.id.barrier_volume;
            Barrier barrierVolume = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrierVolume == null) {
                break missingId;
            }

            id = R.id.bottle_size;
            TextView bottleSize = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bottleSize == null) {
                break missingId;
            }

            id = R.id.bottle_type;
            TextView bottleType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bottleType == null) {
                break missingId;
            }

            id = R.id.bottle_types;
            NumberPicker bottleTypes = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
            if (bottleTypes == null) {
                break missingId;
            }

            id = R.id.bottle_volume;
            TextView bottleVolume = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bottleVolume == null) {
                break missingId;
            }

            id = R.id.bottle_warning_bubble;
            ImageView bottleWarningBubble = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bottleWarningBubble == null) {
                break missingId;
            }

            id = R.id.bottle_warning_group;
            Group bottleWarningGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (bottleWarningGroup == null) {
                break missingId;
            }

            id = R.id.cancel;
            Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.change;
            Button change = (Button) ViewBindings.findChildViewById(rootView, id);
            if (change == null) {
                break missingId;
            }

            id = R.id.divider;
            // No cast here, so this lookup can fail only by returning null.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.emptyLayout;
            NestedScrollView emptyLayout = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.error_message;
            TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.fetching_checkout_price_data;
            ImageView fetchingCheckoutPriceData = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (fetchingCheckoutPriceData == null) {
                break missingId;
            }

            id = R.id.google_pay;
            Button googlePay = (Button) ViewBindings.findChildViewById(rootView, id);
            if (googlePay == null) {
                break missingId;
            }

            id = R.id.loading_group;
            Group loadingGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (loadingGroup == null) {
                break missingId;
            }

            id = R.id.main_card;
            MaterialCardView mainCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (mainCard == null) {
                break missingId;
            }

            id = R.id.minimum_order;
            TextView minimumOrder = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (minimumOrder == null) {
                break missingId;
            }

            id = R.id.minus;
            ImageButton minus = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (minus == null) {
                break missingId;
            }

            id = R.id.non_standard_bottle;
            TextView nonStandardBottle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nonStandardBottle == null) {
                break missingId;
            }

            id = R.id.num_bottles;
            TextView numBottles = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numBottles == null) {
                break missingId;
            }

            id = R.id.plus;
            ImageButton plus = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (plus == null) {
                break missingId;
            }

            id = R.id.price_per_bottle;
            TextView pricePerBottle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pricePerBottle == null) {
                break missingId;
            }

            // These two lookups use near-identical ids with different types: progressBar must be a
            // FrameLayout and progress_bar a ProgressBar, and a layout that swaps them fails at
            // these casts.
            id = R.id.progressBar;
            FrameLayout progressBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar1 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar1 == null) {
                break missingId;
            }

            id = R.id.sub_total_amount;
            TextView subTotalAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subTotalAmount == null) {
                break missingId;
            }

            id = R.id.volume_divider;
            // Like divider, no cast is applied, so only a missing view can stop this step.
            View volumeDivider = ViewBindings.findChildViewById(rootView, id);
            if (volumeDivider == null) {
                break missingId;
            }

            id = R.id.volume_group;
            Group volumeGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (volumeGroup == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, so a root of another type passes all
            // lookups and then throws ClassCastException.
            return new QuantityPickerBottomSheetBinding((FrameLayout) rootView, addToCart,
                    barrierVolume, bottleSize, bottleType, bottleTypes, bottleVolume,
                    bottleWarningBubble, bottleWarningGroup, cancel, change, divider, emptyLayout,
                    errorMessage, fetchingCheckoutPriceData, googlePay, loadingGroup, mainCard,
                    minimumOrder, minus, nonStandardBottle, numBottles, plus, pricePerBottle,
                    progressBar, progressBar1, subTotalAmount, volumeDivider, volumeGroup);
        }
        // id still holds the failing lookup; getResourceName gives its full name, for example one
        // ending in id/volume_group if that was the first view missing, and that name ends the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
