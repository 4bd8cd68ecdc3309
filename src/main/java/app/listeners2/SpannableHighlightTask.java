/*
 * Runnable with two jobs chosen by the mode, with its four Object fields cast per mode. Mode 0
 * restyles a FacebookLoginActivity's editable. It clears the mention spans, adds a medium font
 * span and a group colour span over each flavor match, and then re-applies mention highlighting.
 * Any other mode asks an ElbeVikAdapter's editorial section to load explore content for a URI and
 * two strings, reporting through a PostingCallback on the adapter.
 */
package app.listeners2;

import android.net.Uri;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.soltator.activities.FacebookLoginActivity;
import com.soltator.views.SpannableTextView;

import app.feed.FlavorDetector;
import app.feed.MentionHelper;

import adapters.ElbeVikAdapter;
import adapters.PostingCallback;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import soltator.web.app.R;

public final class SpannableHighlightTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object text;
    public final Object spans;
    public final Object extra;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final FacebookLoginActivity postingActivity = (FacebookLoginActivity) this.target;
                final Editable editable = (Editable) this.text;
                final List highlights = (List) this.spans;
                final long[] array = (long[]) this.extra;
                // Holding the activity's lock makes removal, flavor styling and mention
                // highlighting one step with respect to other code that locks the same activity.
                synchronized (postingActivity) {
                    // Mention spans are dropped first and rebuilt at the end, after the flavor
                    // spans are set, against the current text.
                    MentionHelper.getInstance().removeMentionSpans(editable);
                    for (int i = 0; i < highlights.size(); ++i) {
                        // A match that throws is skipped, for example one with a range outside the
                        // text or a missing resource, and the loop moves on to the next match.
                        try {
                            final FlavorDetector.FlavorMatch flavorMatch = (FlavorDetector.FlavorMatch) highlights.get(i);
                            // EXCLUSIVE_EXCLUSIVE stops the span from growing at its edges. For
                            // example, letters typed right after a styled "oak" stay unstyled.
                            editable.setSpan(
                                    new SpannableTextView.CustomTypefaceSpan(androidx.core.content.res.ResourcesCompat.getFont(postingActivity.getBaseContext(), R.font.graphik_medium)),
                                    flavorMatch.start, flavorMatch.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            editable.setSpan(
                                    new ForegroundColorSpan(postingActivity.getResources().getColor(flavorMatch.group.getColorResourceId())),
                                    flavorMatch.start, flavorMatch.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception ex) {}
                    }
                    MentionHelper.getInstance().highlightMentions(postingActivity, editable);
                }

                System.currentTimeMillis();
                final long n = array[0];
                break;
            }
            default: {
                final ElbeVikAdapter adapter = (ElbeVikAdapter) this.target;
                final Uri uri = (Uri) this.text;
                final String s = (String) this.spans;
                final String s2 = (String) this.extra;
                Objects.requireNonNull(adapter);
                // An IOException from loadExplore is dropped, and the callback is then not relied
                // on.
                try {
                    adapter.editorialSection.loadExplore(uri, s, s2, new PostingCallback(adapter));
                } catch (IOException ex2) {}
                break;
            }
        }
    }

    /**
     * Argument order is target, text, spans, extra, then mode, and each mode expects its own types
     * in the first four.
     */
    public SpannableHighlightTask(final Object target, final Object text, final Object spans, final Object extra, final int mode) {
        this.mode = mode;
        this.target = target;
        this.text = text;
        this.spans = spans;
        this.extra = extra;
    }
}
