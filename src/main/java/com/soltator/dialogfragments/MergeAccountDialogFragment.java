/*
 * Asks whether the data on this device should be combined with an account or discarded, then
 * reports the choice and the caller's code to the hosting activity. The choices are a two-item
 * list rather than buttons. The dialog cannot be cancelled, so the user has to pick one. Build it
 * through newInstance, because onClick reads the "code" argument that newInstance stores.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import soltator.web.app.R;

public class MergeAccountDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface MergeAccountCallbacks {
        public void onCombine(int code);

        public void onDiscard(int code);
    }

    /**
     * Set only when the attached context implements MergeAccountCallbacks; otherwise it stays
     * null.
     */
    public MergeAccountCallbacks listener;

    public static MergeAccountDialogFragment newInstance(int callingCode) {
        MergeAccountDialogFragment frag = new MergeAccountDialogFragment();
        Bundle args = new Bundle();
        args.putInt("code", callingCode);
        frag.setArguments(args);
        frag.setCancelable(false);

        return frag;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof MergeAccountCallbacks) {
            listener = (MergeAccountCallbacks) activity;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dismiss();
        int code = this.getArguments().getInt("code");
        // For a list dialog, which is the tapped item index: 0 is Combine and 1 is Discard,
        // matching the order of the items array in onCreateDialog.
        if (which == 0) {
            listener.onCombine(code);
        } else if (which == 1) {
            listener.onDiscard(code);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CrashReporter.getInstance().log("MergeAccountDialogFragment");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.current_wines_on_this_device);

        // The order of this array defines the indexes that onClick tests.
        String[] items = new String[]{getString(R.string.combine_with_account), getString(R.string.discard)};
        builder.setItems(items, this);

        return builder.create();
    }
}
