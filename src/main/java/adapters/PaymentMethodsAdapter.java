package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.address.AddressFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.checkout.payments.PaymentMethod2;
import app.listeners2.ClickHandler2;

/**
 * The payment methods of the order summary screens, one row each with its title and icon; one
 * method is selected at a time (PaymentMethod2.selected). A row tap selects it (ClickHandler2
 * kind 6). The club signup sets the tier price it shows with the methods.
 */
public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.PaymentMethodViewHolder> {
    public final List<PaymentMethod2> paymentMethods = new ArrayList<>();
    public PaymentMethod2.AddressCallback listener;
    public AddressFormat addressFormat;
    public Long cartId;
    public BigDecimal price;
    public String priceDetails;
    public String priceLabel;
    public String priceNote;

    public PaymentMethod2 getPaymentMethod(int position) {
        return paymentMethods.get(position);
    }

    /** The selected method, else the first one (null while there is none). */
    public PaymentMethod2 getSelectedMethod() {
        for (PaymentMethod2 method : paymentMethods) {
            if (method.selected) {
                return method;
            }
        }
        return paymentMethods.isEmpty() ? null : paymentMethods.get(0);
    }

    public PaymentMethod2 getSelectedPaymentMethod() {
        return getSelectedMethod();
    }

    public void clearSelection() {
        for (PaymentMethod2 method : paymentMethods) {
            method.selected = false;
        }
    }

    public void setSelectedIndex(int index) {
        clearSelection();
        if (index >= 0 && index < paymentMethods.size()) {
            paymentMethods.get(index).selected = true;
        }
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        PaymentMethodViewHolder holder = new PaymentMethodViewHolder(view);
        view.setOnClickListener(new ClickHandler2(this, holder, 6));
        return holder;
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
        PaymentMethod2 method = paymentMethods.get(position);
        holder.title.setText(method.titleRes);
        holder.title.setCompoundDrawablesWithIntrinsicBounds(method.iconRes, 0, 0, 0);
        holder.title.setChecked(method == getSelectedMethod());
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView title;

        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
        }
    }
}
