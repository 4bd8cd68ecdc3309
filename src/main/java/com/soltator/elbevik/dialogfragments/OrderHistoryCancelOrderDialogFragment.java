/*
 * Builds a cancelable alert for the order named by the "purchase_id" argument. When the positive
 * button is tapped, it passes that same id to a host that implements OnCancelOrderListener. The
 * listener is captured in onAttach, so the host context decides whether the tap has any effect.
 */
package com.soltator.elbevik.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.elbevik.R;

public class OrderHistoryCancelOrderDialogFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public OnCancelOrderListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback leaves listener null, and the positive
        // button then only dismisses the dialog.
        if (context instanceof OnCancelOrderListener) {
            listener = (OnCancelOrderListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be supplied before the dialog is shown; the id fills the message text and
        // is also handed back unchanged.
        String purchaseId = this.getArguments().getString("purchase_id");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        String message = getString(R.string.order_cancel_id, purchaseId);
        alertDialogBuilder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OnCancelOrderListener outer = listener;
                if (outer != null) {
                    outer.onCancelOrder(purchaseId);
                }
            }
        }).setMessage(message).setCancelable(true);

        return alertDialogBuilder.create();
    }

    public interface OnCancelOrderListener {
        void onCancelOrder(String purchaseId);
    }
}
