package com.soltator.elbevik.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.views.databinding.NegativeSignalFooterItemBinding;
import com.soltator.views.databinding.NegativeSignalListHeaderItemBinding;
import com.soltator.views.databinding.NegativeSignalListItemBinding;
import com.soltator.workers.SendSignalWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.model2.SignalHolder;
import app.vintage.ui.SignalTypeManager;
import market.bands.SuperCardAdapter;

/**
 * Asks why a suggested wine is not for the user (started for result 9003 from the signals screen
 * and the match explainer): a tap on a reason sends that negative signal for the wine, marks the
 * card with it as the positive button does, and closes with RESULT_OK.
 * Extras: super_card_model (CardItem, optional), VINTAGE_ID, wine_id, price_id, UUID, BAND_TYPE,
 * signal_params (HashMap, optional).
 */
public class NegativeSignalActivity extends BaseActivity {
    public static final SignalType.Name[] REASONS = {
            SignalType.Name.UWP_WINE_NEG, SignalType.Name.UWP_WINE_PRICE,
            SignalType.Name.UWP_WINE_REGION_NEG, SignalType.Name.UWP_WINE_TYPE};
    public static final int[] REASON_TEXTS = {
            R.string.negative_signal_dont_like_wine, R.string.negative_signal_too_expensive,
            R.string.negative_signal_region, R.string.negative_signal_wine_type};

    public SuperCardAdapter.CardItem cardItem;
    public long wineId;
    public long priceId;
    public String uuid;
    public String bandType;
    public HashMap<String, Object> signalParams;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negative_signal);
        cardItem = (SuperCardAdapter.CardItem) getIntent().getSerializableExtra("super_card_model");
        wineId = getIntent().getLongExtra("wine_id", -1L);
        priceId = getIntent().getLongExtra("price_id", -1L);
        uuid = getIntent().getStringExtra("UUID");
        bandType = getIntent().getStringExtra("BAND_TYPE");
        signalParams = (HashMap<String, Object>) getIntent().getSerializableExtra("signal_params");

        LinearLayout container = findViewById(R.id.negative_signal_container);
        LayoutInflater inflater = getLayoutInflater();
        NegativeSignalListHeaderItemBinding header = NegativeSignalListHeaderItemBinding.inflate(inflater, container, true);
        header.header.setText(R.string.negative_signal_title);
        header.subHeader.setText(R.string.negative_signal_subtitle);
        for (int i = 0; i < REASONS.length; i++) {
            final SignalType.Name reason = REASONS[i];
            NegativeSignalListItemBinding row = NegativeSignalListItemBinding.inflate(inflater, container, true);
            row.option.setText(REASON_TEXTS[i]);
            row.getRoot().setOnClickListener(view -> sendSignal(reason));
        }
        NegativeSignalFooterItemBinding.inflate(inflater, container, true);
    }

    /**
     * The wine comes from the card when there is one; the price and any caller parameters go with
     * the signal.
     */
    public void sendSignal(SignalType.Name reason) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                "Band type", bandType, "Action", "Signal-given", "Signal", reason);
        Map<String, Object> params = signalParams != null ? new HashMap<>(signalParams) : new HashMap<>();
        if (priceId != -1L) {
            params.put("price_id", priceId);
        }
        long signalWineId = cardItem != null && cardItem.vintage != null ? cardItem.vintage.getWine_id() : wineId;
        SignalInput signalInput = new SignalInput(reason, Long.valueOf(signalWineId), params.isEmpty() ? null : params);
        SendSignalWorker.enqueueSignal(signalInput);
        String key = cardItem != null ? cardItem.uuid : uuid;
        if (key != null) {
            SignalTypeManager.getInstance().signalNamesByKey.put(key, reason);
            EventBus.getDefault().postSticky(new SignalHolder(key, reason));
        }
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }
}
