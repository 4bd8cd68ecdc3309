package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.elbevik.R;

import java.util.List;

import holders.MerchantViewHolder;
import soltator.database.DatabaseHelper;

/**
 * The merchants kept on the device, one row each; a row opens that merchant's wines
 * (OpenMerchantClickListener).
 */
public class AllMerchantsActivity extends BaseActivity {
    public RecyclerView merchantList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_merchants);
        merchantList = findViewById(R.id.merchant_list);
        merchantList.setLayoutManager(new LinearLayoutManager(this));
        merchantList.setAdapter(new MerchantAdapter(this, DatabaseHelper.getMerchantDao2().loadAll()));
    }

    public static class MerchantAdapter extends RecyclerView.Adapter<MerchantViewHolder> {
        public final AllMerchantsActivity allMerchantsActivity;
        public final FragmentActivity activity;
        public final List<Merchant> merchants;

        public MerchantAdapter(AllMerchantsActivity activity, List<Merchant> merchants) {
            this.allMerchantsActivity = activity;
            this.activity = activity;
            this.merchants = merchants;
        }

        @Override
        public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MerchantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MerchantViewHolder holder, int position) {
            Merchant merchant = merchants.get(position);
            holder.merchantName.setText(merchant.getName());
            holder.itemView.setOnClickListener(new OpenMerchantClickListener(this, merchant, holder));
        }

        @Override
        public int getItemCount() {
            return merchants.size();
        }
    }
}
