/*
 * Wraps a picklist widget as a list view holder for a LegacyChatParameter. Spinner selections are
 * turned into the field's selectedIndex and value and reported to the ChangeListener. The
 * selection callback reads the field and listener set by bind and setListener, so both need to be
 * called before selections can reach the field.
 */
package dorveno.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.views.SalesforcePickListView;

import livechat.model.ChatParameter;
import livechat.model.LegacyChatParameter;

@Deprecated
public class LegacyPickListViewHolder extends RecyclerView.ViewHolder implements DorveNoFieldView {

    public LegacyChatParameter field;
    public ChangeListener listener;

    public LegacyPickListViewHolder(SalesforcePickListView view) {
        super(view);
        final Spinner spinner = view.getSpinner();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position 0 holds the adapter's hint item, so subtracting one maps
                // positions onto option indices: position 3 gives index 2, and the hint gives -1.
                int selectedPosition = position - 1;
                // Callbacks are ignored while no field is bound, or when the position already
                // matches the field's stored index.
                if (field != null && selectedPosition != field.selectedIndex) {
                    if (selectedPosition < 0) {
                        field.selectedIndex = -1;
                        throw null;
                    }
                    if (selectedPosition >= 0) {
                        throw null;
                    }
                    final PicklistAdapter.PicklistItem item = (PicklistAdapter.PicklistItem) parent.getSelectedItem();
                    field.value = item.value;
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

    @Override
    public void bind(ChatParameter parameter) {
        // Parameters of any other type are ignored, and the previously bound field stays in place.
        if (!(parameter instanceof LegacyChatParameter)) {
            return;
        }
        this.field = (LegacyChatParameter) parameter;
        throw null;
    }
}
