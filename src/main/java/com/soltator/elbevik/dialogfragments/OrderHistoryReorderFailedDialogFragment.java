/*
 * Tells the user that a reorder failed and offers one positive button that opens
 * OrderHistoryDetailsActivity for the order id from the "purchase_id" argument. No negative button
 * is set, so back or an outside tap is the only other way out.
 */
package com.soltator.elbevik.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryDetailsActivity;

public class OrderHistoryReorderFailedDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String purchaseId = this.getArguments().getString("purchase_id");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(R.string.order_history_reorder_failed_title)
                .setMessage(R.string.order_history_reorder_failed_message_overview)
                .setPositiveButton(R.string.order_history_open_details, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the order details screen with request code 4554
                        Intent intent = new Intent(OrderHistoryReorderFailedDialogFragment.this.getActivity(), OrderHistoryDetailsActivity.class);
                        // The details screen receives the id under the same "purchase_id" key that
                        // this dialog was given.
                        intent.putExtra("purchase_id", purchaseId);
                        // The activity is started through the fragment rather than its activity,
                        // so the result for this request code is routed back through this
                        // fragment.
                        OrderHistoryReorderFailedDialogFragment.this.startActivityForResult(intent, 4554);
                    }
                }).setCancelable(true);

        return alertDialogBuilder.create();
    }
}
