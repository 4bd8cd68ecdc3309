/*
 * Holder for a merchant offer card. The constructor inflates the card layout without attaching it
 * and builds an image transformation from radius 5 and the glass_backdrop color. It then looks up
 * the cart, price agent, buy button, alternate vintage, price message, badge, seller, location and
 * description views once, and stores the wine for later use.
 */
package app.tallelia;

import android.view.LayoutInflater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.views.FancyPriceView;

import androidx.core.content.ContextCompat;

import md.FilterOptions;
import md.ImageTransformation;

import com.squareup.picasso.Transformation;

import soltator.web.app.R;

public class VintageCardViewHolder extends RecyclerView.ViewHolder {

    public final View cartContainer;
    public final TextView cartWineCountView;

    public final View priceAgentContainer;
    public final TextView soltatorPriceAgentView;

    public final ImageView blueArrow;

    public final TextView nowPercentageLowerView;

    public final ImageView merchantLogo;

    public final FancyPriceView buyButton;

    public final View grapevineBrightView;

    public final View alternateVintagePriceMessageContainer;
    public final TextView alternateVintageView;

    public final TextView priceMessageView;

    public final ImageView percentageBadge;

    public final TextView soldByView;

    public final View locationContainer;
    public final TextView locationView;

    public final TextView merchantDescriptionView;

    /**
     * Built once per holder, so every image load on this card can reuse the same transformation
     * instance.
     */
    public final Transformation backdrop;

    /**
     * Public and mutable, unlike the view fields, so callers can replace the wine after
     * construction.
     */
    public Wine wine;

    public VintageCardViewHolder(ViewGroup parent, Wine wine) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.buying_option_vc_item, parent, false));

        // The options must be set before ImageTransformation is created from them: radius 5 and a
        // color resolved from the item view's context.
        FilterOptions options = new FilterOptions();
        options.setRadius(5.0f);
        Context context = itemView.getContext();
        // ContextCompat resolves the color resource to an ARGB int for the context's theme.
        options.setColor(ContextCompat.getColor(context, R.color.glass_backdrop));
        backdrop = new ImageTransformation(options);

        cartContainer = itemView.findViewById(R.id.wines_from_merchant_exist_in_shopping_cart_container);

        priceAgentContainer = itemView.findViewById(R.id.price_agent_container);
        blueArrow = itemView.findViewById(R.id.blue_arrow);

        nowPercentageLowerView = itemView.findViewById(R.id.now_percentage_lower);

        merchantLogo = itemView.findViewById(R.id.merchant_logo);

        buyButton = itemView.findViewById(R.id.vc_buy_button);

        alternateVintageView = itemView.findViewById(R.id.vc_alternate_vintage);

        priceMessageView = itemView.findViewById(R.id.vc_price_message);

        soldByView = itemView.findViewById(R.id.vc_sold_by);
        locationContainer = itemView.findViewById(R.id.vc_location_container);
        locationView = itemView.findViewById(R.id.vc_location);
        merchantDescriptionView = itemView.findViewById(R.id.vc_merchant_description);

        cartWineCountView = itemView.findViewById(R.id.cart_wine_count);

        alternateVintagePriceMessageContainer = itemView.findViewById(R.id.alternate_vintage_price_message_container);

        // The only lookup here with an explicit cast; the others rely on findViewById's generic
        // return type.
        percentageBadge = (ImageView) itemView.findViewById(R.id.percentage_badge);

        soltatorPriceAgentView = itemView.findViewById(R.id.soltator_price_agent);
        grapevineBrightView = itemView.findViewById(R.id.grapevine_bright);

        // Assigned last, after all view lookups; the constructor itself never reads it.
        this.wine = wine;
    }
}
