/*
 * Holds the views of a full-screen progress layout as final references set once by the
 * constructor: a title, a message, an image and a frame container under a constraint root. Callers
 * reach each view through these fields without any lookups.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.views.databinding.ProgressBarFullscreenBinding;

public final class FullscreenProgressBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout container;

  /**
   * A nested binding, not a view; the progress bar's own views are reached through it.
   */
  @NonNull
  public final ProgressBarFullscreenBinding progressBinding;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageView;

  public FullscreenProgressBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView titleView, @NonNull FrameLayout container,
      @NonNull ProgressBarFullscreenBinding progressBinding, @NonNull ImageView imageView,
      @NonNull TextView messageView) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.container = container;
    this.progressBinding = progressBinding;
    this.imageView = imageView;
    this.messageView = messageView;
  }

}
