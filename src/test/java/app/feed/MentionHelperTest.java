package app.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Mentions in reviews and comments: a sent token shows as the user's alias, and an edited text
 * sends its aliases as tokens again, the longer alias first where one contains another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MentionHelperTest {

    @Test
    public void reviewTextShowsMentionedUsersByAlias() {
        Context context = ApplicationProvider.getApplicationContext();
        TextView review = new TextView(context);
        review.setText("Great with @[1|42|Anna Berg] tonight");

        new MentionHelper().setMentionText(review, true);

        assertEquals("Great with Anna Berg tonight", review.getText().toString());
    }

    @Test
    public void editedCommentSendsLongerAliasBeforeItsPrefix() {
        Context context = ApplicationProvider.getApplicationContext();
        MentionHelper helper = new MentionHelper();
        SpannableStringBuilder typed = new SpannableStringBuilder("@[1|7|Ann] and @[1|8|Ann Lee]");

        helper.expandMentions(context, typed);

        assertEquals("Ann and Ann Lee", typed.toString());
        assertEquals("@[1|7|Ann] and @[1|8|Ann Lee]", helper.encodeMentions(typed.toString()));
    }

    @Test
    public void nameSeenInAShownReviewIsSentAsPlainTextInAComment() {
        Context context = ApplicationProvider.getApplicationContext();
        MentionHelper helper = new MentionHelper();
        TextView review = new TextView(context);
        review.setText("Great with @[1|42|Anna Berg] tonight");
        helper.setMentionText(review, true);

        assertEquals("Anna Berg was right", helper.encodeMentions("Anna Berg was right"));
    }
}
