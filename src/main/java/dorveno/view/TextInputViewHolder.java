package dorveno.view;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.views.SalesforceTextInputLayout;

import app.ui.text.SimpleTextWatcher;

import livechat.model.ChatParameter;
import livechat.dorveno.TextField;

/**
 * This class represents a DorveNo Text Field. It ties a SalesforceTextInputLayout to the field's
 * hint and current value. The value is shown with a setText on the bind, and we reflect text
 * changes into the field through a text watcher that is detached and reattached on each bind.
 */
public class TextInputViewHolder extends RecyclerView.ViewHolder implements DorveNoFieldView {

    public final SalesforceTextInputLayout inputLayout;
    public TextField field;
    public ChangeListener listener;

    /**
     * Instantiates our view holder with a given text input layout.
     * @param layout The text input layout this view holder wraps.
     */
    public TextInputViewHolder(SalesforceTextInputLayout layout) {
        super(layout);
        this.inputLayout = layout;
    }


    @Override
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This method will bind the field type to the UI element. We check whether the bind is for a
     * field of our given type. If so, we configure the counter and input type, set the hint with
     * the field's label, and show the field's value if present.
     * We can disable the text field if it is set to read only at any point in the bind based on the
     * read only attribute.
     *
     * @param parameter The parameter to bind the view of the ViewHolder to.
     */
    @Override
    public void bind(ChatParameter parameter) {
        if (!(parameter instanceof TextField)) {
            return;
        }
        this.field = (TextField) parameter;
        final EditText text = inputLayout.getEditText();
        // Detached first so the setText below does not echo back into the field and the listener.
        text.removeTextChangedListener(textWatcher);

        inputLayout.setCounterMaxLength(0);
        // The counter is shown only when textInput is set, with a maximum length of zero.
        inputLayout.setCounterEnabled(field.textInput);

        // A stable id from the field name lets each text view keep its own saved state across
        // rebinds.
        text.setId(field.name.hashCode());
        // The rows value is passed straight through as the input type.
        text.setInputType(field.rows);

        String label = field.label;
        if (field.required) {
            label += "*";
        }

        inputLayout.setHint(label);

        if (field.value != null) {
            // A null value clears any previous text in a recycled view.
            text.setText(field.value.toString());
        } else {
            text.setText("");
        }

        if (field.readOnly) {
            // Disables read only fields; a recycled holder is re-enabled otherwise.
            text.setEnabled(false);
        } else {
            text.setEnabled(true);
        }

        // Attached last so only user edits after the bind reach the field.
        text.addTextChangedListener(textWatcher);
    }

    // This is our primary text watcher based listener. It propagates text changes to the field
    // object unless the field is read only, and then notifies the listener.
    public SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text changes before the first bind are ignored.
            if (field != null) {
                String value = s.toString();
                if (!field.readOnly) {
                    // Read-only fields keep their value, but the listener is still notified.
                    field.value = value;
                }
                if (listener != null) {
                    listener.onChanged(field);
                }
            }
        }
    };
}
