/*
 * Builds a tabbed review section for one wine vintage. Its inner list holds three review pages in
 * this order: helpful, recent and friends'. Binding the header loads the vintage by its second id
 * and hands it to a request on a new single-thread executor. It also adds a scroll listener that
 * logs which page is showing and inflates the friends tab view. The review lists stay empty until
 * showReviews fills them.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.dispatch2.RequestRunnable;
import app.repository.ReviewRepository;
import app.wine.sections.FriendsReviewsSection;
import app.wine.sections.HelpfulReviewsSection;
import app.wine.sections.RecentSection;
import app.wine.sections.SectionListener;
import app.fragment.error.PostAdapterUpdate;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import sections.SectionHost;
import soltator.database.DatabaseHelper;

import java.util.concurrent.Executors;

import soltator.web.app.R;

public class FriendsVintageSection extends TabbedListAdapter {

    public static final int FRIENDS_TAB_INDEX = 0;

    public UserVintage userVintage;

    public final HelpfulReviewsSection friendsAdapter;
    public final RecentSection recentAdapter;
    public final FriendsReviewsSection friendsListAdapter;
    /**
     * firstId is the key for the wine review queries in showReviews. secondId loads the vintage in
     * bindHeader and becomes each page's vintageId.
     */
    public final VintageIdPair vintageIds;
    /**
     * When true, each bind also starts a new thread that runs PostAdapterUpdate for the holder.
     */
    public boolean shouldAnimate;
    /**
     * Replaced by a fresh inflation on each header bind. It is inflated with attachToRoot false,
     * so it is not added to holder.tabs here.
     */
    public View tabView;

    public static class VintageIdPair {
        public Long firstId;
        public Long secondId;
    }

    public FriendsVintageSection(
            SectionHost sectionListener,
            FragmentActivity activity,
            VintageIdPair vintageIds,
            UserVintage userVintage,
            SectionListener topListener
    ) {
        super(sectionListener, activity);
        this.vintageIds = vintageIds;
        friendsAdapter = new HelpfulReviewsSection(
                this.innerAdapter, topListener
        );
        recentAdapter = new RecentSection(
                this.innerAdapter, topListener
        );
        friendsListAdapter = new FriendsReviewsSection(
                this.innerAdapter, topListener
        );
        // The order of these adds fixes the band positions at 0, 1 and 2, and the scroll listener
        // maps the first visible position back to them.
        this.innerAdapter.bands.add(friendsAdapter);
        this.innerAdapter.bands.add(recentAdapter);
        this.innerAdapter.bands.add(friendsListAdapter);

        // Called last so that all three pages exist before the user vintage is forwarded to them.
        this.setUserVintage(userVintage);
    }

    @Override
    public void bindHeader(TabbedViewHolder holder, ViewGroup parent) {

        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageIds.secondId);
        // Only the request goes to the executor; the vintage was already loaded from the database
        // on the binding thread.
        Executors.newSingleThreadExecutor().execute(
                new RequestRunnable(
                        this,
                        vintage,
                        holder,
                        4
                )
        );

        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_TAB_CHANGE;
                // Logs only once scrolling settles, using the first visible position as an index
                // into bands. For example, position 2 is FriendsReviewsSection and logs "Friends",
                // position 1 logs "Recent", and position 0 (helpful) logs nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (RecyclerView.NO_POSITION != firstVisibleItemPosition) {
                        innerAdapter.bands.get(firstVisibleItemPosition);
                        if (innerAdapter.bands.get(firstVisibleItemPosition) instanceof FriendsReviewsSection) {
                            Analytics.getInstance().logEvent(event, "Tab", "Friends");
                        } else if (innerAdapter.bands.get(firstVisibleItemPosition) instanceof RecentSection) {
                            Analytics.getInstance().logEvent(event, "Tab", "Recent");
                        }

                    }

                }

            }
        });

        tabView = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.custom_tab_friends,
                        holder.tabs,
                        false
                );
    }

    @Override
    public void onBindViewHolder(TabbedViewHolder holder, int position) {
        // Refreshes the inner list on every bind so the pages show any reviews set since the last
        // bind.
        innerAdapter.notifyDataSetChanged();
        if (shouldAnimate) {
            new Thread(new PostAdapterUpdate(this, holder, 10)).start();
        }
    }

    public void setUserVintage(UserVintage userVintage) {
        this.userVintage = userVintage;
        friendsAdapter.setUserVintage(userVintage);
        recentAdapter.setUserVintage(userVintage);
        // The friends page keeps only the local id, and gets null when there is no user vintage.
        this.friendsListAdapter.userVintageId = userVintage != null ? userVintage.getLocal_id() : null;
    }

    /**
     * The wine's reviews as the header's request kept them: the helpful, the latest and the friends'
     * (each a page of the inner list, shown once it has them), then the section binds again.
     */
    public void showReviews() {
        friendsAdapter.reviews = ReviewRepository.getHelpfulReviewsForWine(vintageIds.firstId);
        recentAdapter.reviews = ReviewRepository.getLatestReviewsForWine(vintageIds.firstId);
        friendsListAdapter.reviews = ReviewRepository.getFollowingReviewsForWine(vintageIds.firstId, null);
        // All three pages share the vintage's second id and are marked expanded before the rebind.
        friendsAdapter.vintageId = recentAdapter.vintageId = friendsListAdapter.vintageId = vintageIds.secondId;
        friendsAdapter.expanded = recentAdapter.expanded = friendsListAdapter.expanded = true;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.review_tabs;
    }
}
