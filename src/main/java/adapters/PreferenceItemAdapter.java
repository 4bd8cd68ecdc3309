/*
 * Adapter for one row of preferences. Each item shows a title looked up by object id and a
 * subtitle saying where the preference came from. Clicking an item reports the shared title and
 * the item's name to the callback, and the last item hides its divider.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import java.util.List;
import java.util.Map;

import app.explore.SuperCardType;

public class PreferenceItemAdapter extends RecyclerView.Adapter<PreferenceItemAdapter.PreferenceItemViewHolder> {
    public final Context context;
    public final String title;
    public final List<UserWinePreferenceBackend> preferences;
    public final Map<Long, String> titles;
    public final SuperCardType callback;

    public PreferenceItemAdapter(Context context, List<UserWinePreferenceBackend> preferences, Map<Long, String> titles, String title, SuperCardType callback) {
        this.context = context;
        this.preferences = preferences;
        this.titles = titles;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Null preferences count as an empty list.
        return preferences != null ? preferences.size() : 0;
    }

    @Override
    public void onBindViewHolder(final PreferenceItemAdapter.PreferenceItemViewHolder holder, int position) {
        final UserWinePreferenceBackend preference = preferences.get(position);

        // Ids missing from the map show an empty title.
        holder.titleView.setText(titles.containsKey(preference.objectId) ? titles.get(preference.objectId) : "");

        String subTitle = "";

        // Clearing first keeps a recycled holder from showing the previous subtitle when none of
        // the cases below match.
        holder.subTitleView.setText(subTitle);

        // Declared preferences take priority over source; otherwise the source decides, and
        // ratings split further by object type. A rating-based preference of any other type, or an
        // unmatched source, keeps the empty subtitle.
        if (TypeOf.DECLARED.equals(preference.typeOf)) {
            holder.subTitleView.setText(R.string.based_on_your_input);
        } else if (Source.RATINGS.equals(preference.source)) {
            if (ObjectTypeId.STYLE.equals(preference.objectTypeId)) {
                holder.subTitleView.setText(R.string.you_usually_like_this_style);
            } else if (ObjectTypeId.GRAPE.equals(preference.objectTypeId)) {
                holder.subTitleView.setText(R.string.you_usually_like_this_grape);
            } else if (ObjectTypeId.REGION.equals(preference.objectTypeId)) {
                holder.subTitleView.setText(R.string.you_usually_like_this_region);
            }
        } else if (Source.SCANS.equals(preference.source)) {
            holder.subTitleView.setText(R.string.from_your_scans);
        } else if (Source.LOOKUPS.equals(preference.source)) {
            holder.subTitleView.setText(R.string.from_your_searches);
        }

        // Passes titles.get directly, so an id missing from the map sends null even though the
        // view shows an empty string.
        holder.itemView.setOnClickListener(view -> callback.onClickSuperCard(title, titles.get(preference.objectId)));

        // Hides the divider under the last item while keeping its space: with 3 items, only
        // position 2 hides it.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public PreferenceItemAdapter.PreferenceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_list_item, parent, false);

        return new PreferenceItemViewHolder(view);
    }

    public class PreferenceItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subTitleView;
        public final View divider;

        public PreferenceItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.item_title);
            subTitleView = itemView.findViewById(R.id.item_sub_title);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
