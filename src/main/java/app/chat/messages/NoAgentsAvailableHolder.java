/*
 * Shows a fixed no-agents-available notice during a bot transfer. The layout carries all of the
 * content, so bind ignores its item, and the nested factory only supplies the view, layout id and
 * key.
 */
package app.chat.messages;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;

public class NoAgentsAvailableHolder extends RecyclerView.ViewHolder implements Bindable {

    public NoAgentsAvailableHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {}

    public static class NoAgentsAvailableFactory implements ViewHolderBuilder<NoAgentsAvailableHolder> {
        public View view;

        @Override
        public ViewHolderBuilder<NoAgentsAvailableHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public NoAgentsAvailableHolder build() {
            NoAgentsAvailableHolder holder = new NoAgentsAvailableHolder(
                Objects.requireNonNull(view));
            // Clearing view means each build needs a prior setView.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.chat_bot_transfer_no_agents_available_message;
        }

        @Override
        public int getKey() {
            // This key differs from the keys that the other builders in this package return.
            return 10;
        }
    }
}
