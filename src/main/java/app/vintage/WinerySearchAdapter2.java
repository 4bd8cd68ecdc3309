/*
 * Shows winery search results followed by one footer row, so the item count is the result count
 * plus one. Each winery row shows the name with the query highlighted, a location line built from
 * region and country with a flag, an optional wine count, and a click that returns that winery.
 * The footer shows a not-found message, naming the query only when there are no results, and an
 * add-wine button when the user vintage has a label scan. wineries and query are public fields the
 * caller replaces; the list starts empty, leaving only the footer.
 */
package app.vintage;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.usercorrections.R;
import com.soltator.views.ViewUtils;

import locale.LocaleProvider;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WinerySearchAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Winery> wineries = Collections.emptyList();
    public final FragmentActivity activity;
    public UserVintage userVintage;
    public String query;

    public WinerySearchAdapter2(AppCompatActivity activity, UserVintage userVintage) {
        this.activity = activity;
        this.userVintage = userVintage;
    }

    @Override
    public int getItemCount() {
        return wineries.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a winery row and type 1 the footer; with 3 wineries, positions 0 to 2 are type
        // 0 and position 3 is type 1.
        if (position < wineries.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            WineryViewHolder viewHolder = (WineryViewHolder) holder;
            Winery winery = wineries.get(position);
            Resources resources = viewHolder.itemView.getResources();
            Resources.Theme theme = viewHolder.itemView.getContext().getTheme();
            String name = winery.getName();
            // The query is lowercased with the app locale and searched for in the name as stored.
            String lowerQuery = query.toLowerCase(CoreApplication.locale);
            if (name.contains(lowerQuery)) {
                // highlight the part of the name that matches the query
                SpannableString highlighted = new SpannableString(name);
                // Only the first occurrence is coloured smoke and the rest of the name
                // smoke_light; for "casa del vino" and the query "Del", the span covers 5 to 8.
                int start = name.indexOf(lowerQuery);
                highlighted.setSpan(new ForegroundColorSpan(resources.getColor(R.color.smoke, theme)), start,
                        start + lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.wineryName.setText(highlighted, TextView.BufferType.SPANNABLE);
                viewHolder.wineryName.setTextColor(resources.getColor(R.color.smoke_light, theme));
            } else {
                viewHolder.wineryName.setText(name);
                viewHolder.wineryName.setTextColor(resources.getColor(R.color.smoke, theme));
            }
            // The location starts as the region name; the country code comes from the region, or
            // from the address when the region gives none.
            String location = winery.getLocal_region() != null ? winery.getLocal_region().getName() : null;
            Region region = winery.getLocal_region();
            String country = region != null ? region.getCountry() : null;
            if (TextUtils.isEmpty(country) && winery.getAddress() != null
                    && !TextUtils.isEmpty(winery.getAddress().country)) {
                country = winery.getAddress().country;
            }
            if (country != null) {
                // The code becomes a display name through a Locale built from the app language;
                // for example, "Napa Valley" with "US" gives "Napa Valley, United States" where
                // names resolve to English, and with no region the country name stands alone.
                String displayCountry = new Locale(LocaleProvider.getInstance().getLanguageCode(), country).getDisplayCountry();
                if (!TextUtils.isEmpty(location)) {
                    if (!TextUtils.isEmpty(displayCountry)) {
                        location = location + ", " + displayCountry;
                    }
                } else {
                    location = displayCountry;
                }
            }
            // An empty country hides the line with INVISIBLE, keeping its space; otherwise the
            // text and a flag drawable on the left are set.
            if (TextUtils.isEmpty(country)) {
                viewHolder.country.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.country.setVisibility(View.VISIBLE);
                viewHolder.country.setText(location);
                viewHolder.country.setCompoundDrawablesWithIntrinsicBounds(
                        ViewUtils.getCountryFlagDrawable(viewHolder.itemView.getContext(), country), null, null, null);
            }
            // The wine count appears only when statistics exist and the count is nonzero;
            // otherwise GONE removes the block's space.
            if (winery.getWineryStatistics() != null && winery.getWineryStatistics().getWines_count() != 0) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.wineCount.setText(String.valueOf(winery.getWineryStatistics().getWines_count()));
            } else {
                viewHolder.rightLayout.setVisibility(View.GONE);
            }
            // A new listener on each bind makes a recycled card return the winery it now shows.
            viewHolder.cardView.setOnClickListener(new WineryClickListener(viewHolder, winery, activity));
        } else {
            // The footer is bound only when there is a user vintage; otherwise it is left as
            // inflated.
            if (userVintage != null) {
                WineryHolder emptyViewHolder = (WineryHolder) holder;
                // The query is named only when the list is empty; "rosso" with no results gives
                // the not-found string followed by 'rosso', with the quoted part in smoke.
                String searchText = wineries.isEmpty() ? query : "";
                boolean hasLabelScan = userVintage.getLabelScan() != null;
                Resources resources = emptyViewHolder.itemView.getResources();
                Resources.Theme theme = emptyViewHolder.itemView.getContext().getTheme();
                if (!TextUtils.isEmpty(searchText)) {
                    String quoted = "'" + searchText + "'";
                    String message = activity.getResources().getString(R.string.we_did_not_find_any_winery) + " " + quoted;
                    SpannableString highlighted = new SpannableString(message);
                    int start = message.indexOf(quoted);
                    highlighted.setSpan(new ForegroundColorSpan(resources.getColor(R.color.smoke, theme)), start,
                            start + quoted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emptyViewHolder.titleView.setText(highlighted, TextView.BufferType.SPANNABLE);
                    emptyViewHolder.titleView.setTextColor(resources.getColor(R.color.smoke_light, theme));
                } else {
                    emptyViewHolder.titleView.setText(activity.getResources().getString(R.string.didnt_find_winery));
                    emptyViewHolder.titleView.setTextColor(resources.getColor(R.color.smoke, theme));
                }
                // The add-wine button appears only when the user vintage has a label scan.
                if (hasLabelScan) {
                    emptyViewHolder.addWineButton.setVisibility(View.VISIBLE);
                    emptyViewHolder.addWineButton.setOnClickListener(new AddWineClickListener(emptyViewHolder, activity));
                } else {
                    emptyViewHolder.addWineButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View type 0 inflates a winery card and any other type the footer holder.
        if (viewType == 0) {
            vh = new WineryViewHolder(parent);
        } else {
            vh = new WineryHolder(parent);
        }
        return vh;
    }
}
