/*
 * Offers a mixed-case upsell banner when the cart holds exactly one item. enqueue looks up that
 * item's wine in the local database to get its style. It then asks the API synchronously for the
 * user's mixed cases with that style and price, keeps the first case and reports success; any gap
 * along the way reports an error instead. onBindViewHolder fills the banner from the kept case and
 * logs one banner-show event per tracker. getItemCount returns 0 while cartVisible is false,
 * hiding the row without dropping the loaded case.
 */
package app.elbevik;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import holders.BannerViewHolder;
import app.market.MarketBinder;
import app.network2.SessionManager;
import app.vintage.ui.MixedNorbeDex;
import app.vintage.ui.WineCardBinder;

import adapters.RowClickListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.TextUtils;
import com.soltator.views.databinding.MixedCaseBannerBinderBinding;

import sections.SectionHost;
import retrofit2.Response;
import network.callbacks.ResponseCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.Objects;

public class MixedCaseBand extends MarketBinder {
    public CartBackend cart;
    /**
     * Set to true once enqueue finishes, whether or not a case was found.
     */
    public boolean loaded;
    public MixedCase mixedCase;
    /**
     * Set only on success and never cleared here.
     */
    public boolean hasCase;
    public MixedNorbeDex impressionTracker = new MixedNorbeDex();
    // Set by MixedNorbeDex.updateCartView (shown while the cart has a case), which then notifies
    // the host adapter.
    public boolean cartVisible = true;
    /**
     * The same host passed to the superclass, kept in a field of its own.
     */
    public final SectionHost adapter;

    public MixedCaseBand(SectionHost host, FragmentActivity activity, CartBackend cart) {
        super(host);
        this.activity = activity;
        this.cart = cart;
        this.adapter = host;
    }

    @Override
    public int getItemCount() {
        return cartVisible ? super.getItemCount() : 0;
    }

    @Override
    public void enqueue(ResponseCallback cb) throws IOException {
        this.canceled = false;
        this.callback = cb;

        // A null item list, or a cart with zero or several items, skips the lookup and ends in
        // notifyError.
        if (cart != null && cart.items != null && cart.items.size() == 1) {
            CartItemBackend item = cart.items.get(0);
            if (item != null && item.vintage != null && item.vintage.wine != null) {
                // The wine is read from the local database, so a wine absent there or lacking a
                // style id also ends in an error.
                Wine wine = DatabaseHelper.getWineDao2().load(item.vintage.wine.getId());
                if (wine != null && wine.getStyle_id() != null) {
                    // execute() runs the request on the calling thread and blocks until the
                    // response arrives; an IOException propagates to the caller of enqueue.
                    Response<MixedCases> mCaseResp = SessionManager.getInstance().getApi().getUserMixedCases(CoreApplication.getUserId(),wine.getStyle_id(), null, item.price_id, null, null, null, null, null, null, null, null, null, null, null, SessionManager.getCountry4(), SessionManager.getStateCode()).execute();
                    if (mCaseResp.isSuccessful()) {
                        MixedCases response = mCaseResp.body();
                        MixedCase mCase = MixedNorbeDex.firstCase(response);
                        if (mCase != null) {
                            this.mixedCase = mCase;
                            this.loaded = true;
                            this.hasCase = true;
                            notifySuccess();
                            return;
                        }
                    }
                }
            }
        }
        // Reached on every path without a case; mixedCase keeps any earlier value.
        this.loaded = true;
        notifyError();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        MixedNorbeDex cache = this.impressionTracker;
        Objects.requireNonNull(cache);
        MixedCaseBannerBinderBinding binding = MixedCaseBannerBinderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BannerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder bh = (BannerViewHolder) holder;

        MixedNorbeDex cache = this.impressionTracker;
        FragmentActivity activity = this.activity;
        MixedCase mCase = this.mixedCase;
        Objects.requireNonNull(cache);
        // With no case, or an empty contents list, the holder is left as inflated.
        if (mCase != null && !mCase.contents.isEmpty()) {
            // The enabled flag makes the show event fire once per tracker rather than on every
            // rebind.
            if (!cache.enabled) {
                Analytics.getInstance().track(AnalyticsEvent.App_Banner_Show, "Banner", "mixed_case_upselling");
                cache.enabled = true;
            }

            MixedCaseItem item = mCase.contents.get(0).item;
            if (item != null) {
                PriceAvailabilityResponse.Price price = item.price;
                if (price != null) {
                    // The price shown is the whole case's totalPrice, formatted in the currency of
                    // the first content item's price. Without that price the text is not set.
                    bh.binding.price.setText(TextUtils.avgPriceFormatter(mCase.totalPrice, price.currency, CoreApplication.locale));
                }
            }
            bh.binding.mixedCaseView.setBottles(WineCardBinder.bottleImages(mCase));
            // RowClickListener receives action code 1 together with the case.
            bh.itemView.setOnClickListener(new RowClickListener("mixed_case_upselling", activity, mCase, 1));
        }
    }
}
