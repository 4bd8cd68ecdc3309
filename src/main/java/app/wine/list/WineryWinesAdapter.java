/*
 * Fills an expandable list on a winery screen: each group is a wine, and its children are that
 * wine's vintages, taken from the list at the same index in vintages. Both view methods read
 * merchant prices from the hosting WineryDetailsActivity, keyed by vintage id. A child row shows
 * its own price, while a group row aggregates the lowest and highest price of its vintages and
 * compresses their years into ranges. Divider visibility is split between the two views, so the
 * list is closed off below either the last collapsed group or the last child of the last group.
 */
package app.wine.list;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltator.CoreApplication;
import com.soltator.activities.WineryDetailsActivity;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.TextUtils;

import app.feed.CountryRepository;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import soltator.web.app.R;

public class WineryWinesAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<Wine> wines;
    /**
     * Parallel to wines: vintages.get(i) holds the children of wines.get(i), so both lists need
     * the same length and no null inner list.
     */
    public List<List<Vintage>> vintages;
    public LayoutInflater inflater;
    public NumberFormat priceFormat;

    public final String tag = WineryWinesAdapter.class.getSimpleName();

    public WineryWinesAdapter(Context context, List<Wine> wines, List<List<Vintage>> vintages) {
        this.context = context;
        this.wines = wines;
        this.vintages = vintages;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupFormat();
    }

    /**
     * Leaves context and inflater null, so only the counts and lookups work until those are set;
     * building a row needs both.
     */
    public WineryWinesAdapter() {
        wines = new ArrayList<>();
        vintages = new ArrayList<>();
        setupFormat();
    }

    /**
     * Despite its name, this format is used only for the wine rating in getGroupView. It gives one
     * fraction digit in the app locale and rounds ties down, so 4.25 shows as 4.2 while 4.26 shows
     * as 4.3.
     */
    public final void setupFormat() {
        priceFormat = DecimalFormat.getInstance(CoreApplication.locale);
        priceFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        priceFormat.setMinimumFractionDigits(1);
        priceFormat.setMaximumFractionDigits(1);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return vintages.get(groupPosition).get(childPosition);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View v, ViewGroup parent) {
        VintageViewHolder holder;
        final Vintage vintage = vintages.get(groupPosition).get(childPosition);
        String priceText = null;

        if ((v == null) || (v.getTag() == null)) {
            v = inflater.inflate(R.layout.winery_winevintage_layout, parent, false);
            holder = new VintageViewHolder();

            holder.shopArrow = v.findViewById(R.id.imgViewArrowShop);
            holder.topDivider = v.findViewById(R.id.divider1);
            holder.bottomDivider = v.findViewById(R.id.divider2);
            holder.separator = v.findViewById(R.id.divider);

            holder.yearText = (TextView) v.findViewById(R.id.vitageName_txt);
            holder.priceText = (TextView) v.findViewById(R.id.price_txt);
            holder.ratingText = (TextView) v.findViewById(R.id.avg_rating_txt);

            v.setTag(holder);

        } else {
            holder = (VintageViewHolder) v.getTag();
        }

        // Both dividers are reset before the cases below, because a recycled row may have shown
        // them for another position.
        holder.topDivider.setVisibility(View.GONE);
        holder.bottomDivider.setVisibility(View.GONE);

        // The separator sits between children, so the first child of each group has none.
        if (childPosition == 0) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        // divider1 closes each group under its last child. divider2 is added only after the last
        // child of the last group, taking the place of the group row's divider3 when the last
        // group is expanded.
        if (isLastChild) {
            holder.topDivider.setVisibility(View.VISIBLE);

            boolean isLastGroup = groupPosition == (getGroupCount() - 1);
            if (isLastGroup) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
        }

        holder.yearText.setText(vintage.getYear());

        // Loading the price to display
        holder.shopArrow.setVisibility(View.INVISIBLE);
        // A price appears only when the host is a WineryDetailsActivity holding a merchantPrices
        // entry for this vintage id. In shop markets, any price type listed in
        // PriceUtils.visibleTypes is shown together with the shop arrow. Elsewhere only the ppc
        // type is shown, and without the arrow. The currency stays null when the entry has no
        // market.
        if (context instanceof WineryDetailsActivity) {
            WineryDetailsActivity parentActivity = (WineryDetailsActivity) context;
            if (parentActivity.merchantPrices != null &&
                    parentActivity.merchantPrices.containsKey(vintage.getId())) {

                PriceAvailabilityBackend priceAvailability =
                        parentActivity.merchantPrices.get(vintage.getId()).availability;

                Currency currency;
                if (parentActivity.merchantPrices.get(vintage.getId()).market != null) {
                    currency = parentActivity.merchantPrices.get(vintage.getId()).market.currency;
                } else {
                    currency = null;
                }

                if (priceAvailability != null && priceAvailability.price != null) {
                    if (CountryRepository.isShopMarket()) {
                        if (PriceUtils.visibleTypes.contains(priceAvailability.price.type)) {
                            priceText = TextUtils.avgPriceFormatter(priceAvailability.price.amount, currency, CoreApplication.locale);
                            holder.shopArrow.setVisibility(View.VISIBLE);
                        }
                    } else if (PriceAvailabilityType.ppc.equals(priceAvailability.price.type)) {
                        priceText = TextUtils.avgPriceFormatter(priceAvailability.price.amount, currency, CoreApplication.locale);
                    }
                }
            }
        }

        if (priceText != null) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(priceText);
        } else {
            // INVISIBLE keeps the price slot's space in the row, unlike the group row, which
            // removes it.
            holder.priceText.setVisibility(View.INVISIBLE);
        }

        // The average is printed with String.valueOf rather than priceFormat, so 4.25 reads 4.25
        // here; a missing or zero average shows a dash.
        if (vintage.getLocal_statistics() != null &&
                vintage.getLocal_statistics().getRatings_average() != null &&
                vintage.getLocal_statistics().getRatings_average() > 0F) {

            String ratingScore = String.valueOf(vintage.getLocal_statistics().getRatings_average());
            holder.ratingText.setText(ratingScore);

        } else {
            holder.ratingText.setText(R.string.dash);
        }
        return v;
    }




    /**
     * Requires an inner list for every group index; an absent index throws instead of reporting
     * zero.
     */
    public int getChildrenCount(int groupPosition) {
        return vintages.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return wines.get(groupPosition);
    }

    public int getGroupCount() {
        return wines.size();
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
        WineViewHolder holder;
        Wine wine = wines.get(groupPosition);

        if ((v == null) || (v.getTag() == null)) {

            v = inflater.inflate(R.layout.winerywines_listitem, parent, false);

            holder = new WineViewHolder();
            holder.nameText = (TextView) v.findViewById(R.id.txtWineName);
            holder.vintageText = (TextView) v.findViewById(R.id.vintage_detailtxt);
            holder.priceText = (TextView) v.findViewById(R.id.price_detailtxt);
            holder.wineImage = (ImageView) v.findViewById(R.id.imgViewWineImage);
            holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
            holder.cellarCountText = (TextView) v.findViewById(R.id.cellar_count_textView);
            holder.wishListIcon = (ImageView) v.findViewById(R.id.wish_listed_imageview);

            holder.ratingText = (TextView) v.findViewById(R.id.avg_rating_txt);
            holder.topDivider = v.findViewById(R.id.divider1);
            v.findViewById(R.id.divider2);
            holder.bottomDivider = v.findViewById(R.id.divider3);

            v.setTag(holder);

        } else {
            holder = (WineViewHolder) v.getTag();
        }

        // divider1 is hidden only while the group is expanded and has vintages below it; collapsed
        // or empty groups keep it.
        if (isExpanded && vintages.get(groupPosition).size() > 0) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        boolean isLastGroup = groupPosition == (getGroupCount() - 1);
        // divider3 ends the list only under the last group while it is collapsed; when it is
        // expanded, the last child's divider2 does that instead.
        if (isLastGroup && !isExpanded) {
            holder.bottomDivider.setVisibility(View.VISIBLE);

        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }



        // Clears values a recycled row may still carry; the cellar count and wish-list icon are
        // not filled anywhere in this view, so they stay empty.
        holder.nameText.setText("");
        holder.vintageText.setText("");
        holder.cellarCountText.setText("");
        holder.wishListIcon.setImageDrawable(null);

        // Loading the wine general info
        holder.nameText.setText(wine.getName());

        final String dash = "-";
        // These are sentinels for the min/max scan: a vintage price lowers lowestPrice from
        // Float.MAX_VALUE and raises highestPrice from 0. For prices 12.5, none and 30, the scan
        // ends with 12.5 and 30.
        float lowestPrice = Float.MAX_VALUE;
        float highestPrice = 0F;
        List<String> yearsList = new ArrayList<>();
        // Reassigned for each vintage that has a merchantPrices entry, so it ends as the market
        // currency of the last such vintage, which may be null.
        Currency currency = null;

        for (Vintage vint : vintages.get(groupPosition)) {
            Float vintagePrice = null;

            // The cast has no check, so this view needs the context to be a WineryDetailsActivity,
            // unlike getChildView, which tests it first.
            WineryDetailsActivity parentActivity = (WineryDetailsActivity) context;
            if (parentActivity.merchantPrices != null &&
                    parentActivity.merchantPrices.containsKey(vint.getId())) {

                PriceAvailabilityBackend priceAvailability =
                        parentActivity.merchantPrices.get(vint.getId()).availability;

                if (parentActivity.merchantPrices.get(vint.getId()).market != null) {
                    currency = parentActivity.merchantPrices.get(vint.getId()).market.currency;
                } else {
                    currency = null;
                }

                if (priceAvailability != null && priceAvailability.price != null) {
                    if (CountryRepository.isShopMarket()) {
                        if (PriceUtils.visibleTypes.contains(priceAvailability.price.type)) {
                            vintagePrice = priceAvailability.price.amount;
                        }
                    } else if (PriceAvailabilityType.ppc.equals(priceAvailability.price.type)) {
                        vintagePrice = priceAvailability.price.amount;
                    }
                }
            }

            if ((vintagePrice != null) && (vintagePrice > highestPrice)) {
                highestPrice = vintagePrice;
            }
            if ((vintagePrice != null) && (vintagePrice < lowestPrice)) {
                lowestPrice = vintagePrice;
            }

            // Vintages without a year still count toward the price range but are left out of the
            // year text.
            if (android.text.TextUtils.isEmpty(vint.getYear())) {
                continue;
            }

            yearsList.add(vint.getYear());
        }

        // When no vintage has a price, the sentinel is reset to 0, which the price branch below
        // treats as no price.
        if (lowestPrice == Float.MAX_VALUE) {
            lowestPrice = 0F;
        }

        // This part displays years in the format:
        // 2017 - 2012, 2010, 2005, 2000 - 1990, 1987
        for (int i = 0, n = yearsList.size(); i < n; i++) {

            // Replaces the inner years of each run of consecutive years with null, keeping the
            // run's first and last year. Years are expected in descending order: a year at j stays
            // in the run while startYear minus it equals j - i, and it is nulled only if the next
            // year is exactly one lower as well. Integer.parseInt throws on null, so a null start,
            // or a year already nulled, ends the inner loop at once. For 2017, 2016, 2015, 2014,
            // 2012, this pass leaves 2017, null, null, 2014, 2012.
            String startYear = yearsList.get(i);
            int yearCount = 1;

            for (int j = i + 1; j < n; j++) {

                final String yearDecreased = yearsList.get(j);
                int year1Int;
                int year2Int;
                try {
                    year1Int = Integer.parseInt(startYear);
                    year2Int = Integer.parseInt(yearDecreased);
                } catch (NumberFormatException ex) {
                    break;
                }

                if ((year1Int - year2Int) == yearCount && (j + 1) < n) {
                    try {
                        int year3Int = Integer.parseInt(yearsList.get(j + 1));
                        if (year2Int - year3Int == 1) {
                            try {
                                yearsList.set(j, null);
                            } catch (NumberFormatException ex) {
                            }
                        }
                    } catch (NumberFormatException ex) {
                        // The following year is not a number, so this one is kept
                    }
                }
                yearCount++;
            }
        }
        // Collapses each run of nulls into one entry and turns it into a dash. Removing index i
        // and stepping i back rechecks the shifted list, so 2017, null, null, 2014, 2012 becomes
        // 2017, -, 2014, 2012.
        for (int i = 0, n = yearsList.size(); i < n; i++) {

            if (yearsList.get(i) == null) {

                if ( (i + 1) < n && yearsList.get(i + 1) == null ) {
                    yearsList.remove(i);
                    n--;
                    i--;
                } else {
                    yearsList.set(i, dash);
                }
            }
        }
        String vintageFrom = android.text.TextUtils.join(", ", yearsList);
        if (vintageFrom != null) {
            // Joining gives 2017, -, 2014, 2012, and this replacement turns it into 2017 - 2014,
            // 2012. Two consecutive years such as 2017, 2016 produce no null, so they stay listed
            // rather than ranged.
            vintageFrom = vintageFrom.replace(", -,", " -");
        }
        holder.vintageText.setText(vintageFrom);

        String priceText;
        // A range needs both ends to be non-zero and a currency to be set. Equal ends, as with a
        // single priced vintage, print one price instead of a range such as 12.5 - 30 in the
        // formatted form.
        if (lowestPrice != 0F && highestPrice != 0F && currency != null) {

            if (lowestPrice != highestPrice) {
                priceText =
                        TextUtils.avgPriceFormatter(
                                lowestPrice, currency, CoreApplication.locale)
                                + " - "
                                + TextUtils.avgPriceFormatter(
                                highestPrice, currency, CoreApplication.locale);
            } else {
                priceText =
                        TextUtils.avgPriceFormatter(
                                lowestPrice, currency, CoreApplication.locale);
            }
        } else {
            priceText = null;
        }

        if (priceText != null) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(priceText);

            // The price icon is attached only when there is a price and is removed otherwise, so a
            // recycled row does not keep it.
            holder.priceText.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.icon_tiny_price),
                    null,
                    null,
                    null);
        } else {
            holder.priceText.setVisibility(View.GONE);
            holder.priceText.setText("");
            holder.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The average is shown only with a positive ratings count, formatted through priceFormat
        // to one decimal.
        if (wine.getLocal_statistics() != null &&
                wine.getLocal_statistics().getRatings_count() != null &&
                wine.getLocal_statistics().getRatings_count() > 0 &&
                wine.getLocal_statistics().getRatings_average() != null) {

            String ratingScore = priceFormat.format(wine.getLocal_statistics().getRatings_average());
            holder.ratingText.setText(ratingScore);

        } else {
            holder.ratingText.setText(R.string.dash);
        }

        Uri imageUri = ImageUriResolver.getImageUri(wine.getWineImage());
        // Without a resolvable image, the placeholder is set directly, replacing any bitmap from a
        // recycled row.
        if (imageUri != null) {
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(imageUri);
            request.fit();
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.transform(PicassoHelper.transformationCornerRadiusFive);
            request.into(holder.wineImage, null);
        } else {
            holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }

        return v;
    }

    /**
     * Returning true lets clicks on vintage rows reach the list's child click listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class WineViewHolder {
        public ImageView wineImage;
        public TextView ratingText;
        public TextView nameText;
        public TextView vintageText;
        public TextView priceText;
        public TextView cellarCountText;
        public ImageView wishListIcon;
        public View topDivider;
        public View bottomDivider;
    }

    public static class VintageViewHolder {
        public TextView yearText;
        public TextView priceText;
        public TextView ratingText;
        public View topDivider;
        public View bottomDivider;
        public View shopArrow;
        public View separator;
    }
}
