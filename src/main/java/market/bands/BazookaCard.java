/*
 * Shows merchandising campaigns as a market band, one campaign per item, in a layout with
 * background and foreground images and an optional headline. On bind the card sets the headline
 * colour, loads both images through Picasso, and shows or hides the headline. It attaches a
 * BazookaClickListener only when the campaign has a deeplink, and it reports the band as shown on
 * every bind.
 */
package market.bands;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import sections.AdapterContext;
import app.explore.SuperCardType;
import app.market.MarketBandAdapter;

public class BazookaCard extends MarketBandAdapter {
    public final Context context;

    public BazookaCard(AdapterContext dataSource, Context context) {
        super(dataSource);
        this.context = context;
    }

    /**
     * Looks up the three child views once, when the holder is created, so binds do not search the
     * view tree again.
     */
    public static class BazookaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView backgroundImage;
        public final ImageView foregroundImage;
        public final TextView messageView;

        public BazookaViewHolder(View v) {
            super(v);

            backgroundImage = (ImageView) v.findViewById(R.id.background);
            foregroundImage = (ImageView) v.findViewById(R.id.foreground);
            messageView = (TextView) v.findViewById(R.id.message);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = createCardView(R.layout.market_bazooka_intro, parent);
        return new BazookaViewHolder(view);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.BAZOOKA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BazookaCard.BazookaViewHolder holder = (BazookaViewHolder) viewHolder;

        // Assumes that every item this band holds is a MerchandizingCampaign.
        MerchandizingCampaign campaign = (MerchandizingCampaign) getItem(position);
        if (!TextUtils.isEmpty(campaign.headlineColor)) {
            // Color.parseColor throws on a string it cannot parse. That exception is swallowed,
            // and the text keeps whatever colour it already had.
            try {
                holder.messageView.setTextColor(Color.parseColor(campaign.headlineColor));
            } catch (Exception ignored) {
            }
        }

        // Picasso loads both images asynchronously. A null callback means load success or failure
        // is not observed.
        Picasso.get().load(campaign.cardBackgroundImage).into(holder.backgroundImage, null);
        Picasso.get().load(campaign.cardForegroundImage).into(holder.foregroundImage, null);
        if (TextUtils.isEmpty(campaign.headline)) {
            // Hidden here and set back to visible below when a recycled holder gets a headline.
            holder.messageView.setVisibility(View.GONE);
        } else {
            holder.messageView.setVisibility(View.VISIBLE);
            // The headline is treated as HTML, so markup in the campaign text renders as styled
            // text.
            holder.messageView.setText(Html.fromHtml(campaign.headline));
        }
        // The listener is set to null when there is no deeplink, so a recycled holder does not
        // keep an earlier campaign's click target.
        if (campaign.deeplink != null) {
            holder.itemView.setOnClickListener(new BazookaClickListener(this, campaign, position));
        } else {
            holder.itemView.setOnClickListener(null);
        }

        // Logs the band count and the headline on every bind, including rebinds of the same
        // position.
        trackBandShown(getCountSafely(), "Message", campaign.headline);
    }

    @Override
    public String getBandName() {
        return "Bazooka";
    }
}
