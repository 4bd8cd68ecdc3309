/*
 * One click listener carries out five unrelated tap actions, chosen by the integer given at
 * construction. The three untyped fields are cast inside each branch to the types that branch
 * expects. The constructor arguments must therefore match the case number, or the click fails with
 * a ClassCastException. Each branch either delegates to a method on the owner object or builds and
 * starts an Intent from the view's context.
 */
package app.listeners2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.Objects;

import analytics.Analytics;
import app.adapters.ReviewLoginCallback;
import cache.ObjectCache;
import app.click.ProfileHeaderAdapter;
import app.feed.LoginGate;
import app.solbenor.VintageDetailsAdapter;
import market.bands.EditorialArticleBand;

public final class ClickActionListener implements View.OnClickListener {
    public final int caseId;
    public final Object owner;
    public final Object subject;
    public final Object detail;

    /**
     * Arguments come in the order owner, subject, detail, then the case number; what each object
     * means depends on that case.
     */
    public ClickActionListener(Object owner, Object subject, Object detail, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.subject = subject;
        this.detail = detail;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            // Case 0: the owner is a reviews adapter, the subject is its view holder and the
            // detail is the review, all handed to LoginGate with the adapter's activity.
            case 0:
                ReviewsByTasteActivity.ReviewsAdapter adapter = (ReviewsByTasteActivity.ReviewsAdapter) this.owner;
                ReviewsByTasteActivity.ReviewsAdapter.ReviewViewHolder viewHolder = (ReviewsByTasteActivity.ReviewsAdapter.ReviewViewHolder) this.subject;
                ReviewBackend item = (ReviewBackend) this.detail;
                LoginGate.requireLogin(adapter.activity, new ReviewLoginCallback(viewHolder, view, item));
                return;
            case 1:
                VintageListAdapter listAdapter = (VintageListAdapter) this.owner;
                WineItemViewHolder holder = (WineItemViewHolder) this.subject;
                ReviewBackend reviewBackend = (ReviewBackend) this.detail;
                ObjectCache<Long, DealResponse> dealCache = VintageListAdapter.dealCache;
                Objects.requireNonNull(listAdapter);
                // The band type slot carries the list adapter's search query, the band position is
                // sent as null, and the layout label switches on hasPendingUpdate.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", listAdapter.searchQuery, "Action", "Tap on review", "Position in band", Integer.valueOf(holder.getAdapterPosition()), "Position of the band", null, "Layout", listAdapter.hasPendingUpdate ? "Perfect Bottles" : "Labels");
                Context context = holder.itemView.getContext();
                Long id = reviewBackend.activity.id;
                Intent intent = new Intent();
                // The target is named by a class string, not a class reference; the review's
                // activity id goes in activity_id, the same extra CommentFeedClickListener sends.
                intent.setClassName(context, "com.soltator.activities.CommentFeedActivity");
                intent.putExtra("activity_id", id);
                context.startActivity(intent);
                return;
            case 2:
                VintageDetailsAdapter detailsAdapter = (VintageDetailsAdapter) this.owner;
                Vintage vintage = (Vintage) this.subject;
                PriceAvailabilityBackend priceAvailability = (PriceAvailabilityBackend) this.detail;
                // Case 2 only forwards the vintage and its price availability to the details
                // adapter.
                detailsAdapter.openTalleLia(vintage, priceAvailability);
                return;
            case 3:
                ProfileHeaderAdapter.ExtendedInfoAdapter extendedInfoAdapter = (ProfileHeaderAdapter.ExtendedInfoAdapter) this.owner;
                RecyclerView.ViewHolder infoHolder = (RecyclerView.ViewHolder) this.subject;
                String extraInfo = (String) this.detail;
                Context infoContext = infoHolder.itemView.getContext();
                try {
                    if (!extraInfo.startsWith("http://") && !extraInfo.startsWith("https://")) {
                        extraInfo = "http://" + extraInfo;
                    }
                    Intent linkIntent = new Intent("android.intent.action.VIEW");
                    linkIntent.setData(Uri.parse(extraInfo));
                    infoContext.startActivity(linkIntent);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                EditorialArticleBand editorialArticleBand = (EditorialArticleBand) this.owner;
                MerchandizingCampaign campaign = (MerchandizingCampaign) this.subject;
                EditorialArticleBand.ArticleViewHolder articleHolder = (EditorialArticleBand.ArticleViewHolder) this.detail;
                Objects.requireNonNull(editorialArticleBand);
                // Default case: the article holder's top image view is passed along with the
                // campaign.
                editorialArticleBand.openArticle(campaign, articleHolder.topImage);
                return;
        }
    }
}
