/*
 * Lists the user's log entries related to one vintage, with the query chosen by the
 * VintageDetailType passed in the intent. onViewModelReady copies that type and the vintage, wine
 * and winery ids from the extras into fields. getListIdentifier and getSubtitle then build an
 * ORDER BY fragment and a WHERE fragment from those fields, using the UV, V and W table prefixes.
 * Sort and filter are turned off, and so is search for one type.
 */
package com.soltator.activities;

import android.os.Bundle;

import app.wine.filter.WineListType;

import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.views.ViewUtils;

public class MyLogRelatedWines extends BaseWineListActivity {
  /** Which log entries related to the vintage the list shows (the "arg_vintage_detail_type" extra). */
  public enum VintageDetailType {
    TYPE_LOG_OTHER_USER_VINTAGES, TYPE_LOG_OTHER_VINTAGES, TYPE_LOG_OTHER_WINES_SAME_WINERY, TYPE_LOG_WISHLIST_OTHER
  }

  /**
   * Each id stays 0 when its extra is absent, and getSubtitle writes it into the SQL text as a
   * plain number.
   */
  public long vintageId;
  public long wineId;
  public long wineryId;
  /**
   * Stays null when the type extra is missing; then getSubtitle returns an empty string and
   * getListIdentifier orders by creation time.
   */
  public VintageDetailType detailType;

  @Override
  public String getListName() {
    return "My Log Related Wines";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears the inherited titleEnabled flag; onResume sets the title itself from the "title"
    // extra.
    this.titleEnabled = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    String tittle;
    tittle=getIntent().getStringExtra("title");
    if (getSupportActionBar() != null) {
      this.getSupportActionBar().setTitle(tittle);
      ViewUtils.setActionBarTypeface(this);
    }
  }

  @Override
  public WineListType getDefaultWineFilter() {
    return WineListType.WISHLISTED_WINES;
  }

  @Override
  public boolean isSearchEnabled() {
    // Search is off only for the other-user-vintages type, whose WHERE fragment is also the only
    // one built without buildSearchClause. A null type leaves search on.
    return !VintageDetailType.TYPE_LOG_OTHER_USER_VINTAGES.equals(detailType);
  }

  @Override
  public void onViewModelReady() {
    showSortAndFilter = false;
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (bundle.containsKey("arg_vintage_detail_type")) {
        this.detailType = (VintageDetailType) bundle.getSerializable("arg_vintage_detail_type");
      }
      if (bundle.containsKey("VINTAGE_ID")) {
        this.vintageId = bundle.getLong("VINTAGE_ID");
      }
      if (bundle.containsKey("wine_id")) {
        this.wineId = bundle.getLong("wine_id");
      }
      if (bundle.containsKey("winery_id")) {
        this.wineryId = bundle.getLong("winery_id");
      }
    }
  }

  @Override
  public String getListIdentifier() {
    // Other vintages of the same wine are ordered by year, newest first; every other type, and a
    // null type, orders by creation time, newest first.
    if (VintageDetailType.TYPE_LOG_OTHER_VINTAGES.equals(detailType)) {
      return "V." + VintageDao.Properties.Year.columnName + " DESC";
    }
    return "UV." + UserVintageDao.Properties.Created_at.columnName + " DESC";
  }

  @Override
  public String getSubtitle() {
    // Example: TYPE_LOG_OTHER_VINTAGES with vintageId 42 and wineId 7 gives "UV.<vintage id
    // column> <> 42 AND V.<wine id column> = 7", followed by the search clause.
    if (VintageDetailType.TYPE_LOG_OTHER_USER_VINTAGES.equals(detailType)) {
      //All other user vintages related to the current vintage
      return "UV." + UserVintageDao.Properties.Vintage_id.columnName + " = " + vintageId;
    } else if (VintageDetailType.TYPE_LOG_OTHER_VINTAGES.equals(detailType)) {
      //All other vintages that belong to the current vintage's wine
      return "UV." + UserVintageDao.Properties.Vintage_id.columnName + " <> " + vintageId + " AND " + "V." + VintageDao.Properties.Wine_id.columnName + " = " + wineId + buildSearchClause();
    } else if (VintageDetailType.TYPE_LOG_OTHER_WINES_SAME_WINERY.equals(detailType)) {
      //All other wines that belong to the winery of the current vintage's wine
      return "V." + VintageDao.Properties.Wine_id.columnName + " <> " + wineId + " AND " + "W." + WineDao.Properties.Winery_id.columnName + " = " + wineryId + buildSearchClause();
    } else if (VintageDetailType.TYPE_LOG_WISHLIST_OTHER.equals(detailType)) {
      // Same as the other-vintages case, but it keeps only rows that have a wishlist time.
      return "UV." + UserVintageDao.Properties.Vintage_id.columnName + " <> " + vintageId + " AND " + "UV." + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL" + " AND " + "V." + VintageDao.Properties.Wine_id.columnName + " = " + wineId + buildSearchClause();
    }
    return "";
  }
}
