/*
 * Market band that shows one merchandizing mixed-case card. load builds a campaign with fixed case
 * parameters, fetches a matching mixed case on the calling thread and hands the campaign to the
 * callback through onProgress. onBindViewHolder later reads that campaign back with getItem and
 * fills the card from the campaign texts and the loaded case. fetchMixedCase is static, so other
 * code can reuse it with any CaseParameters. A campaign without a loaded case still reaches
 * binding, where the card's fields stay cleared but the band is still tracked as shown.
 */
package market.bands;

import retrofit2.Response;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.CaseParameters;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.views.FancyPriceView;
import com.soltator.views.MixedCaseBottlesView;
import com.soltator.views.PicassoHelper;

import java.io.IOException;

import app.explore.SuperCardType;
import app.vintage.ui.MixedNorbeDex;
import app.vintage.ui.WineCardBinder;
import sections.AdapterContext;
import app.network2.SessionManager;
import app.market.MarketBandAdapter;
import network.callbacks.TaskCallback;

public class MixedCaseMerchandizingItem extends MarketBandAdapter {

    public FragmentActivity activity;

    public MixedCaseMerchandizingItem(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.MERCHANDIZING_MIXED_CASE;
    }

    // Falls back to a default campaign for wine style 47
    @Override
    public void load(final TaskCallback callback) {
        // Only the style, the price bounds and an empty background image are set; every other
        // CaseParameters field stays unset and is sent as it is in the request.
        MerchandizingCampaign mockMerchandizingCampaign = new MerchandizingCampaign();
        mockMerchandizingCampaign.caseParameters = new CaseParameters();
        mockMerchandizingCampaign.caseParameters.wineStyleId = 47L;
        mockMerchandizingCampaign.caseParameters.minBottlePrice = 0f;
        mockMerchandizingCampaign.caseParameters.maxCasePrice = 1000f;
        // An empty background URL makes onBindViewHolder skip loading the background image.
        mockMerchandizingCampaign.cardBackgroundImage = "";
        // This runs the network request on the calling thread, so load must not be called
        // on the main thread.
        mockMerchandizingCampaign.loadedMixedCase = fetchMixedCase(mockMerchandizingCampaign.caseParameters);
        // The campaign is passed on even when fetchMixedCase returned null; binding then leaves
        // the card's fields cleared.
        callback.onProgress(mockMerchandizingCampaign);
    }

