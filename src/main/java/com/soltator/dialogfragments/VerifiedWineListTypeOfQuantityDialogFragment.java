/*
 * Offers a choice among bottle volume types whose ids come in the bottle_types argument, and
 * returns the picked id to the host's VerifiedWineListCallbacks. onCreateDialog looks the ids up
 * in the Volume table, lists the names of those it finds in argument order and writes the matching
 * ids back into bottle_types. onClick then reads that rewritten list, so an item position maps
 * straight to its id.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import analytics.Analytics;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class VerifiedWineListTypeOfQuantityDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
    public VerifiedWineListCallbacks listener;

    public interface VerifiedWineListCallbacks
    {
        void onQuantityTypeSelected(int which);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context instanceof VerifiedWineListCallbacks)
        {
            // listener stays unset unless the host implements the callbacks or it is assigned from
            // outside.
            listener = (VerifiedWineListCallbacks) context;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dismiss();

        // Every button except Cancel is treated as a list tap, with which as the item position.
        if(which != DialogInterface.BUTTON_NEGATIVE)
        {
            List<Integer> bottleTypes = getArguments().getIntegerArrayList("bottle_types");
            if(bottleTypes == null)
            {
                bottleTypes = new ArrayList<>();
            }

            // onCreateDialog stores in bottle_types only the listed ids, in list order, so that
            // list positions line up with ids.
            listener.onQuantityTypeSelected(bottleTypes.get(which));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Analytics.getInstance().log("VerifiedWineListTypeOfQuantityDialogFragment");
        // bottle_types must be present here, since size() is called on it right away.
        List<Integer> bottleTypes = getArguments().getIntegerArrayList("bottle_types");

        ArrayList<String> typeNames = new ArrayList<>(bottleTypes.size());

        QueryBuilder<Volume> volQB = DatabaseHelper.getVolumeDao2().queryBuilder();
        // The in-query returns matching rows in database order, not argument order, so the nested
        // loop below restores argument order.
        volQB.where(VolumeDao.Properties.Id.in(bottleTypes));

        ArrayList<Integer> shownTypes = new ArrayList<>(bottleTypes.size());
        List<Volume> volumes = volQB.list();
        // For example, bottle_types [3, 9, 5] with rows for 3 and 5 only gives shownTypes [3, 5],
        // and a tap on the second item then reports 5. Null ids are skipped, and a repeated id is
        // listed twice.
        for(Integer id : bottleTypes)
        {
            for(Volume volume : volumes)
            {
                // getId is compared as an int after going through Number.
                if(id != null && ((Number) volume.getId()).intValue() == id)
                {
                    shownTypes.add(id);
                    typeNames.add(volume.getName());
                    break;
                }
            }
        }
        // Rewriting the argument also means a recreated dialog starts from the already filtered
        // list.
        getArguments().putIntegerArrayList("bottle_types", shownTypes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.choose_quantity_type);

        CharSequence[] items = typeNames.toArray(new CharSequence[0]);

        builder.setItems(items, this);
        builder.setNegativeButton(R.string.cancel, this);

        return builder.create();
    }
}
