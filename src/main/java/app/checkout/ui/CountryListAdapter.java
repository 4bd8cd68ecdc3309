/*
 * Shows a selectable list of entries where each item is a map: the key is the code and the value
 * is the shown text, optionally with a flag image. onBindViewHolder fills each row and tints the
 * row whose key matches highlightedKey. The click listener set in onCreateViewHolder turns the
 * tapped row's key into an activity result and closes the activity. fieldType decides both whether
 * flags appear and which field the result belongs to.
 */
package app.checkout.ui;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;
import com.soltator.views.ViewUtils;

import java.util.List;
import java.util.Map;

import sections.SectionAdapter;
import sections.SectionHost;

public class CountryListAdapter extends SectionAdapter {

    public final FragmentActivity activity;
    public final String fieldType;
    public final String highlightedKey;

    public List<Map<String, String>> items;
    public final SectionHost listener;

    public CountryListAdapter(SectionHost listener, FragmentActivity activity, String fieldType, List<Map<String, String>> items, String highlightedKey) {
        super(listener);

        this.listener = listener;
        this.activity = activity;
        this.fieldType = fieldType;
        this.items = items;
        this.highlightedKey = highlightedKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FieldHolder popHolder = new FieldHolder(inflater
                .inflate(R.layout.field_type_list_item, parent, false));

        popHolder.itemView.setOnClickListener(viewHolder -> {

            final int position = popHolder.getAdapterPosition();

            // A holder that is no longer bound to a row reports NO_POSITION, so the tap is dropped
            // rather than indexing items with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            Map<String, String> stringMap = items.get(position);
            // Only the first key the map yields is used, and an empty map sends an empty code.
            String countryCode = "";
            for (String key : stringMap.keySet()) {
                countryCode = key;
                break;
            }
            // The chosen code goes back to the address form as the field list screens return it.
            android.content.Intent result = new android.content.Intent();
            result.putExtra("ARG_FIELD_KEY", fieldType);
            result.putExtra("ARG_SELECTED_KEY", countryCode);
            // RESULT_OK and the extras must be set before finish so the calling screen receives
            // them when this activity closes.
            activity.setResult(android.app.Activity.RESULT_OK, result);
            activity.finish();
        });

        return popHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FieldHolder popHolder = (FieldHolder) holder;

        Map<String, String> stringMap = items.get(position);

        // The default colour is reapplied on every bind because holders are recycled; without it,
        // a row reused from the highlighted position would keep the backdrop colour.
        int backgroundColor = ContextCompat.getColor(popHolder.itemView.getContext(), R.color.glass_bright);
        popHolder.itemView.setBackgroundColor(backgroundColor);

        // Each key is handled in turn, so with several keys the last key's label and flag stay on
        // the row, and any matching key turns on the highlight.
        for (String key : stringMap.keySet()) {
            // Logic for country code views
            if ("country".equals(fieldType)) {
                popHolder.flag.setVisibility(View.VISIBLE);
                Drawable flag = ViewUtils.getCountryFlagDrawable(activity, key);
                popHolder.flag.setImageDrawable(flag);
            } else {
                popHolder.flag.setVisibility(View.GONE);
            }

            // Set value
            popHolder.value.setText(stringMap.get(key));

            if (key.equals(highlightedKey)) {
                popHolder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.glass_backdrop));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public static class FieldHolder extends RecyclerView.ViewHolder {
        public ImageView flag;
        public TextView value;

        public FieldHolder(View view) {
            super(view);
            this.flag = (ImageView) view.findViewById(R.id.image_view);
            this.value = (TextView) view.findViewById(R.id.value);
        }
    }
}
