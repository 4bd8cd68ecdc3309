package dorveno.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforcePickListView;

import java.util.ArrayList;
import java.util.List;

import livechat.model.ChatParameter;
import livechat.dorveno.PickListField;

/**
 * This view holder is tightly coupled to a SalesforcePickListView and a PickListField. For the most part
 * this presenter doesn't have large logic, just a form builder with a picklist, label, and some hooks
 * to pass the changed field back. We bind a PickListField to the whole SalesforcePickListView, and
 * primarily treat this class as a way to unpack the widget. We build the pickup lists that will be
 * used in the widget from the PickListField declared above, and set the adapter on the spinner inside.
 */
public class PickListViewHolder extends RecyclerView.ViewHolder implements DorveNoFieldView {

    public PickListField field;
    public ChangeListener listener;
    public final SalesforcePickListView view;

    /**
     * Creates the view holder and listens for selections on the widget's spinner.
     * @param view The picklist widget this view holder wraps.
     */
    public PickListViewHolder(SalesforcePickListView view) {
        super(view);
        this.view = view;
        final Spinner spinner = view.getSpinner();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also fires when bind calls setSelection; comparing against the
                // field's index plus one skips that echo, so the listener only hears real user
                // changes.
                if (field != null && position != field.getSelectedIndex() + 1) {
                    final PicklistAdapter.PicklistItem item = (PicklistAdapter.PicklistItem) parent.getSelectedItem();
                    // Choosing the hint stores its null value, since the hint item carries no
                    // option.
                    field.setValue(item.value);
                    if (listener != null) {
                        listener.onChanged(field);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Uses a picklist field to generate a label and set options from the field. If an option has already
     * been set, it will appear selected through the widget and underlying adapters. Furthermore, if
     * the field is read only, it disables the spinner as well. The spinner will appear in a disabled
     * state, and can't be changed from the main user interface.
     * @param parameter The parameter to bind the view of the ViewHolder to.
     */
    @Override
    public void bind(ChatParameter parameter) {
        if (!(parameter instanceof PickListField)) {
            return;
        }
        this.field = (PickListField) parameter;
        String label = field.label;
        if (field.required) {
            // Required fields are marked by appending an asterisk to the label.
            label += "*";
        }

        this.view.getLabelView().setText(label);

        final Context context = itemView.getContext();
        final List<PickListField.PickListOption> options = field.options;
        final List<PicklistAdapter.PicklistItem> optionItems = new ArrayList<>();
        for (final PickListField.PickListOption option : options) {
            // The option object itself is kept as the item value, so setValue receives the
            // PickListOption rather than its label.
            optionItems.add(new PicklistAdapter.PicklistItem(option.label, option));
        }

        // A new adapter per bind means a recycled holder never shows options from its previous
        // field.
        final PicklistAdapter adapter = new PicklistAdapter(context, R.string.pre_chat_picklist_select_hint, optionItems);
        final Spinner spinner = view.getSpinner();
        spinner.setAdapter(adapter);
        if (field.selectedOption != null) {
            // Plus one skips the hint row; without a selected option the spinner stays on the
            // hint.
            spinner.setSelection(field.getSelectedIndex() + 1);
        }

        if (field.readOnly) {
            // Disables the spinner; editable fields re-enable it, since holders are recycled.
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
        }
    }
}
