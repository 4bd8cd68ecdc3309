/*
 * Wraps a text input layout as a list view holder for a LegacyChatParameter. The text watcher
 * added in the constructor reacts to edits only after bind has stored a field, and setListener
 * supplies the ChangeListener for changes.
 */
package dorveno.view;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.views.SalesforceTextInputLayout;

import app.ui.text.SimpleTextWatcher;
import livechat.model.ChatParameter;
import livechat.model.LegacyChatParameter;

@Deprecated
public class LegacyTextInputViewHolder extends RecyclerView.ViewHolder implements DorveNoFieldView {

    public LegacyChatParameter field;
    public ChangeListener listener;

    public LegacyTextInputViewHolder(SalesforceTextInputLayout layout) {
        super(layout);
        layout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits made before the first bind are ignored because field is still null.
                if (field != null) {
                    throw null;
                }
            }
        });
    }

    @Override
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(ChatParameter parameter) {
        // Other parameter types leave the holder and its bound field unchanged.
        if (!(parameter instanceof LegacyChatParameter)) {
            return;
        }
        this.field = (LegacyChatParameter) parameter;
        throw null;
    }
}
