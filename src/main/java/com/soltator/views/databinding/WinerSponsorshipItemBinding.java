/*
 * Binds the winer_sponsorship_item layout. inflate builds the tree, bind finds seven children by
 * id beneath the top view, and the private constructor stores them with the top view cast to
 * CardView. Lookups run in a fixed order, and the first missing id aborts with a
 * NullPointerException that names it, so any returned binding has all seven children.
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

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class WinerSponsorshipItemBinding {
  @NonNull
  public final TextView extract;

  @NonNull
  public final TextView meetTheWinery;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView sponsored;

  @NonNull
  public final ImageView sponsorshipCardImage;

  @NonNull
  public final ImageView wineryCountryImage;

  @NonNull
  public final ImageView wineryImage;

  @NonNull
  private final CardView rootView;

  private WinerSponsorshipItemBinding(@NonNull CardView rootView, @NonNull TextView extract,
      @NonNull TextView meetTheWinery, @NonNull TextView readMore, @NonNull TextView sponsored,
      @NonNull ImageView sponsorshipCardImage, @NonNull ImageView wineryCountryImage,
      @NonNull ImageView wineryImage) {
    this.rootView = rootView;
    this.extract = extract;
    this.meetTheWinery = meetTheWinery;
    this.readMore = readMore;
    this.sponsored = sponsored;
    this.sponsorshipCardImage = sponsorshipCardImage;
    this.wineryCountryImage = wineryCountryImage;
    this.wineryImage = wineryImage;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WinerSponsorshipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinerSponsorshipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own top view and uses parent only
    // for layout parameters. Attaching happens on the next lines, which need a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.winer_sponsorship_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinerSponsorshipItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // For example, if read_more and winery_image are both absent, id still holds read_more's value
    // at the break, so read_more is the one reported.
    missingId: {
      id = R.id.extract;
      // A view that has this id but is not a TextView throws ClassCastException at the assignment
      // rather than counting as missing.
      TextView extract = ViewBindings.findChildViewById(rootView, id);
      if (extract == null) {
        break missingId;
      }

      id = R.id.meet_the_winery;
      TextView meetTheWinery = ViewBindings.findChildViewById(rootView, id);
      if (meetTheWinery == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      id = R.id.sponsorship_card_image;
      ImageView sponsorshipCardImage = ViewBindings.findChildViewById(rootView, id);
      if (sponsorshipCardImage == null) {
        break missingId;
      }

      id = R.id.winery_country_image;
      ImageView wineryCountryImage = ViewBindings.findChildViewById(rootView, id);
      if (wineryCountryImage == null) {
        break missingId;
      }

      id = R.id.winery_image;
      ImageView wineryImage = ViewBindings.findChildViewById(rootView, id);
      if (wineryImage == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast of rootView to CardView is the last check and throws
      // ClassCastException if the top view is of another type.
      return new WinerSponsorshipItemBinding((CardView) rootView, extract, meetTheWinery, readMore,
          sponsored, sponsorshipCardImage, wineryCountryImage, wineryImage);
    }
    // getResourceName maps the failed id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
