package app.market.handlers;

import com.soltator.elbevik.activities.FetchVintageInfoActivity;

/**
 * Injects the screen that fetches a vintage's info (FetchVintageInfoActivityBase hands it over once).
 */
public interface FetchVintageInfoListener {
    void onFetchVintageInfoOpened(FetchVintageInfoActivity activity);
}
