/*
 * Shows one tappable "more wines from this merchant" row for a cart. Nothing is fetched: enqueue
 * reports success at once because the content comes from the CartBackend given to the constructor.
 * Binding fills the row's text from the merchant name and attaches a MerchantLinkClickListener
 * that later reads this section's activity and backend.
 */
package app.elbevik;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.R;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;

import network.callbacks.ResponseCallback;
import app.market.MarketBinder;
import sections.SectionHost;

/**
 * Binder section holding the "more wines from this merchant" link for a cart.
 */
public class MerchantSection extends MarketBinder {

    public final FragmentActivity hostActivity;
    public CartBackend backend;

    public MerchantSection(SectionHost sectionBase, FragmentActivity hostActivity, CartBackend backend) {
        super(sectionBase);
        this.hostActivity = hostActivity;
        this.backend = backend;
    }

    @Override public void enqueue(ResponseCallback callback) {
        this.canceled = false;
        this.callback = callback;
        notifySuccess();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrowseMoreViewHolder vh = (BrowseMoreViewHolder) holder;

        // The merchant-specific text is set only when a merchant with a non-empty name exists;
        // otherwise the view keeps the text it already has. The click listener is attached in both
        // cases.
        if (backend.merchant != null && !TextUtils.isEmpty(backend.merchant.getName())) {
            vh.browseText.setText(hostActivity.getString(R.string.more_wines_from_merchant, backend.merchant.getName()));
        }
        vh.browseText.setOnClickListener(new MerchantLinkClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_more_from_this_merchant_binder, parent, false);
        return new BrowseMoreViewHolder(view);
    }

    public static class BrowseMoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView browseText;
        public BrowseMoreViewHolder(View itemView) {
            super(itemView);
            browseText = itemView.findViewById(R.id.browse_more_from_this_merchant);
        }

    }
}
