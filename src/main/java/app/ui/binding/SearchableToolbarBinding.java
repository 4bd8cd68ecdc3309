/*
 * Keeps direct references to the views of a toolbar with a search field, each assigned once in the
 * constructor: title, search icon, close and back buttons, a card, a divider and a scroll view
 * under a constraint root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public final class SearchableToolbarBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView backButton;

  /**
   * Takes fifteen views but keeps ten; icon, searchableToolbarContainer, searchArea, searchText
   * and searchContainer are accepted and not stored, so no field reaches them.
   */
  public SearchableToolbarBinding(@NonNull ConstraintLayout rootLayout, @Nullable ImageView icon,
      @NonNull NestedScrollView scrollView, @Nullable TextView title,
      @NonNull CoordinatorLayout searchableToolbarContainer, @NonNull ImageView closeButton,
      @NonNull RelativeLayout searchArea, @Nullable TextView searchText,
      @NonNull RelativeLayout searchContainer, @NonNull EditText searchField,
      @NonNull ImageView searchIcon, @NonNull CardView cardView, @NonNull Toolbar toolbar,
      @NonNull View divider, @NonNull ImageView backButton) {
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    // Copied unchecked from the @Nullable title argument, so titleView may hold null despite its
    // @NonNull mark.
    this.titleView = title;
    this.closeButton = closeButton;
    this.searchField = searchField;
    this.searchIcon = searchIcon;
    this.cardView = cardView;
    this.toolbar = toolbar;
    this.divider = divider;
    this.backButton = backButton;
  }

}
