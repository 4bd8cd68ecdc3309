/*
 * Lists all of the user's wines, newest first, with search off. If the user has no user vintages
 * yet, the "first scan" text in the empty layout opens the camera capture screen.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.feed.UserVintageUris;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import soltator.web.app.R;

public class MyWinesActivity extends BaseWineListActivity {

  @Override
  public String getListName() {
    return "My wines";
  }

  /**
   * Public, static and non-final, so any code can change the ordering for every instance.
   */
  public static String orderByClause = "UV." + UserVintageDao.Properties.Created_at.columnName + " DESC";

  @Override
  public String getListIdentifier() {
    return orderByClause;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The click listener is attached only when the user has no user vintages.
    if (UserVintageUris.countByUser(CoreApplication.getUserId()) == 0) {
      ((TextView) findViewById(R.id.first_scan)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent i = new Intent(MyWinesActivity.this, CaptureCameraActivity.class);
          startActivity(i);
        }
      });
    }
  }

  @Override
  public int getEmptyLayoutRes() {
    return R.layout.no_wines_my_wines;
  }

  @Override
  public boolean isSearchEnabled() {
    return false;
  }
}
