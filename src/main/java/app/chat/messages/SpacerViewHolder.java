/*
 * Gives an empty row between messages. The builder wraps the inflated spacer layout in a holder
 * with no binding, since the view shows no data.
 */
package app.chat.messages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;
import java.util.regex.Pattern;

import validation.Patterns2;

/**
 * Spacer used to give an optional padding between messages
 */
public class SpacerViewHolder extends RecyclerView.ViewHolder {
    private SpacerViewHolder(View itemView) {
        super(itemView);

    }

    public static class SpacerViewHolderBuilder implements ViewHolderBuilder {
        public View view;

        @Override
        public ViewHolderBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public RecyclerView.ViewHolder build() {
            // touch the shared patterns class so it is initialized
            Pattern pattern = Patterns2.PATTERN;
            SpacerViewHolder holder = new SpacerViewHolder(Objects.requireNonNull(view));
            // Clearing the view means each build needs its own setView call, or requireNonNull
            // throws a NullPointerException.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return com.salesforce.android.chat.ui.R.layout.chat_message_spacer;
        }

        @Override
        public int getKey() {
            return 4;
        }
    }
}