    /**
     * Blocking request for the user's mixed cases matching the parameters plus the session country
     * and state code. It returns the first case of a successful response, and null for null
     * parameters, an unsuccessful response or an IOException.
     */
    public static MixedCase fetchMixedCase(CaseParameters caseParameters) {
        if (caseParameters != null) {
            try {
                // Arguments are positional and must follow the order of the API method's
                // parameters; three of the slots are always sent as null.
                Response mixedCasesResponse =
                        SessionManager.getInstance().getApi().getUserMixedCases(
                                CoreApplication.getUserId(),
                                caseParameters.wineStyleId,
                                null,
                                null,
                                caseParameters.maxCasePrice,
                                caseParameters.minBottlePrice,
                                null,
                                caseParameters.offersOnly,
                                caseParameters.minRating,
                                caseParameters.merchantId,
                                caseParameters.wineTypeIds,
                                caseParameters.countryCodes,
                                caseParameters.grapeIds,
                                caseParameters.grapeFilter,
                                caseParameters.regionIds,
                                SessionManager.getCountry4(),
                                SessionManager.getStateCode()).execute();
                if (mixedCasesResponse.isSuccessful()) {
                    // The body is cast to MixedCases and reduced to a single case by
                    // MixedNorbeDex.firstCase.
                    return MixedNorbeDex.firstCase((MixedCases) mixedCasesResponse.body());
                }
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    @Override
    public String getBandName() {
        return "Merchandizing mixed case";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MixedCaseViewHolder holder = (MixedCaseViewHolder) viewHolder;
        MerchandizingCampaign merchandizingCampaign = (MerchandizingCampaign) getItem(position);
        // Every recycled holder is cleared first, so a view reused from an earlier campaign shows
        // no stale price, texts or shipping note when this campaign has no case.
        holder.priceView.reset();
        holder.whatsInTheCaseButton.setText(null);
        holder.heading.setText(null);
        holder.subHeading.setText(null);
        holder.shippingIncludedGroup.setVisibility(View.GONE);

        final MixedCase mixedCase = merchandizingCampaign.loadedMixedCase;
        if (mixedCase != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Each image is requested only when its URL is non-empty; fit waits until the view has
            // been measured, and centerInside keeps the whole image visible inside it.
            if(!TextUtils.isEmpty(merchandizingCampaign.cardBackgroundImage)){
                RequestCreator backgroundRequest = Picasso.get().load(merchandizingCampaign.cardBackgroundImage);
                backgroundRequest.fit();
                backgroundRequest.centerInside();
                backgroundRequest.into(holder.backgroundImage, null);
            }

            if(!TextUtils.isEmpty(merchandizingCampaign.cardForegroundImage)){
                RequestCreator foregroundRequest = Picasso.get().load(merchandizingCampaign.cardForegroundImage);
                foregroundRequest.fit();
                foregroundRequest.centerInside();
                foregroundRequest.into(holder.foregroundImage, null);
            }

            // The total is rounded up to a whole amount, so 149.2 shows as 150; the currency comes
            // from the first bottle, which means contents must not be empty.
            holder.priceView.setPrice((float) Math.ceil(mixedCase.totalPrice), mixedCase.contents.get(0).item.price.currency);
            holder.whatsInTheCaseButton.setText(merchandizingCampaign.actionButton);
            holder.heading.setText(merchandizingCampaign.headline);
            holder.subHeading.setText(merchandizingCampaign.subheader);
            holder.bottlesView.setBottles(WineCardBinder.bottleImages(merchandizingCampaign.loadedMixedCase));
            String caseBackgroundImage = merchandizingCampaign.caseBackgroundImage;
            // The case background URL is only handed to PicassoHelper.fetch and is not set on any
            // view here.
            if (caseBackgroundImage != null) {
                PicassoHelper.fetch(Uri.parse(caseBackgroundImage));
            }
            // One listener serves both the button and the whole card, so a tap on either takes the
            // same path.
            MixedCaseButtonListener mixedCaseButtonListener = new MixedCaseButtonListener(this, merchandizingCampaign);
            holder.whatsInTheCaseButton.setOnClickListener(mixedCaseButtonListener);
            holder.itemView.setOnClickListener(mixedCaseButtonListener);
            if(mixedCase.qualifyFreeShipping){
                // Country code us gets the shipping-included text and every other country the
                // free-shipping text; the group stays hidden unless the case qualifies.
                holder.shippingIncludedText.setText("us".equals(SessionManager.getCountry4()) ? R.string.shipping_included : R.string.free_shipping);
                holder.shippingIncludedGroup.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every bind, even when no case was loaded, with the campaign id read from the
        // campaign's config.
        trackBandShown(getCountSafely(), "Id", merchandizingCampaign.config.campaignId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout is inflated through createCardView, and the holder then caches its child
        // views.
        View view = createCardView(R.layout.market_merchandizing_mixed_case, parent);
        return new MixedCaseViewHolder(view);
    }

    /**
     * Caches the card's child views by id so binding needs no lookups; an id missing from the
     * layout leaves its field null.
     */
    public static class MixedCaseViewHolder extends RecyclerView.ViewHolder {
        public final Button whatsInTheCaseButton;
        public final TextView heading;
        public final TextView subHeading;
        public final ImageView backgroundImage;
        public final ImageView foregroundImage;
        public final MixedCaseBottlesView bottlesView;
        public final FancyPriceView priceView;
        public final TextView shippingIncludedText;
        public final Group shippingIncludedGroup;

        public MixedCaseViewHolder(View itemView) {
            super(itemView);
            whatsInTheCaseButton = itemView.findViewById(R.id.whats_in_the_case);
            heading = itemView.findViewById(R.id.heading);
            subHeading = itemView.findViewById(R.id.sub_heading);
            backgroundImage = itemView.findViewById(R.id.background);
            foregroundImage = itemView.findViewById(R.id.foreground);
            bottlesView = itemView.findViewById(R.id.mixed_case_view);
            priceView = itemView.findViewById(R.id.price);
            shippingIncludedText = itemView.findViewById(R.id.shipping_included_text);
            shippingIncludedGroup = itemView.findViewById(R.id.shipping_included_group);
        }
    }
}
