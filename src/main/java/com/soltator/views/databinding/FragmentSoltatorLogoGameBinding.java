package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.R;

/**
 * Binding for fragment_soltator_logo_game: the gravity switch above the bouncing logo.
 */
public final class FragmentSoltatorLogoGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final SwitchCompat gravitySwitch;
  @NonNull
  public final View logoView;

  private FragmentSoltatorLogoGameBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.gravitySwitch = rootView.findViewById(R.id.gravity_switch);
    this.logoView = rootView.findViewById(R.id.logo_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoltatorLogoGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_soltator_logo_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentSoltatorLogoGameBinding((LinearLayout) root);
  }
}
