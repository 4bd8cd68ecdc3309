package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.databinding.FieldTypeListHeaderItemBinding;
import com.soltator.views.databinding.FieldTypeListItemBinding;

import soltator.web.app.R;

import java.util.List;
import java.util.Map;

/**
 * The choices of one address field: a title row, then one row per entry (each entry maps its key
 * to the text shown), the selected one checked. A tap returns the field key and the chosen key to
 * the caller (RESULT_OK, ARG_FIELD_KEY and ARG_SELECTED_KEY) and closes the list.
 */
public class FieldTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final boolean bottomSheet;
    public final String title;
    public final String fieldKey;
    public final List<Map<String, String>> entries;
    public final String selectedKey;

    public FieldTypeListAdapter(Activity activity, boolean bottomSheet, String title, String fieldKey, List<Map<String, String>> entries, String selectedKey) {
        this.activity = activity;
        this.bottomSheet = bottomSheet;
        this.title = title;
        this.fieldKey = fieldKey;
        this.entries = entries;
        this.selectedKey = selectedKey;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final FieldTypeListHeaderItemBinding binding;

        public HeaderViewHolder(FieldTypeListHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        public final FieldTypeListItemBinding binding;

        public EntryViewHolder(FieldTypeListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        return entries.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new HeaderViewHolder(FieldTypeListHeaderItemBinding.inflate(inflater, parent, false));
        }
        return new EntryViewHolder(FieldTypeListItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).binding.header.setText(title);
            ((HeaderViewHolder) holder).binding.subHeader.setVisibility(View.GONE);
            return;
        }
        FieldTypeListItemBinding binding = ((EntryViewHolder) holder).binding;
        Map.Entry<String, String> entry = entries.get(position - 1).entrySet().iterator().next();
        binding.key.setText(entry.getKey());
        binding.value.setText(entry.getValue());
        binding.imageView.setImageResource(R.drawable.checkmark);
        binding.imageView.setVisibility(entry.getKey().equals(selectedKey) ? View.VISIBLE : View.INVISIBLE);
        binding.getRoot().setOnClickListener(view -> {
            Intent result = new Intent();
            result.putExtra("ARG_FIELD_KEY", fieldKey);
            result.putExtra("ARG_SELECTED_KEY", entry.getKey());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        });
    }
}
