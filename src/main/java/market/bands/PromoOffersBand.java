/*
 * Shows hand-picked promo offers by handing the work to a PromoOffersController, built in the
 * constructor with this band's log tag and activity. load sets the controller's sort mode and
 * filter and asks it to load, then forwards the ExploreResultsAdapter it gets back through the
 * TaskCallback. onCreateViewHolder binds the controller to each new holder, and onBindViewHolder
 * sets the stored adapter on the holder's wine list.
 */
package market.bands;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import adapters.ExploreResultsAdapter;
import app.explore.SuperCardType;
import app.market.MarketBandAdapter;
import app.vintage.ui.PromoOffersController;
import sections.AdapterContext;
import network.callbacks.TaskCallback;

import java.io.IOException;

public class PromoOffersBand extends MarketBandAdapter {

    public PromoOffersController offers;

    public PromoOffersBand(AdapterContext context, FragmentActivity activity) {
        super(context);
        offers = new PromoOffersController();
        offers.logTag = PromoOffersBand.class.getSimpleName();
        offers.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.HANDPICKED_SOLTATOR_OFFERS;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        // The band's position in the section becomes the sort mode, so the same band placed
        // elsewhere can sort differently.
        offers.sortMode = getPositionInSection();
        offers.filter = SuperCardType.HANDPICKED_SOLTATOR_OFFERS;
        // The result arrives asynchronously, so load returns before onProgress or onError
        // is called.
        offers.loadCountry(new PromoOffersController.PromoOffersListener() {
            @Override
            public void onOffersReady(ExploreResultsAdapter wines) {
                callback.onProgress(wines);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PromoOffersController.PromoOffersViewHolder promoView = (PromoOffersController.PromoOffersViewHolder) holder;
        String logTag = offers.logTag;
        // The cast requires the item at this position to be the ExploreResultsAdapter that load
        // reported through onProgress.
        ExploreResultsAdapter wines = (ExploreResultsAdapter) getItem(position);
        promoView.wines.setAdapter(wines);

        trackBandShown(getPositionInSection());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PromoOffersController.PromoOffersViewHolder view = new PromoOffersController.PromoOffersViewHolder(inflate(R.layout.handpicked_soltator_offers_binder, parent));
        offers.bind(view);
        return view;
    }

    @Override
    public String getBandName() {
        return "Promo offers";
    }
}
