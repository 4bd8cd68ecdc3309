/*
 * Shows a row of chatbot choice buttons. bind clears the container and, for each attachment of the
 * Event, wraps a styled Button in its own styled LinearLayout and labels it with the choice text.
 * Each button gets a touch listener for highlighting and a click listener that sends the choice.
 * Each button also gets its own AtomicBoolean, so every button accepts one click per bind. The
 * holder keeps the bound event and its context, and both listeners read them later.
 */
package app.chat.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.core.internal.chatbot.response.message.ButtonsMessage;
import com.salesforce.android.chat.ui.R;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import livechat.model.Callbacks;
import messaging.Event;
import resources.DrawableHelper;

public class ChatButtonMenuHolder extends RecyclerView.ViewHolder implements Bindable {
    /**
     * This is the currently bound event; ChatButtonClickListener reads it when a click happens.
     */
    public Event event;
    public ViewGroup container;
    public Context context;

    public ChatButtonMenuHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.chat_menu_button_container);
        context = itemView.getContext();
    }

    /**
     * Pressed buttons get the inverted secondary text color and the pressed drawable; released
     * ones go back to the secondary color and the normal drawable.
     */
    public static void setButtonPressed(ChatButtonMenuHolder holder, Button button,
                                           boolean isPressed) {

        if (isPressed) {

            button.setTextColor(holder.context
                .getResources()
                .getColor(R.color.salesforce_brand_secondary_inverted));
            button.setBackground(DrawableHelper
                .getDrawable(holder.context, R.drawable.chat_button_pressed));
        } else {

            button.setTextColor(
                holder.context.getResources().getColor(R.color.salesforce_brand_secondary));
            button.setBackground(DrawableHelper
                .getDrawable(holder.context, R.drawable.chat_button));
        }
    }


    @Override
    public void bind(Object item) {
        if (item instanceof Event) {
            event = ((Event) item);

            // Clearing first keeps a recycled row from showing the previous event's buttons
            // alongside the new ones.
            container.removeAllViews();

            // Each attachment must be a ButtonsMessage.Choice, because both the label below and
            // the click listener cast it.
            for (Callbacks.Listener button : event.attachments) {

                int style = R.style.ServiceChatButton;
                int holderStyle = R.style.ServiceChatButtonHolder;

                // The four-argument constructors take the style as defStyleRes, so the look comes
                // from these styles rather than from a theme attribute.
                LinearLayout holder= new LinearLayout(context, null, 0, holderStyle);
                final Button chatButton =
                    new Button(context, null, 0, style);

                // set on the first click so later clicks on this button are ignored
                final AtomicBoolean clicked = new AtomicBoolean(false);

                //only a highlighter for buttons pressed
                chatButton.setOnTouchListener(new ChatButtonTouchListener(this, chatButton));

                chatButton.setOnClickListener(new ChatButtonClickListener(this, clicked, button));

                // apply label
                chatButton.setText(((ButtonsMessage.Choice) button).getText());
                chatButton.setClickable(true);

                holder.addView(chatButton);
                container.addView(holder);
            }
        }
    }

    public static class ChatButtonMenuFactory implements ViewHolderBuilder<ChatButtonMenuHolder> {
        public View view;

        @Override
        public ViewHolderBuilder<ChatButtonMenuHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public ChatButtonMenuHolder build() {
            // build leaves view set, so a later build without setView reuses the same view.
            return new ChatButtonMenuHolder(Objects.requireNonNull(view));
        }

        @Override
        public int getLayoutId() {
            return R.layout.chat_button_menu;
        }

        @Override
        public int getKey() {
            return 7;
        }
    }
}
