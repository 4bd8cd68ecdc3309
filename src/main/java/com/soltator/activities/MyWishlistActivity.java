/*
 * Shows the user's wishlist, newest wishlisted first, with search on, and adds a share action to
 * the menu. Sharing needs a network connection and an activity-visibility preference of all or
 * authorized. Otherwise it shows a privacy dialog, or a toast when offline, instead of opening
 * ShareWishlistActivity.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.wine.filter.WineListType;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.dialogfragments.NotificationDialogFragment;

import settings.NetworkUtils;

import soltator.web.app.R;

public class MyWishlistActivity extends BaseWineListActivity {

  @Override
  public String getListName() {
    return "My wishlist";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate, which must already have created wineListFragment and its
    // adapter; the adapter is then set to treat rows as wishlisted.
    wineListFragment.adapter.actionType = UserVintageUnified.ActionType.WAS_WISHLISTED;
  }

  @Override
  public boolean isSearchEnabled() {
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // This menu is inflated before super adds its own items, and returning true shows the menu.
    getMenuInflater().inflate(R.menu.wish_list_colection_rated, menu);
    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    final int itemId = item.getItemId();
    if (itemId == R.id.action_share) {
      if (NetworkUtils.isConnected()) {
        // The stored int is used as an index into UserVisibility.values(), and index 0 is used
        // when the preference is unset.
        UserVisibility visibilitySetting = UserVisibility.values()[CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility", 0)];

        if (!(UserVisibility.all.equals(visibilitySetting) || UserVisibility.authorized.equals(visibilitySetting))) {
          FragmentManager fm = getSupportFragmentManager();
          FragmentTransaction ft = fm.beginTransaction();
          // Any dialog already shown under this tag is removed in the same transaction, so
          // repeated taps leave only one dialog.
          Fragment fragment = getSupportFragmentManager().findFragmentByTag("notificationDialog");
          if (fragment != null) {
            ft.remove(fragment);
          }
          // Adds the transaction to the back stack, so back dismisses the dialog.
          ft.addToBackStack(null);
          DialogFragment tabActivity = NotificationDialogFragment.newInstance(getString(R.string.tooPrivateToShare), getString(R.string.changeYourPrivacySettingsToAnyone), 0);
          tabActivity.show(ft, "notificationDialog");
        } else {
          Intent intent = new Intent(this, ShareWishlistActivity.class);
          startActivity(intent);
        }
      } else {
        Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
      }
    } else {
      return super.onOptionsItemSelected(item);
    }
    // Only the share item reaches this line, and returning true marks it as handled.
    return true;
  }

  @Override
  public int getEmptyLayoutRes() {
    return R.layout.no_wines_wishlist;
  }

  @Override
  public WineListType getDefaultWineFilter() {
    return WineListType.WISHLISTED_WINES;
  }

  @Override
  public String getListIdentifier() {
    return "UV." + UserVintageDao.Properties.Wishlisted_at.columnName + " DESC";
  }

  @Override
  public String getSubtitle() {
    // Every row must have a wishlist time, and the search clause is appended after it.
    return "UV." + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL " + buildSearchClause();
  }
}
