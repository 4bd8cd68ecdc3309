/*
 * Supplies a market band header that invites the user to add more items from one merchant, built
 * on the shared header binder and its view holder. The title and profile image come from the
 * public merchant field, and the background image comes from the data source's first vintage. load
 * reports an error straight away, so merchant and the data source's vintages must be filled in by
 * other code before the header is bound. An analytics show-band event is logged each time a view
 * holder is created.
 */
package market.bands;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import network.callbacks.TaskCallback;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.elbevik.R;
import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.ImageUriResolver;
import app.feed.SwitchingClickListener;
import app.listeners.ClickHandler;
import app.market.BaseMarketBinder;
import app.vintage.ui.HeaderPresenter;

import java.io.IOException;

public class AddMoreFromMerchantCard extends BaseMarketBinder {

    public static final int DEFAULT_ID = 0;

    public final FragmentActivity activity;

    public long merchantId;
    /**
     * Must be assigned before getTitle or getProfileImageUri runs, because both read it without a
     * null check.
     */
    public Merchant merchant;

    public AddMoreFromMerchantCard(AdapterContext dataSource, FragmentActivity activity) {
        super(dataSource);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.ADD_MORE_FROM_MERCHANT;
    }

    @Override
    public void load(TaskCallback callback) throws IOException {
        callback.onError();
    }

    @Override
    public HeaderPresenter.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderPresenter.HeaderViewHolder viewHolder = super.onCreateViewHolder(parent);
        // Tracked when the holder is created rather than on each bind, so rebinding a recycled
        // holder does not log the band again.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Complete your cart from merchant");
        return viewHolder;
    }

    @Override
    public String getBandName() {
        return "Complete your cart from merchant";
    }

    @Override
    public Uri getBackgroundImageUri() {
        // The data source must hold at least one vintage, because get(0) throws on an empty list.
        return ImageUriResolver.getBottleImageUri(dataSource.getVintages().get(0));
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.add_more_from_merchant_binder_title, merchant.getName());
    }

    @Override
    public Uri getProfileImageUri() {
        // Returns null unless the merchant has a wine image with a medium-square variation.
        // getProfileImageRes offers a placeholder drawable alongside it.
        if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_medium_square() != null)
            return merchant.getWineImage().getVariation_medium_square();
        else
            return null;
    }

    @Override
    public View.OnClickListener getProfileClickListener(ImageView view) {
        return new SwitchingClickListener(this, 12);
    }

    @Override
    public int getProfileImageRes() {
        return R.drawable.thumbnail_placeholder_square;
    }

    @Override
    public String getFooter() {
        return activity.getString(R.string.add_more_from_merchant_binder_footer);
    }

    @Override
    public View.OnClickListener getFooterClickListener(ImageView view) {
        return new ClickHandler(this, view, 19);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderPresenter.HeaderViewHolder headerHolder = (HeaderPresenter.HeaderViewHolder) viewHolder;
        // The cast holds because onCreateViewHolder above builds a HeaderViewHolder. Filling the
        // views is left to the inherited adapter.
        adapter.bind(headerHolder);
    }

    public interface Marker {}
}
