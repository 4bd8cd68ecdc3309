package com.soltator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

/**
 * Test screen: the split-test percentiles this install drew (preferences "percentile-<test>",
 * see MerchandisingManager), each editable; an edit is stored at once (PercentileTextWatcher).
 */
public class OverridePercentileActivity extends BaseActivity {

    public PercentileAdapter adapter;

    /** One stored percentile: its preference key and value. */
    public static class PercentileItem {
        public final String key;
        public final int value;

        public PercentileItem(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_override_percentile);
        List<String> keys = new ArrayList<>();
        Map<String, ?> preferences = CoreApplication.instance.getPreferences().getAll();
        for (Map.Entry<String, ?> entry : preferences.entrySet()) {
            if (entry.getKey().startsWith("percentile-") && entry.getValue() instanceof Integer) {
                keys.add(entry.getKey());
            }
        }
        Collections.sort(keys);
        List<PercentileItem> items = new ArrayList<>();
        for (String key : keys) {
            items.add(new PercentileItem(key, (Integer) preferences.get(key)));
        }
        adapter = new PercentileAdapter(items);
        RecyclerView list = findViewById(R.id.override_percentile_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    public static class PercentileAdapter extends RecyclerView.Adapter<PercentileAdapter.ViewHolder> {
        public final List<PercentileItem> items;

        public PercentileAdapter(List<PercentileItem> items) {
            this.items = items;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView key;
            public final EditText value;

            public ViewHolder(View itemView) {
                super(itemView);
                key = itemView.findViewById(R.id.override_percentile_key);
                value = itemView.findViewById(R.id.override_percentile_value);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_override_percentile, parent, false));
            holder.value.addTextChangedListener(new PercentileTextWatcher(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PercentileItem item = items.get(position);
            holder.key.setText(item.key);
            holder.value.setText(String.valueOf(CoreApplication.instance.getPreferences().getInt(item.key, item.value)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
