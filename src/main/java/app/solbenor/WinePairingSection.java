/*
 * Shows food pairings and serving tips for a vintage. At construction the section clears the
 * inherited countEnabled flag when there are neither foods nor a tip. Serving tips are chosen by
 * wine type and set once, when the holder is created. Food rows are rebuilt on each bind from the
 * wine's food list and capped at five. getServingTips takes the type from the user's corrections
 * first, then from the user's local wine, then from the vintage's wine.
 */
package app.solbenor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;
import sections.SectionHost;

import java.util.List;

import soltator.web.app.R;

public class WinePairingSection extends ToggleCountAdapter {
    public final FragmentActivity activity;
    public final Vintage vintage;
    public final UserVintage userVintage;

    public WinePairingSection(SectionHost parent, FragmentActivity activity, Vintage vintage, UserVintage userVintage) {
        super(parent);

        this.activity = activity;
        this.vintage = vintage;
        this.userVintage = userVintage;

        // hasPairings uses the same food and tip lookups as binding, so this flag agrees with what
        // binding would show.
        if (!hasPairings()) {
            countEnabled = false;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {
        PairingHolder h = (PairingHolder) holder;
        List<Food> foods = getFoods();

        // With no foods, pairingView's visibility is not touched here, so it keeps whatever the
        // layout gives it.
        if (foods != null && !foods.isEmpty()) {
            h.pairingView.setVisibility(View.VISIBLE);
            // Removes rows from an earlier bind, so a rebind doesn't stack new rows on old ones.
            h.pairingsContainer.removeAllViews();

            // show at most five pairings
            int limit = 5;
            for (Food food : foods) {
                View row = LayoutInflater.from(h.pairingsContainer.getContext()).inflate(R.layout.food_pairing_row_item, h.pairingsContainer, false);
                ImageView foodImage = row.findViewById(R.id.food_image);
                TextView foodName = row.findViewById(R.id.food_name);
                foodImage.setImageResource(ViewUtils.getFoodDrawableLarge(food.getId()));
                foodName.setText(food.getName());
                h.pairingsContainer.addView(row);

                // The count is decremented, then checked. With 8 foods, limit goes from 5 to 0
                // over five rows and the loop then breaks; with 3 foods it ends at 2 without
                // breaking.
                limit--;
                if (limit == 0) {
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PairingHolder holder = new PairingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.food_pairing_layout, parent, false));

        // Tips start hidden and are shown only when the lookup gives a non-empty string.
        holder.servingTips.setVisibility(View.GONE);
        String tips = getServingTips(vintage, userVintage);
        if (!TextUtils.isEmpty(tips)) {
            holder.servingTips.setVisibility(View.VISIBLE);
            holder.servingTips.setText(tips);
        }

        return holder;
    }

    /**
     * The sources are checked in priority order: the user's local correction, the type of the
     * user's local wine, then the vintage's own wine. No type at all, or a type with no case
     * below, gives null.
     */
    public final String getServingTips(Vintage vintage, UserVintage userVintage) {
        WineType wineType = null;
        if (userVintage != null) {
            if (userVintage.getLocal_corrections() != null && userVintage.getLocal_corrections().getWine_type_id() != null) {
                wineType = userVintage.getLocal_corrections().getWine_type_id();
            } else if (userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getType_id() != null) {
                wineType = userVintage.getLocal_vintage().getLocal_wine().getType_id();
            }
        }
        // vintage is dereferenced without a check here and in getFoods, so the section requires a
        // non-null vintage.
        if (wineType == null && vintage.getLocal_wine() != null) {
            wineType = vintage.getLocal_wine().getType_id();
        }

        if (wineType != null) {
            switch (wineType) {
                case RED:
                    return activity.getString(R.string.red_wine_serving_tips);
                case WHITE:
                    return activity.getString(R.string.white_wine_serving_tips);
                case SPARKLING:
                    return activity.getString(R.string.champagne_serving_tips);
                case ROSE:
                    return activity.getString(R.string.rose_wine_serving_tips);
                case FORTIFIED:
                    return activity.getString(R.string.fortified_wine_serving_tips);
                case DESSERT:
                    return activity.getString(R.string.dessert_wine_serving_tips);
            }
        }
        return null;
    }

    public final List<Food> getFoods() {
        // Returns null when the vintage has no local wine. Callers treat null and an empty list
        // alike.
        return vintage.getLocal_wine() != null ? vintage.getLocal_wine().getFoodList() : null;
    }

    /**
     * True when there is at least one food or a non-empty tip.
     */
    public boolean hasPairings() {
        List<Food> foods = getFoods();
        String tips = getServingTips(vintage, userVintage);

        return (foods != null && !foods.isEmpty()) || !TextUtils.isEmpty(tips);
    }

    public static class PairingHolder extends RecyclerView.ViewHolder {
        public final View pairingView;
        public final LinearLayout pairingsContainer;
        public final TextView servingTips;

        public PairingHolder(View itemView) {
            super(itemView);

            pairingView = itemView.findViewById(R.id.food_pairing);
            pairingsContainer = itemView.findViewById(R.id.food_pairings_container);
            servingTips = itemView.findViewById(R.id.serving_tips);
        }
    }
}
