/*
 * Keeps the flags sorted by name, along with a filtered list that the RecyclerView actually shows;
 * every position refers to that filtered list. Binding fills a row with the flag's name, its
 * remote value and any stored override. It picks a number or text keyboard depending on whether
 * the shown value parses as a long. Typed overrides go to a text watcher created for each holder,
 * and the reset button removes the flag's key from the preference source taken from the service
 * locator. Filtering swaps in a new filtered list and dispatches a DiffUtil result instead of a
 * full refresh.
 */
package app.wine.list;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.SourceProvider;
import app.feed.AppConfigManager;
import app.feed.AppPreferences;
import app.feed.FeatureFlag;
import app.feed.ConfigStore;

import com.soltator.CoreApplication;

import locator.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import soltator.web.app.R;

/**
 * Lists feature flags with their remote value and lets the user type an override per flag, backed
 * by the given ConfigStore; filtering narrows the shown rows by name.
 */
public class OverrideTweakAdapter extends RecyclerView.Adapter implements Filterable {
    public final FeatureFlag[] items;
    public final ConfigStore formatter;
    public List<FeatureFlag> filteredItems;
    public AppPreferences tweakStore;
    public boolean isBinding;

    public OverrideTweakAdapter(FeatureFlag[] items, ConfigStore formatter) {
        this.items = items;
        // Arrays.asList wraps the same array, so the sort on the next line also reorders this
        // list.
        filteredItems = Arrays.asList(items);
        // Sorts the caller's array in place by each flag's string form.
        Arrays.sort(items, Comparator.comparing(FeatureFlag::toString));
        this.formatter = formatter;
        SourceProvider sourceProvider = ServiceLocator.get(CoreApplication.instance, SourceProvider.class);
        this.tweakStore = sourceProvider.getSource();
    }

    public final FeatureFlag getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public Filter getFilter() {
        return new OverrideTweakFilter(this);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OverrideTweakViewHolder viewHolder = (OverrideTweakViewHolder) holder;
        // isBinding stays true while the fields are filled, which covers the setText on the
        // override input that fires its text watcher.
        isBinding = true;
        FeatureFlag item = filteredItems.get(position);

        viewHolder.nameText.setText(item.toString());
        // Only a flag whose value field is 1 shows the remote string; any other flag shows a fixed
        // notice.
        viewHolder.valueText.setText(item.value == 1
                ? AppConfigManager.getInstance().getRemoteString(item.toString())
                : "Please check on Split dashboard for actual value");
        viewHolder.overrideInput.setText(formatter.getTweak(item.toString()));

        try {
            // Example: a value of "30" parses, so the override gets a number keyboard, while
            // "true" or the notice throw and fall back to text.
            Long.parseLong(viewHolder.valueText.getText().toString());
            viewHolder.overrideInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } catch (Exception e) {
            viewHolder.overrideInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        isBinding = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_override_tweaks, parent, false);
        OverrideTweakViewHolder holder = new OverrideTweakViewHolder(view);

        holder.overrideInput.addTextChangedListener(new TweakTextWatcher(this, holder));
        // The position is read at click time because the holder may have moved since it was
        // created. notifyItemChanged rebinds the row so its override field is read from the store
        // again.
        holder.resetButton.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            FeatureFlag item = getItem(position);
            tweakStore.removeKey(item.toString());
            notifyItemChanged(position);
        });

        return holder;
    }

    public static class OverrideTweakFilter extends Filter {
        public final OverrideTweakAdapter adapter;

        public OverrideTweakFilter(OverrideTweakAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            final FilterResults oReturn = new FilterResults();
            final List<FeatureFlag> results = new ArrayList<>();
            // An empty query restores every flag. Otherwise a flag is kept when its name contains
            // the query, ignoring case; e.g. "ship" keeps "FAST_SHIPPING".
            if (TextUtils.isEmpty(charSequence)) {
                oReturn.values = Arrays.asList(adapter.items);
                oReturn.count = adapter.items.length;
            } else {
                for (FeatureFlag item : adapter.items) {
                    if (item.toString().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        results.add(item);
                    }
                }
                oReturn.values = results;
                oReturn.count = results.size();
            }
            return oReturn;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            final List<FeatureFlag> oldItems = adapter.filteredItems;
            adapter.filteredItems = (List<FeatureFlag>) filterResults.values;
            // The diff runs against the list that was shown before the swap, with moves detected,
            // so rows animate in place.
            DiffUtil.calculateDiff(new DiffCallback(adapter, oldItems, adapter.filteredItems), true).dispatchUpdatesTo(adapter);
        }
    }

    public static class OverrideTweakViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView valueText;
        public final EditText overrideInput;
        public final Button resetButton;

        public OverrideTweakViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.key_name);
            valueText = (TextView) itemView.findViewById(R.id.key_value);
            overrideInput = (EditText) itemView.findViewById(R.id.key_override);
            resetButton = (Button) itemView.findViewById(R.id.key_reset);
        }
    }
}
