/*
 * Click handler that opens NegativeSignalActivity for one card. It passes the card item, the
 * vintage, wine and price ids, the uuid and the band type as extras. It starts the screen for a
 * result with request code 9003, so SignalsActivity can tell this reply apart in onActivityResult.
 */
package app.market.handlers;

import android.content.Intent;
import android.view.View;

import com.soltator.elbevik.activities.NegativeSignalActivity;
import com.soltator.elbevik.activities.SignalsActivity;

import market.bands.SuperCardAdapter;

public final class NegativeSignalClickListener implements View.OnClickListener {
    public final SignalsActivity activity;
    public final String bandType;
    public final SuperCardAdapter.CardItem signalItem;
    public final long vintageId;
    public final long wineId;
    public final long priceId;
    public final String uuid;

    @Override
    public final void onClick(View it) {
        Intent intent = new Intent(this.activity, NegativeSignalActivity.class);
        // putExtra accepts the card item only as a Parcelable or Serializable, so its class must
        // stay one of those.
        intent.putExtra("super_card_model", this.signalItem);
        intent.putExtra("VINTAGE_ID", this.vintageId);
        intent.putExtra("wine_id", this.wineId);
        intent.putExtra("price_id", this.priceId);
        intent.putExtra("UUID", this.uuid);
        intent.putExtra("BAND_TYPE", this.bandType);
        this.activity.startActivityForResult(intent, 9003);
    }

    public NegativeSignalClickListener(SignalsActivity activity, SuperCardAdapter.CardItem signalItem, long vintageId, long wineId, long priceId, String uuid, String bandType) {
        this.activity = activity;
        this.signalItem = signalItem;
        this.vintageId = vintageId;
        this.wineId = wineId;
        this.priceId = priceId;
        this.uuid = uuid;
        this.bandType = bandType;
    }
}
