/*
 * Captures a fragment, a constraint layout Group, a list of highlights and three target views.
 * When run, it makes the group visible and binds the first highlight into the image view, text
 * view and anchor through HighlightsHelper, using the activity of the fragment.
 */
package app.elbevik.ixdatix;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.feed.HighlightsHelper;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.views.SpannableTextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

public final class ShowPricesRunnable implements Runnable {
   public final MixedCaseFragment fragment;
   public final Group group;
   public final List items;
   public final ImageView imageView;
   public final SpannableTextView textView;
   public final View anchor;

   public ShowPricesRunnable(MixedCaseFragment fragment, Group group, List items, ImageView imageView, SpannableTextView textView, View anchor) {
      this.fragment = fragment;
      this.group = group;
      this.items = items;
      this.imageView = imageView;
      this.textView = textView;
      this.anchor = anchor;
   }

   @Override
   public final void run() {
      Fragment fragment = this.fragment;
      Group group = this.group;
      List items = this.items;
      ImageView imageView = this.imageView;
      SpannableTextView textView = this.textView;
      View anchor = this.anchor;
      SimpleDateFormat dateFormat = MixedCaseFragment.dateFormat;
      // A null fragment makes the run fail here with NullPointerException.
      Objects.requireNonNull(fragment);
      // Group visibility applies to every view the group references, so they are all shown before
      // the highlight is filled in.
      group.setVisibility(View.VISIBLE);
      // items must be non-empty, with a HighlightsHelper.Highlight first; an empty list throws
      // IndexOutOfBoundsException. getActivity returns null once the fragment is detached.
      HighlightsHelper.bindHighlight(fragment.getActivity(), (HighlightsHelper.Highlight)items.get(0), imageView, textView, anchor);
   }
}
