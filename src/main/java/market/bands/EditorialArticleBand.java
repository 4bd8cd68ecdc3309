/*
 * Shows a single editorial article card in the market. load gets a shared EditorialRepository,
 * creating it lazily under a class lock, and forwards the fetched editorial to the callback, or
 * reports an error when none arrives. onBindViewHolder fills the card from a MerchandizingCampaign
 * item: optional headline, pitch and button text rendered as markdown, an optional top image,
 * click listeners and a band-shown event. openArticle opens the article screen with a
 * shared-element transition on the top image and logs the open action.
 */
package market.bands;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import com.squareup.picasso.Picasso;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.views.Util;

import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.ContentRenderer;
import app.listeners2.ClickActionListener;
import app.listeners2.ClickDispatcher2;
import app.market.MarketBandAdapter;
import app.vintage.ui.EditorialRepository;
import analytics.Analytics;
import network.callbacks.TaskCallback;

import java.io.IOException;

public class EditorialArticleBand extends MarketBandAdapter {
    public static final int DEFAULT_VALUE;
    public final FragmentActivity activity;

    static {
        DEFAULT_VALUE = 0;
    }

    public EditorialArticleBand(AdapterContext ctx, FragmentActivity activity) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.EDITORIAL_ARTICLE;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        EditorialRepository repository;
        // Creation runs under the class lock, so concurrent loads through this method end up with
        // a single repository instance.
        synchronized (EditorialRepository.class) {
            if (EditorialRepository.instance == null) {
                EditorialRepository.instance = new EditorialRepository();
            }
            repository = EditorialRepository.instance;
        }
        // The loaded article is handed to the band's callback; without one the band is not shown.
        repository.fetchEditorials(editorial -> {
            if (editorial != null) {
                callback.onProgress(editorial);
            } else {
                callback.onError();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ArticleViewHolder(createCardView(R.layout.market_editorial_article, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
        // The cast throws ClassCastException unless the item at this position is a
        // MerchandizingCampaign.
        final MerchandizingCampaign item = (MerchandizingCampaign) getItem(position);

        ((ViewGroup.MarginLayoutParams) articleHolder.itemView.getLayoutParams()).topMargin = Util.dpToPx(articleHolder.itemView.getContext(), 24.0F);

        // Listeners are set on every bind, so a recycled holder always acts on its current item.
        articleHolder.itemView.setOnClickListener(new ClickDispatcher2(this, item, articleHolder, 3));
        articleHolder.actionButton.setOnClickListener(new ClickActionListener(this, item, articleHolder, 4));

        // Hiding the header when there is no headline keeps a recycled holder from showing a
        // previous item's header.
        if (!TextUtils.isEmpty(item.headline)) {
            articleHolder.header.setVisibility(View.VISIBLE);
            ContentRenderer.renderMarkdownInto(articleHolder.header, item.headline);
        } else {
            articleHolder.header.setVisibility(View.GONE);
        }
        ContentRenderer.renderMarkdownInto(articleHolder.pitch, item.pitch);
        ContentRenderer.renderMarkdownInto(articleHolder.actionButton, item.actionButton);
        // The image request is made only when a mobile image URL exists.
        if (item.image != null && !TextUtils.isEmpty(item.image.mobile)) {
            Picasso.get().load(item.image.mobile).into(articleHolder.topImage, null);
        }
        // Fires on every bind, with the band position and the campaign id.
        trackBandShown(getCountSafely(), "Article ID", item.config.campaignId);
    }

    public final void openArticle(MerchandizingCampaign item, ImageView topImage) {
        Intent toArticle = new Intent();
        // The target screen is addressed by a class-name string inside this app's package, so
        // renaming that class is not caught at compile time.
        toArticle.setClassName(activity.getPackageName(), "com.soltator.activities.EditorialArticleActivity");
        // The whole campaign travels as an extra, which the putExtra overloads allow only for
        // Serializable or Parcelable values.
        toArticle.putExtra("merchandizing campaign", item);
        // The shared-element animation pairs views by transition name, so the target screen's
        // image needs the same name as topImage.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, topImage, ViewCompat.getTransitionName(topImage));
        activity.startActivity(toArticle, options.toBundle());
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                "Band type", "Today-editorial",
                "Article ID", item.config.campaignId,
                "Action", "Open article");
    }

    @Override
    public String getBandName() {
        return "Today-editorial";
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView topImage;
        public final TextView header;
        public final TextView pitch;
        public final TextView actionButton;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            topImage = (ImageView) itemView.findViewById(R.id.top_image);
            header = (TextView) itemView.findViewById(R.id.header);
            pitch = (TextView) itemView.findViewById(R.id.pitch);
            actionButton = (TextView) itemView.findViewById(R.id.action_button);
        }
    }
}
