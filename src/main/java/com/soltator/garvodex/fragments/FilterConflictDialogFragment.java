/*
 * Modal dialog asking the user to remove filters that conflict with one they just chose.
 * newInstance stores the chosen filter, its position and the list of conflicting filters in the
 * fragment arguments. onCreateDialog turns their names into a bold, comma-separated list and puts
 * it into a plural message. OK reports all three values back to the host through OnOkListener,
 * while Cancel only dismisses the dialog.
 */
package com.soltator.garvodex.fragments;

import app.explore.FacetCategory;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.garvodex.R;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.List;

public class FilterConflictDialogFragment extends DialogFragment {

    public static final int DEFAULT_POSITION = 0;
    public OnOkListener listener;

    /**
     * The values travel in the arguments Bundle, so they are still there when the fragment is
     * recreated. filters is typed as an ArrayList because it must be Serializable for
     * putSerializable.
     */
    public static FilterConflictDialogFragment newInstance(FacetCategory filter, int position, ArrayList<FacetCategory> filters) {
        Bundle args = new Bundle();
        args.putSerializable("filters", filters);
        args.putSerializable("selected_filter", filter);
        args.putInt("position", position);

        FilterConflictDialogFragment fragment = new FilterConflictDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching fails right away when the host can't receive the result, and the rethrown
            // exception names the host in its message.
            listener = (OnOkListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnOkListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        final ArrayList<FacetCategory> filters = (ArrayList<FacetCategory>) arguments.getSerializable("filters");
        final FacetCategory selectedFilter = (FacetCategory) arguments.getSerializable("selected_filter");
        final int position = arguments.getInt("position");

        StringBuilder sb = new StringBuilder(20);

        // Only COUNTRIES, TYPES and STYLES get a bold label, and every entry is followed by a
        // separator. For [COUNTRIES, TYPES] the text is "<b>country label</b>, <b>wine type
        // label</b>, " before trimming.
        for (FacetCategory filter : filters) {
            if (filter == FacetCategory.COUNTRIES) {
                sb.append("<b>");
                sb.append(getString(R.string.country));
                sb.append("</b>");
            }
            if (filter == FacetCategory.TYPES) {
                sb.append("<b>");
                sb.append(getString(R.string.wine_type));
                sb.append("</b>");
            }
            if (filter == FacetCategory.STYLES) {
                sb.append("<b>");
                sb.append(getString(R.string.regional_styles));
                sb.append("</b>");
            }
            sb.append(", ");
        }
        // This drops the trailing comma and space. An empty filters list leaves the builder empty,
        // so nothing is cut.
        if (sb.length() > 1) {
            sb.setLength(sb.length() - 2);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.remove_conflicting_filters_title);
        // The dialog is not cancelable, so Back or a tap outside won't close it; the user must
        // press OK or Cancel.
        builder.setCancelable(false);
        // filters.size() picks the plural form, and the joined names fill its placeholder;
        // Html.fromHtml then renders the <b> tags as bold.
        builder.setMessage(Html.fromHtml(getResources().getQuantityString(R.plurals.remove_conflicting_filters_message, filters.size(),
                sb.toString())));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes back the same values that were given to newInstance.
                listener.onConflictsResolved(selectedFilter, position, filters);
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel calls no listener method, so the host is not told about it.
                FilterConflictDialogFragment.this.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * The context this dialog attaches to must implement this; it receives the chosen filter, its
     * position and the conflicting filters once OK is pressed.
     */
    public interface OnOkListener {
        void onConflictsResolved(FacetCategory filter, int position, List<FacetCategory> conflictingFilter);
    }
}
