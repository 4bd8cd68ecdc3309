package com.soltator.profile;

import java.io.IOException;
import java.util.List;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import app.feed.AnalyticsScreen;
import soltator.web.app.R;
import winelist.WineListFragment;

/**
 * A user's wishlisted wines, a page at a time.
 */
public class WishlistFragment extends WineListFragment {

    @Override
    public AnalyticsScreen getFeedType() {
        return CoreApplication.getUserId() == userId ? AnalyticsScreen.MYPROFILE_WISHLIST : AnalyticsScreen.PROFILE_WISHLIST;
    }

    @Override
    public UserVintageUnified.ActionType actionType() {
        return UserVintageUnified.ActionType.WAS_WISHLISTED;
    }

    @Override
    public int emptyMessage() {
        return R.string.no_wishlisted_wines;
    }

    @Override
    public List<UserVintageBackend> fetchPage(long page) throws IOException {
        return apiService.getUserWishlist(userKey(), page, PAGE_SIZE).execute().body();
    }
}
