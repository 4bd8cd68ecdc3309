package app.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.soltator.views.UserNameClickableSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.listeners2.SortComparator;

/**
 * User mentions in reviews and comments. They are sent as tokens "@[1|user id|alias]"
 * (MentionAutocompleter writes them): in shown texts and in the edit fields they become the alias,
 * and encodeMentions turns the aliases of an edited text back into tokens.
 */
public class MentionHelper {
    public static final Pattern MENTION_PATTERN = Pattern.compile("@\\[1\\|(\\d+)\\|([^\\]]+)\\]");

    public static MentionHelper instance;

    /** The mentions expanded in edit fields so far, for encodeMentions. */
    public final List<Mention> mentions = new ArrayList<>();

    /** A mention as shown (text) and as sent (token). */
    public static class Mention {
        public final String text;
        public final String token;
        public final long userId;

        public Mention(String text, String token, long userId) {
            this.text = text;
            this.token = token;
            this.userId = userId;
        }
    }

    /** What the mention search of an edit field reports. */
    public interface MentionListener {
        void onToggle(boolean on);

        void onCleared();
    }

    public static synchronized MentionHelper getInstance() {
        if (instance == null) {
            instance = new MentionHelper();
        }
        return instance;
    }

    /** Shows the text of the view with its mention tokens as names, clickable when showLinks. */
    public void setMentionText(TextView textView, boolean showLinks) {
        CharSequence text = textView.getText();
        if (text == null || !MENTION_PATTERN.matcher(text).find()) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        replaceTokens(builder, showLinks, false);
        textView.setText(builder);
        if (showLinks) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void applyMentions(TextView textView, boolean showLinks) {
        setMentionText(textView, showLinks);
    }

    /** Turns the tokens of an edit field's text into names, and remembers them. */
    public void expandMentions(Context context, Editable editable) {
        replaceTokens(editable, true);
    }

    public void expandMentionsIn(EditText editText) {
        expandMentions(editText.getContext(), editText.getText());
    }

    public void attachTo(EditText editText) {
        expandMentionsIn(editText);
    }

    /** The text with every remembered name turned back into its token, longest names first. */
    public String encodeMentions(String text) {
        if (text == null) {
            return null;
        }
        List<Mention> sorted = new ArrayList<>(mentions);
        Collections.sort(sorted, SortComparator.BY_PATTERN_LENGTH);
        // Left to right, at each place the longest name that starts there, so a name that is
        // the start of a longer one does not split it, and no token is encoded twice.
        StringBuilder encoded = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            Mention found = null;
            for (Mention mention : sorted) {
                if (!mention.text.isEmpty() && text.startsWith(mention.text, i)) {
                    found = mention;
                    break;
                }
            }
            if (found != null) {
                encoded.append(found.token);
                i += found.text.length();
            } else {
                encoded.append(text.charAt(i));
                i++;
            }
        }
        return encoded.toString();
    }

    /** Marks the remembered names in a text being typed. */
    public void highlightMentions(Context context, Editable editable) {
        String text = editable.toString();
        for (Mention mention : mentions) {
            int start = text.indexOf(mention.text);
            while (start >= 0) {
                editable.setSpan(new MentionHighlightSpan(), start, start + mention.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(mention.text, start + mention.text.length());
            }
        }
    }

    public void removeMentionSpans(Editable editable) {
        for (MentionHighlightSpan span : editable.getSpans(0, editable.length(), MentionHighlightSpan.class)) {
            editable.removeSpan(span);
        }
    }

    public final void replaceTokens(Editable text, boolean clickable) {
        replaceTokens(text, clickable, true);
    }

    private void replaceTokens(Editable text, boolean clickable, boolean rememberMentions) {
        Matcher matcher = MENTION_PATTERN.matcher(text);
        int searchFrom = 0;
        while (matcher.find(searchFrom)) {
            long userId = Long.parseLong(matcher.group(1));
            String alias = matcher.group(2);
            String token = matcher.group();
            int start = matcher.start();
            text.replace(start, matcher.end(), alias);
            text.setSpan(clickable ? new UserNameClickableSpan(userId, alias) : new StyleSpan(Typeface.BOLD),
                    start, start + alias.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (rememberMentions) {
                remember(new Mention(alias, token, userId));
            }
            searchFrom = start + alias.length();
            matcher = MENTION_PATTERN.matcher(text);
        }
    }

    public final void remember(Mention mention) {
        for (Mention known : mentions) {
            if (known.token.equals(mention.token)) {
                return;
            }
        }
        mentions.add(mention);
    }

    /** The mark of a name in a text being typed. */
    public static class MentionHighlightSpan extends StyleSpan {
        public MentionHighlightSpan() {
            super(Typeface.BOLD);
        }
    }
}
