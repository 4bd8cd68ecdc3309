/*
 * Shows the waiting indicator while a chat is transferred from the bot. bind takes a Container,
 * wires the cancel button to the container's listener and sets the connecting text from resources.
 * The nested factory supplies the view, layout id and key, and clears its view after each build.
 */
package app.chat.messages;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import java.util.Objects;
import messaging.Container;

public class TransferWaitingHolder extends RecyclerView.ViewHolder implements Bindable {

    public Button cancelButton;
    public SalesforceTextView noticeText;
    public Context context;

    public TransferWaitingHolder(@NonNull View itemView) {

        super(itemView);
        context = itemView.getContext();

        cancelButton = itemView.findViewById(R.id.chatbot_transfer_cancel_button);
        noticeText = itemView.findViewById(R.id.salesforce_notice_text);
    }

    @Override
    public void bind(Object item) {
        // Other item types leave the button listener and text from the last bind.
        if (item instanceof Container) {
            Container waiting = ((Container) item);

            // Each bind replaces the previous click listener, so a recycled row cancels for the
            // item it currently shows.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time and may be null then, in which case the
                    // tap does nothing.
                    if (waiting.listener != null) {
                        waiting.listener.onCancelClick();
                    }
                }
            });

            // The text is rewritten on every bind, so a recycled row shows the connecting message
            // rather than text left over from another row.
            String connecting = context.getResources()
                .getString(R.string.chatbot_transferring_connecting_message);
            noticeText.setText(connecting);
        }
    }

    public static class TransferWaitingFactory implements ViewHolderBuilder<TransferWaitingHolder> {
        public View view;

        @Override
        public ViewHolderBuilder<TransferWaitingHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public TransferWaitingHolder build() {
            TransferWaitingHolder holder = new TransferWaitingHolder(
                Objects.requireNonNull(view));
            // Clearing view means the next build needs its own setView.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.chatbot_transfer_waiting_indicator;
        }

        @Override
        public int getKey() {
            return 9;
        }
    }
}
