/*
 * Binds the critic_review_tasting_note_item_view layout, whose CardView root holds the critic's
 * image and name and the tasting note text. bind takes the root itself as cardInfo, so cardInfo
 * and getRoot return the same object. It then looks up the other three ids in order and throws on
 * the first one absent.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltator.views.R;

public final class CriticReviewTastingNoteItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardInfo;

  @NonNull
  public final ImageView criticImage;

  @NonNull
  public final TextView criticName;

  @NonNull
  public final TextView tastingNote;

  private CriticReviewTastingNoteItemViewBinding(@NonNull CardView rootView,
      @NonNull CardView cardInfo, @NonNull ImageView criticImage, @NonNull TextView criticName,
      @NonNull TextView tastingNote) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.criticImage = criticImage;
    this.criticName = criticName;
    this.tastingNote = tastingNote;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CriticReviewTastingNoteItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriticReviewTastingNoteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.critic_review_tasting_note_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriticReviewTastingNoteItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root card is exposed as the info card as well
      CardView cardInfo = (CardView) rootView;

      // The cast above runs before any lookup, so a root that is not a CardView throws
      // ClassCastException at once. Only these three child ids can reach the missing-id path,
      // which means id is always set by the time a break happens.
      id = R.id.critic_image;
      ImageView criticImage = ViewBindings.findChildViewById(rootView, id);
      if (criticImage == null) {
        break missingId;
      }

      id = R.id.critic_name;
      TextView criticName = ViewBindings.findChildViewById(rootView, id);
      if (criticName == null) {
        break missingId;
      }

      id = R.id.tasting_note;
      TextView tastingNote = ViewBindings.findChildViewById(rootView, id);
      if (tastingNote == null) {
        break missingId;
      }

      return new CriticReviewTastingNoteItemViewBinding((CardView) rootView, cardInfo,
          criticImage, criticName, tastingNote);
    }
    // id here is always critic_image, critic_name or tasting_note, never a card id, because
    // cardInfo is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
