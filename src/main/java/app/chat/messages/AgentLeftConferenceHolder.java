/*
 * Renders a row announcing that an agent left a conference. bind reads the AgentLeftConference's
 * name and time, keeps the first word of the name, and writes a localized message built from both
 * into a single TextView. The nested factory supplies the layout and key, and needs a fresh
 * setView before every build.
 */
package app.chat.messages;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import messaging.AgentLeftConference;

public class AgentLeftConferenceHolder extends RecyclerView.ViewHolder implements Bindable {
    public TextView conferenceTextView;

    public AgentLeftConferenceHolder(@NonNull View itemView) {
        super(itemView);
        conferenceTextView = itemView.findViewById(R.id.agent_left_conference_textview);
    }

    @Override
    public void bind(Object item) {
        // Other item types are ignored and leave the previous text in place.
        if (item instanceof AgentLeftConference) {
            AgentLeftConference agentLeftConference = ((AgentLeftConference) item);

            String time = new SimpleDateFormat("HH:mm a", Locale.getDefault())
                .format(agentLeftConference.time);
            String fullName = agentLeftConference.name;
            // This follows the same first-name rule as the joined row: "Ann Lee" yields "Ann",
            // while no space or a space at index 0 keeps the full name.
            int spaceIndex = fullName.indexOf(" ");
            String agentFirstName = spaceIndex > 0
                ? fullName.substring(0, spaceIndex)
                : fullName;
            Resources ctx = conferenceTextView.getResources();
            String message = ctx
                .getString(R.string.agent_has_left_conference_message, agentFirstName, time);

            conferenceTextView.setText(message);
        }
    }

    public static class AgentLeftConferenceFactory
        implements ViewHolderBuilder<AgentLeftConferenceHolder> {
        public View view;

        @Override
        public ViewHolderBuilder<AgentLeftConferenceHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public AgentLeftConferenceHolder build() {
            AgentLeftConferenceHolder holder = new AgentLeftConferenceHolder(
                Objects.requireNonNull(view));
            // build clears view, so each build needs its own setView call first.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.chat_agent_left_conference;
        }

        @Override
        public int getKey() {
            // This key differs from the keys returned by the other builders in this package.
            return 15;
        }
    }
}
