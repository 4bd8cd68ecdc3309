/*
 * Gives typed access to the email field, password field and error text of the input_email_password
 * layout, whose root is a ConstraintLayout. Both inflate overloads create the view tree and pass
 * it to bind, and bind can also be called on a tree inflated elsewhere. bind looks up the three
 * children in a fixed order and builds the holder only when all are present; otherwise it throws.
 * A returned instance therefore never holds a null reference.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;

import androidx.viewbinding.ViewBindings;

public final class InputEmailPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayoutWithEditText tilEmail;

  @NonNull
  public final TextInputLayoutWithEditText tilPassword;

  @NonNull
  public final TextView tvError;

  private InputEmailPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayoutWithEditText tilEmail, @NonNull TextInputLayoutWithEditText tilPassword,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.tilEmail = tilEmail;
    this.tilPassword = tilPassword;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputEmailPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can take layout params from it. Attachment is
    // always refused here and done by hand below, so the returned root is the inflated view, not
    // the parent.
    View root = inflater.inflate(R.layout.input_email_password, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputEmailPasswordBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block to the error code after it. The block can
    // only finish normally through its final return.
    missingId: {
      id = R.id.til_email;
      TextInputLayoutWithEditText tilEmail = (TextInputLayoutWithEditText) ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayoutWithEditText tilPassword = (TextInputLayoutWithEditText) ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new InputEmailPasswordBinding((ConstraintLayout) rootView, tilEmail, tilPassword,
          tvError);
    }
    // getResourceName returns the qualified form package:type/entry, for example ending in
    // id/til_password when only that field is absent, so the message names the first missing view
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
