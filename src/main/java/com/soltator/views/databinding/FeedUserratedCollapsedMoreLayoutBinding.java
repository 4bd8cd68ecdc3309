/*
 * Binds the feed_userrated_collapsed_more_layout layout, a LinearLayout holding two text views,
 * countTxt and moreTxt. inflate creates the view tree and passes the root to bind. bind finds both
 * text views by id and throws a NullPointerException that names the first one missing.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class FeedUserratedCollapsedMoreLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countTxt;

  @NonNull
  public final TextView moreTxt;

  private FeedUserratedCollapsedMoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countTxt, @NonNull TextView moreTxt) {
    this.rootView = rootView;
    this.countTxt = countTxt;
    this.moreTxt = moreTxt;
  }

  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static FeedUserratedCollapsedMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedUserratedCollapsedMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the optional add happens after inflation. Passing
    // attachToParent as true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.feed_userrated_collapsed_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedUserratedCollapsedMoreLayoutBinding bind(@NonNull View rootView) {
    // Breaking out reports the id of the first missing view.
    int id;
    missingId: {
      // countTxt is checked first, so if both views are missing the message names count_txt.
      id = R.id.count_txt;
      TextView countTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countTxt == null) {
        break missingId;
      }

      id = R.id.more_txt;
      TextView moreTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreTxt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new FeedUserratedCollapsedMoreLayoutBinding((LinearLayout) rootView, countTxt,
          moreTxt);
    }
    // id still holds the lookup that failed, because no assignment happens after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
