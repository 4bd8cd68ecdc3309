/*
 * Shows a non-cancelable dialog with two pickers, a quantity from 1 to 12 and a volume from the
 * local volume table, and reports the pair to the host activity when the positive button is
 * tapped. onCreateDialog fills the volume picker with names in id order, and onClick queries the
 * same order again, so a picker index points at the same Volume in both lists. The host must
 * implement PriceQuantityCallbacks or attaching fails.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class AddPriceQuantityDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public final String TAG = AddPriceQuantityDialogFragment.class.getSimpleName();
    public PriceQuantityCallbacks callbacks;
    public NumberPicker quantityPicker;
    public NumberPicker volumePicker;

    public AddPriceQuantityDialogFragment() {
        // Makes the fragment non-cancelable, so back presses and outside taps don't close it; only
        // the two buttons do.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Fails fast with ClassCastException when the host context lacks the interface, since
        // onClick calls callbacks with no null check.
        if(activity instanceof PriceQuantityCallbacks) {
            callbacks = (PriceQuantityCallbacks) activity;
        } else {
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes for both buttons; only the positive one reports a choice, and the
        // negative one does nothing more.
        dialog.dismiss();

        switch(which) {
            case Dialog.BUTTON_POSITIVE:
                QueryBuilder<Volume> volumeQuery = DatabaseHelper.getVolumeDao2().queryBuilder();
                volumeQuery.orderAsc(VolumeDao.Properties.Id);
                List<Volume> volumes = volumeQuery.list();

                // Skips the callback if the volume table is empty, because the picker then holds one
                // placeholder at index 0 and the list has no element.
                if (volumes.isEmpty()) {
                    break;
                }
                // The picker value is an index into the id-ordered list; for example, value 2
                // selects the third volume by id.
                callbacks.onQuantityPicked(volumes.get(volumePicker.getValue()), quantityPicker.getValue());
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        CrashReporter.getInstance().log(TAG);
        // Only the list's size is used, and it sets the quantity picker's upper bound to 12.
        ArrayList<Integer> quantities = new ArrayList<>(Arrays.asList(1,2,3,4,5,6,7,8,9,10,11,12));

        LinearLayout pickers = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.add_price_quantity_selector, null);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.change_quantity);
        dialogBuilder.setPositiveButton(R.string.change, this);
        dialogBuilder.setNegativeButton(R.string.cancel, this);
        dialogBuilder.setView(pickers);

        final AlertDialog dialog = dialogBuilder.create();

        quantityPicker = (NumberPicker)pickers.findViewById(R.id.numberPickerLeft);
        volumePicker = (NumberPicker)pickers.findViewById(R.id.numberPickerRight);

        quantityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        quantityPicker.setMaxValue(quantities.size());
        quantityPicker.setMinValue(1);
        quantityPicker.setFocusable(true);
        quantityPicker.setValue(1);
        quantityPicker.setFocusableInTouchMode(true);

        volumePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Volume indices run from 0 to count − 1, so 3 rows give 0..2; with no rows, max(−1, 0)
        // keeps the range at 0..0 for the placeholder.
        volumePicker.setMaxValue(Math.max((int) (DatabaseHelper.getVolumeDao2().count() - 1),0));
        volumePicker.setMinValue(0);
        volumePicker.setFocusable(true);
        int volumeCount = (int) DatabaseHelper.getVolumeDao2().count();
        int volumeIndex = 0;
        // One slot per row; each volume fills the next slot in id order.
        String[] volumeNames = new String[volumeCount];

        QueryBuilder<Volume> volumeQuery = DatabaseHelper.getVolumeDao2().queryBuilder();
        volumeQuery.orderAsc(VolumeDao.Properties.Id);
        List<Volume> volumes = volumeQuery.list();

        for (Volume volume : volumes) {
            if (volume.getName() != null) {
                volumeNames[volumeIndex++] = volume.getName();
            }
            else {
                // A volume with no name is logged and shown with the localized unknown label, so
                // its slot still lines up with its index.
                CrashReporter.getInstance().logError(new Throwable("Volume name from local db was null for id: " + volume.getId()));
                volumeNames[volumeIndex++] = getString(R.string.localized_unknown);
            }
        }

        // An empty table leaves a zero-length array, which is replaced by one blank entry so the
        // picker has something to show at index 0.
        if(volumeCount == 0) {
            volumeNames = new String[]{ " " };
        }

        volumePicker.setDisplayedValues(volumeNames);
        volumePicker.setValue(0);
        volumePicker.setFocusableInTouchMode(true);

        return dialog;
    }

    public interface PriceQuantityCallbacks {
        void onQuantityPicked(Volume volume, int quantity);
    }

}
