/*
 * Wraps the search_wine_item layout, a LinearLayout root holding six required child views for the
 * wine image, names, region and two text labels. inflate turns the layout into views and passes
 * them to bind. bind looks up each child by ID in a fixed order and stops with a
 * NullPointerException at the first one missing. The root is stored twice, as the private rootView
 * behind getRoot() and as mywinelistItemParentLayout.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.EllipsizingTextView;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class SearchWineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same LinearLayout object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout mywinelistItemParentLayout;

  @NonNull
  public final TextView regionCountry;

  @NonNull
  public final TextView txtRed;

  @NonNull
  public final TextView unmatchedTextMessage;

  @NonNull
  public final ImageView wineimage;

  @NonNull
  public final EllipsizingTextView winenameTextView;

  @NonNull
  public final TextView winerynameTextView;

  private SearchWineItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mywinelistItemParentLayout, @NonNull TextView regionCountry,
      @NonNull TextView txtRed, @NonNull TextView unmatchedTextMessage,
      @NonNull ImageView wineimage, @NonNull EllipsizingTextView winenameTextView,
      @NonNull TextView winerynameTextView) {
    this.rootView = rootView;
    this.mywinelistItemParentLayout = mywinelistItemParentLayout;
    this.regionCountry = regionCountry;
    this.txtRed = txtRed;
    this.unmatchedTextMessage = unmatchedTextMessage;
    this.wineimage = wineimage;
    this.winenameTextView = winenameTextView;
    this.winerynameTextView = winerynameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchWineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater with attachToRoot false so it can supply matching
    // layout params. The root is attached separately below, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_wine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWineItemBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type fails with a ClassCastException before any
    // child is searched.
    LinearLayout _rootView = (LinearLayout) rootView;
    // findChildViewById searches the root's descendants by ID and yields null when nothing
    // matches, and the null check below turns that into an error.
    TextView regionCountry = (TextView) ViewBindings.findChildViewById(rootView, R.id.region_country);
    if (regionCountry == null) {
      // The message uses the full resource name, in the form package:id/region_country. Lookups
      // after the first failure are never reached.
      String missingId = rootView.getResources().getResourceName(R.id.region_country);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView txtRed = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_red);
    if (txtRed == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txt_red);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView unmatchedTextMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.unmatchedTextMessage);
    if (unmatchedTextMessage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.unmatchedTextMessage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ImageView wineimage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.wineimage);
    if (wineimage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.wineimage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The result is cast to the custom EllipsizingTextView, so the view under this ID must be that
    // class or a subclass.
    EllipsizingTextView winenameTextView = (EllipsizingTextView) ViewBindings.findChildViewById(rootView, R.id.winename_textView);
    if (winenameTextView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.winename_textView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView winerynameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.wineryname_textView);
    if (winerynameTextView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.wineryname_textView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // _rootView fills both the rootView and mywinelistItemParentLayout slots of the constructor.
    return new SearchWineItemBinding(_rootView, _rootView, regionCountry, txtRed,
        unmatchedTextMessage, wineimage, winenameTextView, winerynameTextView);
  }
}
