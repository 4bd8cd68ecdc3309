/*
 * Binds layout vintage_comparison_wine_page, whose root is a CardView containing a RecyclerView, a
 * TextView named showAllVintagesAvailable and a CustomTabLayout. inflate creates and optionally
 * attaches the tree, then bind finds the three children by id and wraps them. If a child is
 * missing, bind throws a NullPointerException naming the first child it could not find.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.CustomTabLayout;
import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class VintageComparisonSolbeNorBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView showAllVintagesAvailable;

  @NonNull
  public final CustomTabLayout tabLayout;

  private VintageComparisonSolbeNorBinding(@NonNull CardView rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView showAllVintagesAvailable,
      @NonNull CustomTabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.showAllVintagesAvailable = showAllVintagesAvailable;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VintageComparisonSolbeNorBinding bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup break straight to the shared error path while id
    // keeps the id being searched. For example, a tree without a tab layout fails with the name of
    // R.id.tab_layout after the first two lookups succeed.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_all_vintages_available;
      TextView showAllVintagesAvailable = ViewBindings.findChildViewById(rootView, id);
      if (showAllVintagesAvailable == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The CardView cast happens only after the lookups, so a wrong root type surfaces here as
      // ClassCastException.
      return new VintageComparisonSolbeNorBinding((CardView) rootView, recyclerView,
          showAllVintagesAvailable, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VintageComparisonSolbeNorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VintageComparisonSolbeNorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout parameters here. With attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.vintage_comparison_wine_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
