/*
 * Renders the agent-is-typing indicator with an avatar that shows either initials or an image.
 * bind asks the ColorProvider for initials for the agent's name. When it returns some, the text
 * avatar is shown on a background the provider chooses and the image is hidden. Otherwise the
 * image is loaded from the agent's avatar path and the text is hidden. show and hide toggle the
 * whole avatar container for Revealable, and the factory receives its provider through
 * setColorProvider before build.
 */
package app.chat.messages;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import avatar.ColorProvider;
import java.util.Objects;
import messaging.AgentTyping;
import reveal.Revealable;

public class AgentTypingHolder extends RecyclerView.ViewHolder implements Bindable, Revealable {
    public ColorProvider colorProvider;
    public View container;
    public ImageView avatarImage;
    public SalesforceTextView avatarText;

    /**
     * colorProvider may be null; bind then leaves both avatar views as they are.
     */
    public AgentTypingHolder(@NonNull View itemView, @Nullable ColorProvider colorProvider) {
        super(itemView);
        this.colorProvider = colorProvider;

        container = itemView.findViewById(R.id.salesforce_agent_avatar_container);
        avatarImage = itemView.findViewById(R.id.salesforce_agent_avatar);
        avatarText = itemView.findViewById(R.id.agent_initial_avatar_textview);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof AgentTyping) {
            AgentTyping agentTyping = (AgentTyping) item;

            String avatarName = agentTyping.name;

            // Without a provider nothing is updated, so a recycled row keeps whichever avatar it
            // showed before.
            if (colorProvider != null) {
                // Exactly one of the two avatar views ends up VISIBLE, chosen by whether the
                // provider returns initials for this name.
                if (colorProvider.getInitials(avatarName) != null) {
                    String initials = colorProvider.getInitials(avatarName);
                    avatarText.setText(initials);
                    avatarImage.setVisibility(View.GONE);
                    avatarText.setVisibility(View.VISIBLE);
                    avatarText.setBackground(colorProvider.getBackground(avatarName));
                } else {
                    // The image path comes from the item's avatar field, not its name.
                    String avatarPath = agentTyping.avatar;
                    Drawable drawable = colorProvider.getAvatar(avatarPath);
                    avatarImage.setImageDrawable(drawable);
                    avatarImage.setVisibility(View.VISIBLE);
                    avatarText.setVisibility(View.GONE);
                }
            }
        }
    }

    public static class AgentTypingFactory implements ColorAwareFactory<AgentTypingHolder> {
        public View view;
        public ColorProvider colorProvider;

        @Override
        public ColorAwareFactory setColorProvider(ColorProvider colorProvider) {
            this.colorProvider = colorProvider;
            return this;
        }

        @Override
        public ViewHolderBuilder<AgentTypingHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public AgentTypingHolder build() {
            AgentTypingHolder holder = new AgentTypingHolder(Objects.requireNonNull(view),
                colorProvider);
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.salesforce_message_agent_is_typing;
        }

        @Override
        public int getKey() {
            return 12;
        }
    }

    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE rather than GONE keeps the container's space, so the row's layout doesn't
        // shift when the avatar is hidden.
        container.setVisibility(View.INVISIBLE);
    }
}
