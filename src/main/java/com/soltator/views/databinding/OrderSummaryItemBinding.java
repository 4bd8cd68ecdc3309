/*
 * Binds the description, multiplication, price and quantity views inside the LinearLayout inflated
 * from R.layout.order_summary_item. inflate produces the root and passes it to bind, which looks
 * up the four children in that order and throws for the first one missing, so a returned binding
 * has every field set. price is a FancyPriceView, while the other three are TextViews.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class OrderSummaryItemBinding {
    @NonNull
    public final TextView description;

    @NonNull
    public final TextView multiplication;

    @NonNull
    public final FancyPriceView price;

    @NonNull
    public final TextView quantity;

    @NonNull
    private final LinearLayout rootView;

    private OrderSummaryItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView description, @NonNull TextView multiplication,
            @NonNull FancyPriceView price, @NonNull TextView quantity) {
        this.rootView = rootView;
        this.description = description;
        this.multiplication = multiplication;
        this.price = price;
        this.quantity = quantity;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the row root for bind. parent, when given,
        // still supplies layout parameters, and the addView below needs it non-null.
        View root = inflater.inflate(R.layout.order_summary_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderSummaryItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup sets id and breaks out of this block to the throw. Success returns
        // from inside, so the code after the block runs only on failure.
        missingId:
        {
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
            if (description == null) {
                id = R.id.description;
                break missingId;
            }

            TextView multiplication = (TextView) ViewBindings.findChildViewById(rootView, R.id.multiplication);
            if (multiplication == null) {
                id = R.id.multiplication;
                break missingId;
            }

            // The found view is cast to FancyPriceView, so a view with this ID but of another
            // class throws ClassCastException rather than being reported as missing.
            FancyPriceView price = (FancyPriceView) ViewBindings.findChildViewById(rootView, R.id.price);
            if (price == null) {
                id = R.id.price;
                break missingId;
            }

            TextView quantity = (TextView) ViewBindings.findChildViewById(rootView, R.id.quantity);
            if (quantity == null) {
                id = R.id.quantity;
                break missingId;
            }

            return new OrderSummaryItemBinding((LinearLayout) rootView, description, multiplication,
                    price, quantity);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
