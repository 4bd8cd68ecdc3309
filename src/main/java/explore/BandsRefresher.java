package explore;

/**
 * Told on the main thread when VintageExploreLoader has loaded the explore bands or the top list
 * bands of a page, so the page can show them.
 */
public interface BandsRefresher {
    void onExploreBandsLoaded();

    void onTopListBandsLoaded();
}
