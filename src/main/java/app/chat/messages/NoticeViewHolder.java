/*
 * Renders a notice as one line of text taken from string resources. The builder hands its view to
 * a new holder once and then drops it. bind resolves the item's position as a resource id through
 * the item view's context.
 */
package app.chat.messages;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;
import java.util.regex.Pattern;

import messaging.Index;
import validation.Patterns2;

/**
 * View holder for chat notices. These render as a simple line of text.
 */
public class NoticeViewHolder extends RecyclerView.ViewHolder implements Bindable {
    public TextView text;

    private NoticeViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.salesforce_notice_text);
    }

    @Override
    public void bind(final Object item) {
        if (item instanceof Index) {
            final Index message = (Index) item;
            // position is used as a string resource id, so it must name an existing string; any
            // other value makes getString throw Resources.NotFoundException.
            String value = itemView.getContext().getString(message.position);
            text.setText(value);
        }
    }

    public static class NoticeViewHolderBuilder implements ViewHolderBuilder {
        public View view;

        public NoticeViewHolderBuilder() {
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
            NoticeViewHolder holder = new NoticeViewHolder(Objects.requireNonNull(view));
            // Dropping the view means setView must come before every build; otherwise
            // requireNonNull throws a NullPointerException.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.salesforce_message_notice;
        }

        @Override
        public int getKey() {
            return 11;
        }
    }
}
