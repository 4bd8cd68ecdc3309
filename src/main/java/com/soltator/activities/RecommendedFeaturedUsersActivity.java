/*
 * Shows recommended users in a two-column grid fed by a paged list. The activity-scoped
 * UserListViewModel exposes two LiveData streams: the paged users go to the adapter through
 * submitList, and the load status goes to setStatus. A span lookup lets items of view type 0 fill
 * the whole row, while all other items take one cell each.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wine.list.UserPagingAdapter;

import com.soltator.views.ViewUtils;

import app.feed.InstanceHolder;

import app.viewmodel.tasks.UserListViewModel;

import soltator.web.app.R;

public class RecommendedFeaturedUsersActivity extends BaseActivity {
  /**
   * The view type that the span lookup below gives both columns, for example a full-width header
   * or status row.
   */
  public static final int DEFAULT_VIEW_TYPE = 0;

  public UserPagingAdapter featuredUsersAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recommended_featured_users);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
    ViewUtils.setActionBarTypeface(this);
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    InstanceHolder.getInstance();
    // A ViewModelProvider scoped to this activity returns the same view model after a
    // configuration change, so the paged data is not loaded again.
    UserListViewModel userListViewModel = new ViewModelProvider(this).get(UserListViewModel.class);
    featuredUsersAdapter = new UserPagingAdapter(this);
    // Both observers are tied to this activity's lifecycle, so updates arrive only while it is at
    // least started and stop when it is destroyed.
    userListViewModel.users.observe(this, pagedList -> featuredUsersAdapter.submitList(pagedList));
    userListViewModel.status.observe(this, status -> featuredUsersAdapter.setStatus(status));
    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        int type = featuredUsersAdapter.getItemViewType(position);
        // With 2 spans per row, a type-0 item takes 2 spans, a full row; any other type takes 1,
        // so two such items share a row.
        if (type == DEFAULT_VIEW_TYPE) return 2;
        return 1;
      }
    });
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setAdapter(featuredUsersAdapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebinds every visible row on return, so user data changed on another screen is shown again.
    featuredUsersAdapter.notifyDataSetChanged();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (android.R.id.home == item.getItemId()) {
      supportFinishAfterTransition();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
