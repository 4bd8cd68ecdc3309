/*
 * Lists the user's rated wines of one wine style, whose id comes from the "style_id" extra.
 * onViewModelReady loads the style row, and onResume shows its varietal name as the title and its
 * regional name as the subtitle. The list is ordered by creation time and filtered by style, with
 * search, sort and filter off.
 */
package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.wine.filter.WineListType;

import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

public class MyWineStyleActivity extends BaseWineListActivity {
  public WineStyle wineStyle;
  public long styleId;

  @Override
  public String getListName() {
    return "My Wine Style";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean isSearchEnabled() {
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The style is null when the extras were missing or when load found no row; the action bar
    // then keeps its existing text.
    if (wineStyle != null) {
      // This goes through the override below, so the regional name becomes the subtitle, not the
      // title.
      setActionBarTitle(wineStyle.getRegional_name());
      String varietal = wineStyle.getVarietal_name();
      ActionBar actionbar = getSupportActionBar();
      if (actionbar != null) {
        actionbar.setTitle(varietal);
        ViewUtils.setActionBarTypeface(this);
      }
    }
  }

  @Override
  public void setActionBarTitle(String title) {
    ActionBar actionbar = getSupportActionBar();
    if (actionbar != null) {
      actionbar.setSubtitle(title);
      ViewUtils.setActionBarTypeface(this);
    }
  }

  @Override
  public WineListType getDefaultWineFilter() {
    return WineListType.WISHLISTED_WINES;
  }

  @Override
  public void onViewModelReady() {
    showSortAndFilter = false;

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // getLong returns 0 when the key is missing, and then load looks up id 0.
      styleId = bundle.getLong("style_id");
      wineStyle = DatabaseHelper.getWineStyleDao2().load(styleId);
    }
  }

  @Override
  public String getListIdentifier() {
    return "UV." + UserVintageDao.Properties.Created_at.columnName + " DESC";
  }

  @Override
  public String getSubtitle() {
    // Keeps only user vintages that have a review with a rating above zero and whose wine has this
    // style id.
    return "UV." + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL AND " + "R2." + ReviewDao.Properties.Rating.columnName + " > 0 AND " + "W." + WineDao.Properties.Style_id.columnName + "=" + styleId;
  }
}
