/*
 * Renders a row announcing that an agent joined a conference. bind takes an AgentJoinedConference
 * and works out the agent's first name, a formatted time and an upper-cased initial. It then fills
 * the message text and the initial avatar, and sets a background that the ColorProvider chooses
 * from the full name. The nested factory pairs the holder with its layout id and key; setView must
 * come before each build, because build clears the stored view.
 */
package app.chat.messages;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import avatar.ColorProvider;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import messaging.AgentJoinedConference;

public class AgentJoinedConferenceHolder extends RecyclerView.ViewHolder implements Bindable {
    public ColorProvider colorProvider;
    public TextView conferenceTextView;
    public TextView avatarTextView;
    public View messageContainer;

    public AgentJoinedConferenceHolder(
        @NonNull View itemView,
        ColorProvider colorProvider) {
        super(itemView);
        conferenceTextView = itemView.findViewById(R.id.agent_joined_conference_textview);
        avatarTextView = itemView
            .findViewById(R.id.agent_joined_avatar_text);
        messageContainer = itemView.findViewById(R.id.agent_joined_conference_message_container);
        this.colorProvider = colorProvider;
    }

    @Override
    public void bind(Object item) {
        // Items of any other type leave the row unchanged, so a recycled row keeps its earlier
        // text and avatar.
        if (item instanceof AgentJoinedConference) {
            final Resources ctx = conferenceTextView.getResources();
            AgentJoinedConference agentJoined = ((AgentJoinedConference) item);

            String fullName = agentJoined.name;
            // The first name is the text before the first space: "Jane Doe" gives index 4 and
            // "Jane". A name with no space (index -1) or a leading space (index 0) is used whole.
            int spaceIndex = fullName.indexOf(" ");
            String agentFirstName = spaceIndex > 0
                ? fullName.substring(0, spaceIndex)
                : fullName;
            String avatarName = agentJoined.name;
            String time = new SimpleDateFormat("HH:mm a", Locale.getDefault())
                .format(agentJoined.time);
            // substring(0, 1) throws on an empty name, so the name must hold at least one
            // character.
            String initial = (agentJoined.name.substring(0, 1))
                .toUpperCase();
            String message = ctx
                .getString(R.string.agent_has_joined_conference_message, agentFirstName, time);

            // The background is keyed by the full name rather than the first name.
            messageContainer.setBackground(colorProvider.getBackground(avatarName));
            avatarTextView.setText(initial);

            conferenceTextView.setText(message);
        }
    }

    public static class AgentJoinedConferenceFactory
        implements ViewHolderBuilder<AgentJoinedConferenceHolder> {
        public View view;
        public ColorProvider colorProvider;

        @Override
        public ViewHolderBuilder<AgentJoinedConferenceHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public AgentJoinedConferenceHolder build() {
            AgentJoinedConferenceHolder holder = new AgentJoinedConferenceHolder(
                Objects.requireNonNull(view), colorProvider);
            // Clearing the view means a second build without a new setView fails in requireNonNull
            // with a NullPointerException.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.chat_agent_joined_conference;
        }

        @Override
        public int getKey() {
            // This key for the row type differs from the keys that the other builders in this
            // package return.
            return 14;
        }
    }
}
