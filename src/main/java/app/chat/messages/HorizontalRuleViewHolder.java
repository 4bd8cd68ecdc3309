/*
 * Shows a token's text in the horizontal-rule row layout. The nested builder takes a view through
 * setView, wraps it in a new holder on build and then drops its reference. bind fills the text
 * field, which the constructor looks up once.
 */
package app.chat.messages;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;
import java.util.regex.Pattern;

import messaging.Token;
import validation.Patterns2;

/**
 * The view holder that will centralize the horizontal rule and the associated text into the recycler view
 */
public class HorizontalRuleViewHolder extends RecyclerView.ViewHolder implements Bindable {

    public TextView text;

    private HorizontalRuleViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.salesforce_horizontal_rule_text);
    }

    @Override
    public void bind(Object item) {
        // Items of any other type leave the previous text in place, so a recycled holder keeps
        // whatever it showed last.
        if (item instanceof Token) {
            Token token = (Token) item;
            text.setText(token.value);
        }
    }

    public static class HorizontalRuleViewHolderBuilder implements ViewHolderBuilder {
        public View view;

        public HorizontalRuleViewHolderBuilder() {
        }

        @Override
        public ViewHolderBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public RecyclerView.ViewHolder build() {
            // touch the shared patterns class so it is initialized
            Pattern pattern = Patterns2.PATTERN;
            HorizontalRuleViewHolder holder = new HorizontalRuleViewHolder(Objects.requireNonNull(view));
            // Clearing the view ties each inflated view to one holder. A second build without a
            // new setView fails in requireNonNull with a NullPointerException.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.salesforce_message_horizontal_rule;
        }

        @Override
        public int getKey() {
            return 3;
        }
    }
}
