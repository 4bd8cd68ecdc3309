/*
 * RecyclerView adapter for a club's three preference rows, in the fixed order style, region,
 * grape. Row data comes from the public preferences map keyed by object type, which its owner
 * fills. Each bind looks up its row's type and shows the stored name and description, or a "no
 * preference" placeholder. It also wires a click that opens a search, style or edit screen,
 * passing on mode, title and club id. The loading flag keeps the three rows visible while the map
 * is still empty.
 */
package adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.elbevik.R;

import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;

public class IxdaTixPreferenceAdapter extends RecyclerView.Adapter<IxdaTixPreferenceAdapter.PreferenceViewHolder> {
    public static final int VIEW_TYPE_COUNT = 0;

    /**
     * Holds one entry per object type; putting a second item for the same type replaces the first.
     */
    public final Map<ObjectTypeId, PreferenceItem> preferences = new HashMap<>();
    public boolean loading;
    public TastingPagerAdapter.TastingTabType mode;
    public String title;
    public final long clubId;
    public Activity activity;

    public IxdaTixPreferenceAdapter(Activity activity, long clubId, TastingPagerAdapter.TastingTabType mode, String title) {
        this.activity = activity;
        this.clubId = clubId;
        this.mode = mode;
        this.title = title;
    }

    /**
     * Maps a row position to an object type: 1 is region, 2 is grape, and 0 or any other value is
     * style.
     */
    public final ObjectTypeId getObjectType(int position) {
        ObjectTypeId objectTypeId;

        switch (position) {
            case 1:
                objectTypeId = ObjectTypeId.REGION;
                break;
            case 2:
                objectTypeId = ObjectTypeId.GRAPE;
                break;
            default:
                objectTypeId = ObjectTypeId.STYLE;
                break;
        }

        return objectTypeId;
    }

    /**
     * Picks the row's action text by the same position mapping; hasValue selects the add wording,
     * otherwise the set wording.
     */
    public final int getPreferenceLabel(int position, boolean hasValue) {
        int strId;

        switch (position) {
            case 1:
                strId = hasValue ? R.string.wine_club_add_region_preference : R.string.wine_club_set_region_preference;
                break;
            case 2:
                strId = hasValue ? R.string.wine_club_add_grape_preference : R.string.wine_club_set_grape_preference;
                break;
            default:
                strId = hasValue ? R.string.wine_club_add_style_preference : R.string.wine_club_set_style_preference;
                break;
        }

        return strId;
    }

    @Override
    public int getItemCount() {
        int itemCount = 3;

        // Rows disappear only when nothing is stored and nothing is loading; while loading with an
        // empty map, all three rows show their placeholders.
        if (preferences.isEmpty() && !loading) {
            itemCount = 0;
        }

        return itemCount;
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder, int position) {
        // A type absent from the map gives null here, which selects the placeholder branch below.
        PreferenceItem preferenceItem = preferences.get(getObjectType(position));

        int iconRes;

        switch (getObjectType(position)) {
            case REGION:
                iconRes = R.drawable.ic_location_fill_20;
                break;
            case GRAPE:
                iconRes = R.drawable.ic_grape_fill_20;
                break;
            default:
                iconRes = R.drawable.ic_category_fill_20;
                break;
        }

        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);

        if (preferenceItem != null) {
            holder.nameView.setText(preferenceItem.name);
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.smoke));

            // An empty or null description falls back to the row's add or set label.
            if (TextUtils.isEmpty(preferenceItem.description)) {
                holder.moreView.setText(getPreferenceLabel(position, preferenceItem.hasValue));
            } else {
                holder.moreView.setText(preferenceItem.description);
            }

            holder.itemView.setOnClickListener(view -> {
                // Items with a value open search for that name. Other items open the style picker
                // for styles and the generic edit screen for other types; both are tagged with the
                // wine club source and this club id.
                if (preferenceItem.hasValue) {
                    holder.itemView.getContext().startActivity(FindWineSuperNova.getIntent(holder.itemView.getContext(), preferenceItem.name, preferenceItem.objectType, mode));
                } else {
                    if (ObjectTypeId.STYLE.equals(preferenceItem.objectType)) {
                        holder.itemView.getContext().startActivity(PreferenceStyleActivity.getIntent(holder.itemView.getContext(), preferenceItem.name, mode, null, title, Source.WINE_CLUB, clubId));
                    } else {
                        holder.itemView.getContext().startActivity(PreferenceEditActivity.getIntent(holder.itemView.getContext(), preferenceItem.name, mode, preferenceItem.objectType, true, null, title, Source.WINE_CLUB, clubId));
                    }
                }
            });
        } else {
            // Style text is the default so that position 0 and any unmatched position read as the
            // style placeholder, matching getObjectType.
            int strId = R.string.wine_club_no_style_preference;

            switch (position) {
                case 1:
                    strId = R.string.wine_club_no_region_preference;
                    break;
                case 2:
                    strId = R.string.wine_club_no_grape_preference;
                    break;
            }

            holder.nameView.setText(strId);
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.smoke_backdrop));
            holder.moreView.setText(getPreferenceLabel(position, false));

            // Reads the holder's position at click time rather than the bound position, so the
            // type follows the row if it has moved since binding.
            holder.itemView.setOnClickListener(view -> holder.itemView.getContext().startActivity(FindWineSuperNova.getIntent(holder.itemView.getContext(), mode, getObjectType(holder.getLayoutPosition()))));
        }
    }

    @Override
    public PreferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_preference, parent, false);

        return new PreferenceViewHolder(view);
    }

    public static class PreferenceViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView moreView;

        public PreferenceViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            moreView = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Row data for one preference: display name, whether a value is set, optional description text
     * and the object type it belongs to.
     */
    public static class PreferenceItem {
        public String name;
        public boolean hasValue;
        public String description;
        public ObjectTypeId objectType;

        public PreferenceItem(String name, boolean hasValue, String description, ObjectTypeId objectType) {
            this.name = name;
            this.hasValue = hasValue;
            this.description = description;
            this.objectType = objectType;
        }
    }
}
