/*
 * Exposes the views of the item_buying_context_bottle layout, whose ConstraintLayout root holds
 * text, image views and three layout helpers: a Barrier, a Flow and a Group. Both inflate
 * overloads build the tree and pass it to bind, which fetches each of the sixteen children by id
 * and constructs the holder only if every lookup succeeds. The fields are final and filled once,
 * so callers update the row by writing to these references.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemBuyingContextBottleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availableAt;

  /**
   * A ConstraintLayout Barrier positions itself from the views it references. It is found by id
   * like any other child.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView closeCross;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final ImageView overflow;

  @NonNull
  public final TextView perBottle;

  @NonNull
  public final ImageView perfectBottleImage;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references. It is held here so
   * its settings can be changed in code.
   */
  @NonNull
  public final Flow priceInfoFlow;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final ImageView quantityPicker;

  @NonNull
  public final ImageView roundedArrow;

  /**
   * A Group's visibility is applied to every view it references. Toggling it can therefore
   * override visibility set directly on those views.
   */
  @NonNull
  public final Group wineInfoGroup;

  @NonNull
  public final TextView wineInfoMessage;

  @NonNull
  public final TextView wineName;

  @NonNull
  public final TextView winePrice;

  @NonNull
  public final TextView wineryName;

  /**
   * Private so that instances come only from bind, which has checked every argument for null.
   */
  private ItemBuyingContextBottleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availableAt, @NonNull Barrier bottomBarrier, @NonNull TextView closeCross,
      @NonNull TextView offerPrice, @NonNull ImageView overflow, @NonNull TextView perBottle,
      @NonNull ImageView perfectBottleImage, @NonNull Flow priceInfoFlow, @NonNull TextView quantity,
      @NonNull ImageView quantityPicker, @NonNull ImageView roundedArrow,
      @NonNull Group wineInfoGroup, @NonNull TextView wineInfoMessage, @NonNull TextView wineName,
      @NonNull TextView winePrice, @NonNull TextView wineryName) {
    this.rootView = rootView;
    this.availableAt = availableAt;
    this.bottomBarrier = bottomBarrier;
    this.closeCross = closeCross;
    this.offerPrice = offerPrice;
    this.overflow = overflow;
    this.perBottle = perBottle;
    this.perfectBottleImage = perfectBottleImage;
    this.priceInfoFlow = priceInfoFlow;
    this.quantity = quantity;
    this.quantityPicker = quantityPicker;
    this.roundedArrow = roundedArrow;
    this.wineInfoGroup = wineInfoGroup;
    this.wineInfoMessage = wineInfoMessage;
    this.wineName = wineName;
    this.winePrice = winePrice;
    this.wineryName = wineryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyingContextBottleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyingContextBottleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Adding the view is handled by the
    // branch below.
    View root = inflater.inflate(R.layout.item_buying_context_bottle, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyingContextBottleBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // The lookups run in alphabetical field order. A layout lacking several ids reports only the
    // first: without both overflow and quantity, the message names overflow.
    missingId: {
      id = R.id.available_at;
      TextView availableAt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (availableAt == null) {
        break missingId;
      }

      id = R.id.bottom_barrier;
      // Helper types are cast like widgets. If this id belongs to a view of another type,
      // ClassCastException is thrown instead of the missing-id error.
      Barrier bottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.close_cross;
      TextView closeCross = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) {
        break missingId;
      }

      id = R.id.offer_price;
      TextView offerPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.overflow;
      ImageView overflow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (overflow == null) {
        break missingId;
      }

      id = R.id.per_bottle;
      TextView perBottle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (perBottle == null) {
        break missingId;
      }

      id = R.id.perfect_bottle_image;
      ImageView perfectBottleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (perfectBottleImage == null) {
        break missingId;
      }

      id = R.id.price_info_flow;
      Flow priceInfoFlow = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (priceInfoFlow == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.quantity_picker;
      ImageView quantityPicker = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quantityPicker == null) {
        break missingId;
      }

      id = R.id.rounded_arrow;
      ImageView roundedArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (roundedArrow == null) {
        break missingId;
      }

      id = R.id.wine_info_group;
      Group wineInfoGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (wineInfoGroup == null) {
        break missingId;
      }

      id = R.id.wine_info_message;
      TextView wineInfoMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wineInfoMessage == null) {
        break missingId;
      }

      id = R.id.wine_name;
      TextView wineName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wineName == null) {
        break missingId;
      }

      id = R.id.wine_price;
      TextView winePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (winePrice == null) {
        break missingId;
      }

      id = R.id.winery_name;
      TextView wineryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wineryName == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeeded. The cast still requires the root to be a
      // ConstraintLayout.
      return new ItemBuyingContextBottleBinding((ConstraintLayout) rootView, availableAt,
          bottomBarrier, closeCross, offerPrice, overflow, perBottle, perfectBottleImage,
          priceInfoFlow, quantity, quantityPicker, roundedArrow, wineInfoGroup, wineInfoMessage,
          wineName, winePrice, wineryName);
    }
    // Turns the numeric id left in id into its resource name, so the exception identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
