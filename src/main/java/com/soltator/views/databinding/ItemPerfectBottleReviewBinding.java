/*
 * Holds typed references to the views of the item_perfect_bottle_review layout. inflate builds the
 * tree and hands it to bind, or a caller calls bind directly on an existing tree. bind resolves
 * each child by ID, takes the root itself as perfectBottleShotReviewContainer, and constructs the
 * binding only once every view is found. The fields include three Groups, reviewWithNoteGroup,
 * reviewWithoutNoteGroup and wineEditorGroup, whose visibility settings apply to the views each
 * one references in the layout.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ItemPerfectBottleReviewBinding implements ViewBinding {
  /**
   * The root view; it is the same object as perfectBottleShotReviewContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editorAtSoltator;

  @NonNull
  public final TextView editorName;

  /**
   * Assigned from the root view in bind rather than found by ID, so it cannot trigger the
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout perfectBottleShotReviewContainer;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView profileImageEditor;

  @NonNull
  public final ImageView profileImageNonNote;

  @NonNull
  public final TextView ratedIt;

  @NonNull
  public final TextView reviewNote;

  @NonNull
  public final TextView reviewNoteEditor;

  @NonNull
  public final Chip reviewRating;

  @NonNull
  public final Chip reviewRatingNonNote;

  /**
   * A ConstraintLayout Group; changing its visibility changes the visibility of the views it
   * references.
   */
  @NonNull
  public final Group reviewWithNoteGroup;

  @NonNull
  public final Group reviewWithoutNoteGroup;

  @NonNull
  public final TextView reviewedBy;

  @NonNull
  public final TextView reviewer;

  @NonNull
  public final TextView reviewerNonNote;

  @NonNull
  public final Group wineEditorGroup;

  /**
   * Private so that instances come only from bind. Many arguments share the TextView, ImageView or
   * Chip type, so the order at the call site must match the fields, or references would swap
   * without a compile error.
   */
  private ItemPerfectBottleReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editorAtSoltator, @NonNull TextView editorName,
      @NonNull ConstraintLayout perfectBottleShotReviewContainer,
      @NonNull ImageView profileImage, @NonNull ImageView profileImageEditor,
      @NonNull ImageView profileImageNonNote, @NonNull TextView ratedIt,
      @NonNull TextView reviewNote, @NonNull TextView reviewNoteEditor,
      @NonNull Chip reviewRating, @NonNull Chip reviewRatingNonNote,
      @NonNull Group reviewWithNoteGroup, @NonNull Group reviewWithoutNoteGroup,
      @NonNull TextView reviewedBy, @NonNull TextView reviewer, @NonNull TextView reviewerNonNote,
      @NonNull Group wineEditorGroup) {
    this.rootView = rootView;
    this.editorAtSoltator = editorAtSoltator;
    this.editorName = editorName;
    this.perfectBottleShotReviewContainer = perfectBottleShotReviewContainer;
    this.profileImage = profileImage;
    this.profileImageEditor = profileImageEditor;
    this.profileImageNonNote = profileImageNonNote;
    this.ratedIt = ratedIt;
    this.reviewNote = reviewNote;
    this.reviewNoteEditor = reviewNoteEditor;
    this.reviewRating = reviewRating;
    this.reviewRatingNonNote = reviewRatingNonNote;
    this.reviewWithNoteGroup = reviewWithNoteGroup;
    this.reviewWithoutNoteGroup = reviewWithoutNoteGroup;
    this.reviewedBy = reviewedBy;
    this.reviewer = reviewer;
    this.reviewerNonNote = reviewerNonNote;
    this.wineEditorGroup = wineEditorGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPerfectBottleReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerfectBottleReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the layout root. Passing a non-null
    // parent still gives that root matching layout params.
    View root = inflater.inflate(R.layout.item_perfect_bottle_review, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerfectBottleReviewBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one ends the lookup with its ID.
    int id;
    missingId: {
      // Assigning id before each lookup keeps the failing ID available after the break. If
      // editor_at_soltator is found but editor_name is not, the message names editor_name.
      id = R.id.editor_at_soltator;
      TextView editorAtSoltator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editorAtSoltator == null) {
        break missingId;
      }

      id = R.id.editor_name;
      TextView editorName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editorName == null) {
        break missingId;
      }

      // This step takes no lookup and leaves id unchanged. If the root is not a ConstraintLayout,
      // this cast throws before any later view is checked.
      ConstraintLayout perfectBottleShotReviewContainer = (ConstraintLayout) rootView;

      id = R.id.profile_image;
      ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_editor;
      ImageView profileImageEditor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImageEditor == null) {
        break missingId;
      }

      id = R.id.profile_image_non_note;
      ImageView profileImageNonNote = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImageNonNote == null) {
        break missingId;
      }

      id = R.id.rated_it;
      TextView ratedIt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratedIt == null) {
        break missingId;
      }

      id = R.id.review_note;
      TextView reviewNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewNote == null) {
        break missingId;
      }

      id = R.id.review_note_editor;
      TextView reviewNoteEditor = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewNoteEditor == null) {
        break missingId;
      }

      id = R.id.review_rating;
      Chip reviewRating = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (reviewRating == null) {
        break missingId;
      }

      id = R.id.review_rating_non_note;
      Chip reviewRatingNonNote = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (reviewRatingNonNote == null) {
        break missingId;
      }

      id = R.id.review_with_note_group;
      Group reviewWithNoteGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (reviewWithNoteGroup == null) {
        break missingId;
      }

      id = R.id.review_without_note_group;
      Group reviewWithoutNoteGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (reviewWithoutNoteGroup == null) {
        break missingId;
      }

      id = R.id.reviewed_by;
      TextView reviewedBy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewedBy == null) {
        break missingId;
      }

      id = R.id.reviewer;
      TextView reviewer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewer == null) {
        break missingId;
      }

      id = R.id.reviewer_non_note;
      TextView reviewerNonNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewerNonNote == null) {
        break missingId;
      }

      id = R.id.wine_editor_group;
      Group wineEditorGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (wineEditorGroup == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is passed twice, once as
      // rootView and once as perfectBottleShotReviewContainer.
      return new ItemPerfectBottleReviewBinding((ConstraintLayout) rootView, editorAtSoltator,
          editorName, perfectBottleShotReviewContainer, profileImage, profileImageEditor,
          profileImageNonNote, ratedIt, reviewNote, reviewNoteEditor, reviewRating,
          reviewRatingNonNote, reviewWithNoteGroup, reviewWithoutNoteGroup, reviewedBy, reviewer,
          reviewerNonNote, wineEditorGroup);
    }
    // Resolves the int ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields, which would break the @NonNull
    // promise on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
