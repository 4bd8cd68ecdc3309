/*
 * Shows a message the user sent, either dimmed or flagged with a warning line depending on its
 * state. The constructor hides the timestamp and warning and shows the spacer. bind sets the body
 * and picks the alpha and warning for the state. showFooter and hideFooter toggle only the spacer,
 * and the builder turns one view into one holder before clearing it.
 */
package app.chat.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;
import java.util.regex.Pattern;

import footer.FooterToggle;
import messaging.Notice;
import util.Patterns2;

/**
 * ViewHolder for sent messages.
 */
public class SentMessageViewHolder extends RecyclerView.ViewHolder implements Bindable, FooterToggle {

    public TextView messageText;
    public TextView timestampText;
    public Space footerSpace;
    public ViewGroup warningView;
    public TextView warningText;

    private SentMessageViewHolder(View itemView) {
        super(itemView);

        messageText = itemView.findViewById(R.id.salesforce_sent_message_text);
        timestampText = itemView.findViewById(R.id.salesforce_sent_message_timestamp);
        footerSpace = itemView.findViewById(R.id.salesforce_sent_message_footer_space);
        warningView = itemView.findViewById(R.id.salesforce_sent_message_warning);
        warningText = itemView.findViewById(R.id.salesforce_sent_message_warning_text);

        // Hide the timestamp view.
        timestampText.setVisibility(View.GONE);
        warningView.setVisibility(View.GONE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof Notice) {
            final Notice message = (Notice) item;
            messageText.setText(message.body);
            // Selectable text lets the user copy the message body.
            messageText.setTextIsSelectable(true);

            // Every branch sets both the text alpha and the warning visibility, so a recycled
            // holder carries nothing over from its previous message.
            switch (message.state) {
                // State 1 hides the warning explicitly.
                case 1:
                    messageText.setAlpha(1.0f);
                    warningView.setVisibility(View.GONE);
                    break;

                // State 0 dims the text and hides any warning left from a previous bind.
                case 0:
                    messageText.setAlpha(0.3f);
                    warningView.setVisibility(View.GONE);
                    break;

                // State 3 keeps full opacity but shows the modified-message warning.
                case 3:
                    messageText.setAlpha(1.0f);
                    warningText.setText(R.string.chat_message_modified);
                    warningView.setVisibility(View.VISIBLE);
                    break;

                // State 4 is dimmed and shows the privacy warning rather than the delivery-failed
                // one.
                case 4:
                    messageText.setAlpha(0.3f);
                    warningText.setText(R.string.chat_message_not_sent_privacy);
                    warningView.setVisibility(View.VISIBLE);
                    break;

                // Any other state, such as 2 or a negative value, dims the text and shows the
                // delivery-failed warning.
                default:
                    messageText.setAlpha(0.3f);
                    warningText.setText(R.string.chat_message_delivery_failed);
                    warningView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showFooter() {
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFooter() {
        // The spacer is GONE rather than INVISIBLE, so it takes no room in the layout.
        footerSpace.setVisibility(View.GONE);
    }

    public static class SentMessageViewHolderBuilder implements ViewHolderBuilder {
        public View view;

        public SentMessageViewHolderBuilder() {}

        @Override
        public ViewHolderBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public RecyclerView.ViewHolder build() {
            // touch the shared patterns class so it is initialized
            Pattern pattern = Patterns2.pattern;
            SentMessageViewHolder holder = new SentMessageViewHolder(Objects.requireNonNull(view));
            // Clearing the view makes a second build without setView fail in requireNonNull
            // instead of reusing the same view.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.salesforce_message_sent;
        }

        @Override
        public int getKey() {
            return 2;
        }
    }
}
