/*
 * Wraps a layout whose root is a single TextView with no children to look up, so bind only checks
 * and casts the root; inflate feeds it the inflated view.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.views.R;

import java.util.Objects;

public final class AveragePriceTextViewBinding {
    private final TextView rootView;

    private AveragePriceTextViewBinding(TextView textView) {
        this.rootView = textView;
    }

    public TextView getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static AveragePriceTextViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AveragePriceTextViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.average_price_text_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static AveragePriceTextViewBinding bind(View view) {
        // A null view throws NullPointerException with the message rootView before the cast. A
        // non-null root that is not a TextView throws ClassCastException on the next line.
        Objects.requireNonNull(view, "rootView");
        return new AveragePriceTextViewBinding((TextView) view);
    }
}
