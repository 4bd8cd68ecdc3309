/*
 * Binds the views of the price_filter_item layout. inflate builds the view tree from that layout
 * and hands its root to bind. bind looks up twelve descendant views by id, casts each to its
 * widget type and stores it in a public final field next to the LinearLayout root. Lookups run in
 * a fixed order and stop at the first id not found, which is reported in a NullPointerException,
 * so a binding is only returned with every field set.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import io.apptik.widget.MultiSlider;

import androidx.viewbinding.ViewBindings;

/**
 * The ViewBinding for price_filter_item.xml.
 */
public final class PriceFilterItemBinding {
    /**
     * Root of the inflated layout; each public field below is a view found beneath it by bind.
     */
    private final LinearLayout rootView;

    public final ImageView clear;
    public final EditText editTextSearch;
    public final ImageView iconSearch;
    public final ImageView merchantLogo;
    public final TextView priceRangeMaxValue;
    public final TextView priceRangeMinValue;
    /**
     * MultiSlider comes from the io.apptik widget library, so the layout must declare that class
     * under price_range_seek_bar or the cast in bind fails.
     */
    public final MultiSlider priceRangeSeekBar;
    public final RecyclerView recyclerViewFilterPicker;
    public final ConstraintLayout searchContainer;
    public final TextView sort;
    public final ConstraintLayout sortContainer;
    /**
     * SpannableTextView is a class of this views package, so the layout must declare that class
     * under sort_label or the cast in bind fails.
     */
    public final SpannableTextView sortLabel;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     */
    private PriceFilterItemBinding(LinearLayout rootView,
            ImageView clear,
            EditText editTextSearch,
            ImageView iconSearch,
            ImageView merchantLogo,
            TextView priceRangeMaxValue,
            TextView priceRangeMinValue,
            MultiSlider priceRangeSeekBar,
            RecyclerView recyclerViewFilterPicker,
            ConstraintLayout searchContainer,
            TextView sort,
            ConstraintLayout sortContainer,
            SpannableTextView sortLabel) {
        this.rootView = rootView;
        this.clear = clear;
        this.editTextSearch = editTextSearch;
        this.iconSearch = iconSearch;
        this.merchantLogo = merchantLogo;
        this.priceRangeMaxValue = priceRangeMaxValue;
        this.priceRangeMinValue = priceRangeMinValue;
        this.priceRangeSeekBar = priceRangeSeekBar;
        this.recyclerViewFilterPicker = recyclerViewFilterPicker;
        this.searchContainer = searchContainer;
        this.sort = sort;
        this.sortContainer = sortContainer;
        this.sortLabel = sortLabel;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from, so the layout's
     * root-level layout_ attributes are not applied to the root.
     */
    public static PriceFilterItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed only so the inflater can build layout params for the root; attachToRoot is
     * false, so attaching happens, if at all, through the addView below, which needs a non-null
     * parent when attachToParent is true.
     */
    public static PriceFilterItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.price_filter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is cast to its widget type, so a view with the right id but a different class
     * ends in ClassCastException rather than the missing-view error.
     */
    public static PriceFilterItemBinding bind(View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        // A break out of this labelled block skips the return and falls through to the throw, with
        // id still set to the lookup that failed; lookups go in field order, so if both clear and
        // sort are absent only clear is reported.
        missingId: {
            id = R.id.clear;
            ImageView clear = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.edit_text_search;
            EditText editTextSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editTextSearch == null) {
                break missingId;
            }

            id = R.id.icon_search;
            ImageView iconSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSearch == null) {
                break missingId;
            }

            id = R.id.merchant_logo;
            ImageView merchantLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (merchantLogo == null) {
                break missingId;
            }

            id = R.id.price_range_max_value;
            TextView priceRangeMaxValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceRangeMaxValue == null) {
                break missingId;
            }

            id = R.id.price_range_min_value;
            TextView priceRangeMinValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceRangeMinValue == null) {
                break missingId;
            }

            id = R.id.price_range_seek_bar;
            MultiSlider priceRangeSeekBar = (MultiSlider) ViewBindings.findChildViewById(rootView, id);
            if (priceRangeSeekBar == null) {
                break missingId;
            }

            id = R.id.recycler_view_filter_picker;
            RecyclerView recyclerViewFilterPicker = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewFilterPicker == null) {
                break missingId;
            }

            id = R.id.search_container;
            ConstraintLayout searchContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.sort;
            TextView sort = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sort == null) {
                break missingId;
            }

            id = R.id.sort_container;
            ConstraintLayout sortContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sortContainer == null) {
                break missingId;
            }

            id = R.id.sort_label;
            SpannableTextView sortLabel = (SpannableTextView) ViewBindings.findChildViewById(rootView, id);
            if (sortLabel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all twelve lookups succeed, so a root of
            // another type passes every lookup and then throws ClassCastException here.
            return new PriceFilterItemBinding((LinearLayout) rootView, clear, editTextSearch,
                    iconSearch, merchantLogo, priceRangeMaxValue, priceRangeMinValue,
                    priceRangeSeekBar, recyclerViewFilterPicker, searchContainer, sort,
                    sortContainer, sortLabel);
        }
        // getResourceName turns the failing id into its full package:type/entry name, for example
        // one ending in id/sort_container when that view is the first missing, and that name ends
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
