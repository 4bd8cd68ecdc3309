/*
 * Styles the flavor matches in an editable review text and then highlights mentions again. run
 * holds the fragment's monitor the whole time, clears the mention spans, and gives each
 * FlavorMatch range a medium font span plus a color taken from its group before mentions are
 * highlighted.
 */
package app.click;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import app.feed.FlavorDetector;
import app.feed.MentionHelper;

import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.views.SpannableTextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import soltator.web.app.R;

public final class SpanApplyTask implements Runnable {

	public final DecimalReviewFragment fragment;

	public final Editable text;

	public final List spans;

	public final long[] timestamps;

	public void run() {
		DecimalReviewFragment fragment = this.fragment;
		Editable text = this.text;
		List spans = this.spans;
		long[] timestamps = this.timestamps;
		// While spans are rebuilt, other code that synchronizes on the same fragment cannot run.
		synchronized (fragment) {
			MentionHelper.getInstance().removeMentionSpans(text);
			for (int i = 0; i < spans.size(); i++) {
				try {
					FlavorDetector.FlavorMatch flavorMatch = (FlavorDetector.FlavorMatch) spans.get(i);
					if (fragment.getActivity() != null) { // Fragment can be detached from activity
						// Exclusive-exclusive spans do not grow when text is typed at either edge
						// of the match.
						text.setSpan(new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(fragment.getActivity().getBaseContext(), R.font.graphik_medium)), flavorMatch.start, flavorMatch.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						text.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(flavorMatch.group.getColorResourceId())), flavorMatch.start, flavorMatch.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						// Once the fragment has no activity, no further matches are styled, but
						// mentions are still highlighted below.
						break;
					}
				} catch (Exception ignore) {
					// Spans that cannot be applied are skipped
				}
			}
			MentionHelper.getInstance().highlightMentions(fragment.getContext(), text);
		}

		long currentTime = System.currentTimeMillis();
		long time = timestamps[0];
	}

	public SpanApplyTask(DecimalReviewFragment fragment, Editable text, List spans, long[] timestamps) {
		this.fragment = fragment;
		this.text = text;
		this.spans = spans;
		this.timestamps = timestamps;
	}
}
