/*
 * One click listener shared by four screens, where kind picks the branch and decides how the
 * untyped target, item and extra fields are cast. Kind 0 opens the comment feed for a review. Kind
 * 1 toggles a top-list vintage on the wishlist, checked against the local user-vintage table. Kind
 * 2 clears an explore search, and any other kind opens an editorial article.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.ArrayList;

import adapters.ExploreResultsAdapter;
import app.feed.DelayedDispatcher;
import app.feed.WishlistUpdater;
import app.wine.list.TopListAdapter;
import market.bands.EditorialArticleBand;
import org.greenrobot.greendao.query.QueryBuilder;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Only 0, 1 and 2 have their own cases, so every other value,
     * for example 3, runs the article branch.
     */
    public final int kind;
    /**
     * These are held as Object and cast only inside onClick, so each caller must pass the types
     * its kind's branch expects; a mismatch throws ClassCastException. For kind 1 they are the
     * TopListAdapter, its ViewHolder and the TopListItem.
     */
    public final Object target;
    public final Object item;
    public final Object extra;

    public ClickDispatcher2(Object target, Object item, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ReviewsByTasteActivity.ReviewsAdapter adapter = (ReviewsByTasteActivity.ReviewsAdapter) this.target;
                ReviewBackend review = (ReviewBackend) this.item;
                ArrayList colorMap = (ArrayList) this.extra;

                // The clicked review is stored on the owning activity before the comment feed is
                // started for result with request code 2004.
                adapter.activity.reviewBackend = review;
                Intent intent = new Intent(adapter.activityContext, CommentFeedActivity.class);
                intent.putExtra("activity_id", review.activity.id);
                intent.putExtra("color_map", colorMap);
                adapter.activity.startActivityForResult(intent, 2004);
                break;
            }

            case 1: {
                TopListAdapter adapter = (TopListAdapter) this.target;
                TopListAdapter.ViewHolder vh = (TopListAdapter.ViewHolder) this.item;
                TopListItem item = (TopListItem) this.extra;

                CheckedTextView wishlistCheck = vh.wishlistCheck;
                // With a null item or a null vintage the click changes nothing, not even the
                // cached state in wishlistedByVintageId.
                if (item != null && item.getVintage() != null) {
                    // The state before the flip decides the action: checked means remove from the
                    // wishlist, and unchecked means add.
                    if (wishlistCheck.isChecked()) {
                        QueryBuilder q = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        q.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                                UserVintageDao.Properties.Vintage_id.eq(item.getVintage().getId()),
                                UserVintageDao.Properties.Wishlisted_at.isNotNull());

                        UserVintage userVintage = null;
                        // After a non-zero count, the same three conditions are rebuilt with
                        // limit(1), so unique() sees at most one row.
                        if (q.count() > 0) {
                            q = DatabaseHelper.getUserVintageDao2().queryBuilder();
                            q.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                                    UserVintageDao.Properties.Vintage_id.eq(item.getVintage().getId()),
                                    UserVintageDao.Properties.Wishlisted_at.isNotNull());
                            q.limit(1);
                            userVintage = (UserVintage) q.unique();
                        }

                        // If no wishlisted row is found locally, the box stays checked and no
                        // update is sent.
                        if (userVintage != null) {
                            wishlistCheck.setChecked(false);
                            wishlistCheck.setText(R.string.wish_list);

                            new WishlistUpdater(userVintage).toggleWishlist();
                        }
                    } else {
                        wishlistCheck.setChecked(true);
                        wishlistCheck.setText(R.string.wish_listed);

                        // isChecked() is read after setChecked(true) above, so it passes true.
                        new WishlistUpdater(item.getVintage(), null, wishlistCheck.isChecked()).toggleWishlist();

                    }
                    // Records the box's final state per vintage id. After a removal that found no
                    // local row, this stores true.
                    adapter.wishlistedByVintageId.put(item.getVintage().getId(), wishlistCheck.isChecked());
                }
                break;
            }

            case 2: {
                ExploreResultsAdapter adapter = (ExploreResultsAdapter) this.target;
                ExploreResultsAdapter.FilterHeaderViewHolder holder = (ExploreResultsAdapter.FilterHeaderViewHolder) this.item;
                DelayedDispatcher delayedDispatcher = (DelayedDispatcher) this.extra;

                // Clears the field and the adapter's search history, then dispatches an empty
                // query with the flag set to true.
                holder.searchEditText.setText("");
                adapter.searchHistory.clear();
                delayedDispatcher.dispatch("", true);
                break;
            }

            default: {
                EditorialArticleBand band = (EditorialArticleBand) this.target;
                MerchandizingCampaign campaign = (MerchandizingCampaign) this.item;
                EditorialArticleBand.ArticleViewHolder holder = (EditorialArticleBand.ArticleViewHolder) this.extra;

                // The holder's top image view is passed to openArticle together with the campaign.
                band.openArticle(campaign, holder.topImage);
                break;
            }
        }
    }
}
