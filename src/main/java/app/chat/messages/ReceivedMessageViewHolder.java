/*
 * Displays an agent's message as rendered HTML with clickable links, plus an avatar shown either
 * as initials or as an image. The builder collects the view and an optional avatar loader and
 * passes both to a new holder, so setColorProvider has to be called before build to take effect.
 * bind turns newlines into HTML breaks, renders the HTML, auto-links plain text and puts the HTML
 * anchors back, then fills the avatar. showFooter and hideFooter toggle the avatar container and
 * the spacer, starting from the state the constructor sets.
 */
package app.chat.messages;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import java.util.Objects;
import java.util.regex.Pattern;

import avatar.AvatarLoader;
import footer.FooterToggle;
import messaging.ReceivedMessage;
import util.Patterns2;

/**
 * ViewHolder for received messages.
 */
public class ReceivedMessageViewHolder extends RecyclerView.ViewHolder implements Bindable, FooterToggle {

    public final AvatarLoader avatarLoader;

    public TextView messageText;
    public View agentAvatarContainer;
    public ImageView agentAvatar;

    public SalesforceTextView initialAvatarText;

    public View footer;
    public Space footerSpace;

    private ReceivedMessageViewHolder(View itemView, AvatarLoader avatarLoader) {
        super(itemView);
        this.avatarLoader = avatarLoader;

        messageText = itemView.findViewById(R.id.salesforce_received_message_text);
        TextView agentName = itemView.findViewById(R.id.salesforce_received_message_agent_name);
        TextView timestamp = itemView.findViewById(R.id.salesforce_received_message_timestamp);

        agentAvatarContainer = itemView.findViewById(R.id.salesforce_agent_avatar_container);
        agentAvatar = itemView.findViewById(R.id.salesforce_agent_avatar);

        initialAvatarText = itemView.findViewById(R.id.agent_initial_avatar_textview);

        footer = itemView.findViewById(R.id.salesforce_received_message_footer);
        footerSpace = itemView.findViewById(R.id.salesforce_received_message_footer_space);
        footer.setVisibility(View.GONE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof ReceivedMessage) {

            final ReceivedMessage message = (ReceivedMessage) item;
            String newLine = "(\r\n|\n)";
            // Html.fromHtml treats raw line breaks as spaces, so they become <br /> first. The
            // alternation matches "\r\n" as one unit, so "Hi\r\nthere" becomes "Hi<br />there"
            // with no stray "\r"; a lone "\r" is not replaced.
            String html = message.text.replaceAll(newLine, "<br />");
            Spanned rendered = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            URLSpan[] htmlLinks = rendered.getSpans(0, rendered.length(), URLSpan.class);
            // Start and end offsets are recorded per anchor so each span can be reattached at the
            // same range after Linkify. Index i lines up htmlLinks, linkStarts and linkEnds.
            int[] linkStarts = new int[htmlLinks.length];
            int[] linkEnds = new int[htmlLinks.length];
            for (int i = 0; i < htmlLinks.length; i++) {
                linkStarts[i] = rendered.getSpanStart(htmlLinks[i]);
                linkEnds[i] = rendered.getSpanEnd(htmlLinks[i]);
            }
            messageText.setText(rendered);
            String agentId = message.agentName;
            String imageUuid = message.agentId;


            // Linkify.ALL adds spans for patterns such as web addresses, email addresses and phone
            // numbers found in the shown text.
            Linkify.addLinks(messageText, Linkify.ALL);
            // Linkify drops existing link spans, so the anchors from the HTML are put back.
            CharSequence shown = messageText.getText();
            // Spans can only be attached to Spannable text, so text of any other kind is shown
            // without the HTML anchors.
            if (shown instanceof Spannable) {
                for (int i = 0; i < htmlLinks.length; i++) {
                    ((Spannable) shown).setSpan(htmlLinks[i], linkStarts[i], linkEnds[i],
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            messageText.setTextIsSelectable(true);
            messageText.setLinksClickable(true);

            // With no avatar loader, both avatar views keep whatever visibility the layout or a
            // previous bind left.
            if (avatarLoader != null) {
                // Non-null initials win: they are shown on the loader's background and the image
                // is hidden. Otherwise the drawable looked up with imageUuid is shown. Initials
                // are keyed by agentId, which here holds message.agentName.
                if (avatarLoader.initials(agentId) != null) {
                    initialAvatarText.setText(avatarLoader.initials(agentId));
                    agentAvatar.setVisibility(View.GONE);
                    initialAvatarText.setVisibility(View.VISIBLE);
                    initialAvatarText.setBackground(avatarLoader.initialsBackground(agentId));
                } else {
                    agentAvatar.setImageDrawable(avatarLoader.avatarDrawable(imageUuid));
                    agentAvatar.setVisibility(View.VISIBLE);
                    initialAvatarText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showFooter() {
        agentAvatarContainer.setVisibility(View.VISIBLE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFooter() {
        // INVISIBLE keeps the avatar container's layout space, while GONE removes the spacer's.
        agentAvatarContainer.setVisibility(View.INVISIBLE);
        footerSpace.setVisibility(View.GONE);
    }

    public static class ReceivedMessageViewHolderBuilder implements ColorAwareFactory {
        public View view;
        public AvatarLoader avatarLoader;

        public ReceivedMessageViewHolderBuilder() { }

        @Override
        public ViewHolderBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public RecyclerView.ViewHolder build() {
            // touch the shared patterns class so it is initialized
            Pattern pattern = Patterns2.pattern;
            ReceivedMessageViewHolder holder = new ReceivedMessageViewHolder(Objects.requireNonNull(view), avatarLoader);
            // Clearing the view ties each inflated view to one holder, so another build needs a
            // new setView or requireNonNull throws.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.salesforce_message_received;
        }

        @Override
        public int getKey() {
            return 1;
        }

        @Override
        public ColorAwareFactory setColorProvider(AvatarLoader provider) {
            avatarLoader = provider;

            return this;
        }
    }
}
