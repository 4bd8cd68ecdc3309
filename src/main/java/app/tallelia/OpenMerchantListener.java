/*
 * On click, makes sure the merchant is in the local database, saving a copy through MerchantStore
 * when loading its id finds nothing. It then opens ExploreResultsActivity with the merchant id as
 * the "merchant_id" extra, using the holder's item view context.
 */
package app.tallelia;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import app.feed.MerchantStore;

import java.util.Objects;

import soltator.database.DatabaseHelper;

public class OpenMerchantListener implements View.OnClickListener {
    public final VintageCardViewHolder holder;
    public final MerchantBackend merchant;

    public OpenMerchantListener(VintageCardViewHolder holder, MerchantBackend merchant) {
        this.holder = holder;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        MerchantBackend merchant = this.merchant;
        // Throws NullPointerException when built without a holder, before any database read or
        // write.
        Objects.requireNonNull(holder);
        // Store the merchant locally if it is not known yet
        if (DatabaseHelper.getMerchantDao2().load(merchant.getId()) == null) {
            MerchantStore.saveMerchant(merchant.getCopy());
        }
        Intent intent = new Intent(holder.itemView.getContext(), ExploreResultsActivity.class);
        intent.putExtra("merchant_id", merchant.getId());
        holder.itemView.getContext().startActivity(intent);
    }
}
