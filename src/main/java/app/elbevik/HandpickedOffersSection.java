/*
 * Shows a band of promotional offers for one merchant through a PromoOffersController. The
 * constructor gives the controller the activity and the merchant id as exploreId. enqueue starts
 * the controller's load and finishes through its listener, which stores the ready adapter and
 * reports success or reports an error. onCreateViewHolder inflates the offers layout, gives the
 * stored adapter to the wine list, binds the controller to the holder, sets the texts and logs the
 * band as shown with its position.
 */
package app.elbevik;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import java.io.IOException;

import adapters.ExploreResultsAdapter;
import analytics.Analytics;
import network.callbacks.ResponseCallback;
import sections.SectionHost;
import app.market.MarketBinder;
import app.vintage.ui.PromoOffersController;

public class HandpickedOffersSection extends MarketBinder {

    /**
     * Stays null until onOffersReady runs; a holder created before then gets a null adapter for
     * its wine list.
     */
    public ExploreResultsAdapter offersAdapter;
    public PromoOffersController offersLoader;

    public HandpickedOffersSection(SectionHost host, FragmentActivity activity, long merchantId) {
        super(host);
        this.offersLoader = new PromoOffersController();
        this.offersLoader.logTag = HandpickedOffersSection.class.getSimpleName();
        this.offersLoader.activity = activity;
        this.offersLoader.exploreId = merchantId;
        this.activity = activity;
    }

    /**
     * enqueue returns as soon as the load is started; the host learns the result only when a
     * listener method calls notifySuccess or notifyError.
     */
    @Override
    public synchronized void enqueue(ResponseCallback callback) throws IOException {
        canceled = false;
        this.callback = callback;
        // The sort mode is taken from getBandPosition(), the same value reported as the band
        // position in analytics.
        offersLoader.sortMode = this.getBandPosition();
        offersLoader.loadPromoOffers(new PromoOffersController.PromoOffersListener() {
            @Override
            public void onOffersReady(ExploreResultsAdapter ra) {
                HandpickedOffersSection.this.offersAdapter = ra;
                notifySuccess();
            }

            @Override
            public void onError() {
                notifyError();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PromoOffersController.PromoOffersViewHolder actionViewHolder = (PromoOffersController.PromoOffersViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PromoOffersController.PromoOffersViewHolder holder =
                new PromoOffersController.PromoOffersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.handpicked_soltator_offers_binder,
                        parent, false));
        holder.wines.setAdapter(offersAdapter);

        // The controller is bound after the adapter is set on holder.wines.
        offersLoader.bind(holder);
        holder.promosTitle.setText(R.string.handpicked_soltator_offers);
        // The subtitle is hidden; only the title and the show-all label receive text.
        holder.promosSubtitle.setVisibility(View.GONE);
        holder.showAll.setText(R.string.more_offers_from_this_merchant);

        // Fires every time a view holder is created, with getBandPosition() as the reported
        // position.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type",
                "Promo offers", "Position of the band", getBandPosition());
        return holder;
    }
}
