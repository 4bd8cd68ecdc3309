package dorveno.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import java.util.List;

/**
 * This is a custom adapter for the Picklist drop down. It handles rendering the options in the drop
 * down as well as rendering the currently selected value in the closed view.
 * Position 0 always holds a hint item, so the widget shows a hint while no value is selected.
 * The remaining positions map to the supplied PicklistItems, which pair a displayed label with
 * the value behind it.
 */
public class PicklistAdapter extends ArrayAdapter {

    /**
     * Label shown at position 0 while nothing is chosen; its value is always null, so it carries
     * no selection.
     */
    public final PicklistItem hintItem;

    public PicklistAdapter(Context context, @StringRes int hintId, List<PicklistItem> content) {
        super(context, 0, content);
        hintItem = new PicklistItem(context.getString(hintId), null);
    }

    @Override
    public int getCount() {
        // One extra row for the hint, so three options give a count of four.
        return super.getCount() + 1;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.layout.pre_chat_field_picklist_option);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, R.layout.pre_chat_field_picklist_selection);
    }

    @NonNull
    public final View bindView(int position, View convertView, ViewGroup parent, int customTextViewId) {
        final SalesforceTextView view;
        // A recycled view of another type cannot be cast, so a fresh one is inflated from the
        // given layout instead.
        if (convertView == null || !(convertView instanceof SalesforceTextView)) {
            view = (SalesforceTextView) LayoutInflater.from(parent.getContext()).inflate(customTextViewId, parent, false);
        } else {
            view = (SalesforceTextView) convertView;
        }

        final PicklistItem item;
        if (position == 0) {
            item = hintItem;
        } else {
            // Adapter positions are shifted by one past the hint, so position 1 reads the first
            // supplied item.
            item = (PicklistItem) super.getItem(position - 1);
        }
        // A null item leaves whatever text a recycled view already holds.
        if (item != null) {
            view.setText(item.label);
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        // Mirrors the offset used in bindView, so the spinner's selected item and the drawn row
        // always agree.
        if (position == 0) {
            return hintItem;
        } else {
            return super.getItem(position - 1);
        }
    }

    /**
     * Pairs a displayed label with the value it stands for; both are fixed at construction.
     */
    public static class PicklistItem {

        public final String label;
        public final Object value;

        public PicklistItem(String label, Object value) {
            this.label = label;
            this.value = value;
        }
    }

}
