/*
 * Shows a RecyclerView of QuickCompare entries, each a label scan matched or waiting to be matched
 * to a wine. getItemViewType refreshes the scan and picks the full wine card (0) when the scan has
 * a vintage, else the pending card (1); onCreateViewHolder and onBindViewHolder switch on that
 * type to build a WineViewHolder or MatchViewHolder and fill it from the scan, its vintage and
 * local database queries. Clicks go through onCompareClick, which opens vintage or label-scan
 * details on the hosting CompareWinesActivity, so the context must be that activity.
 */
package app.wine.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.tallelia.MatchViewHolder;
import app.tallelia.WineViewHolder;
import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;
import app.launch.ActivityLauncher;
import app.launch.VintageRowBinder;
import app.listeners2.WineCompareActivity;

import com.soltator.CoreApplication;
import com.soltator.activities.CompareWinesActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class QuickCompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Backing list assigned by callers; positions passed to the other methods index into it, and
     * getItemCount treats null as empty.
     */
    public List<QuickCompare> compares;

    /**
     * Type for a scan with a matched vintage; the literal 1 used below is the pending type.
     */
    public static final int VIEW_TYPE_WINE = 0; //matched vintage
    /**
     * Always prints one decimal and an optional integer digit, e.g. 4.0 gives "4.0" and 0.5 gives
     * ".5".
     */
    public DecimalFormat ratingFormat;
    public jobqueue.EventPoster listener;

    public QuickCompareAdapter(Context context, jobqueue.EventPoster listener) {
        this.context = context;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ratingFormat = new DecimalFormat("#.0");
        this.listener = listener;
    }

    /**
     * Returns null rather than throwing when position is past the end; a negative position still
     * throws from List.get.
     */
    public QuickCompare getCompare(int position) {
        if (position < compares.size())
            return compares.get(position);
        else
            return null;
    }

    /**
     * Linear scan returning the index of the first compare whose label id equals label_id, or -1
     * when none does; null entries and null ids are skipped before the Long is unboxed for
     * comparison.
     */
    public int findPositionByLabelId(long label_id) {
        int counter = 0;
        for (QuickCompare quickCompare : compares) {
            if (quickCompare != null && quickCompare.getLabel_id() != null &&
                    quickCompare.getLabel_id() == label_id) {
                return counter;
            }
            counter++;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return compares != null ? compares.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Refreshes the scan from the database before deciding, so a vintage matched since the
        // last bind switches the row to the wine layout; refresh errors are swallowed and the
        // cached scan is used.
        QuickCompare compare = getCompare(position);
        if (compare.getLabelScan() != null) {
            try {
                compare.getLabelScan().refresh();
            } catch (Exception ignored) {
            }
        }

        if (compare.getLabelScan() != null && compare.getLabelScan().getVintage() != null)
            return VIEW_TYPE_WINE;
        return 1;
    }

    /**
     * A null compare means the position no longer exists, so the whole list is redrawn and nothing
     * opens. Otherwise the compare and its scan are reloaded first, then type 0 opens vintage
     * details and type 1 opens label-scan details, both with request code 7 and with the compare
     * stored as the activity's currentCompare.
     */
    public final void onCompareClick(ImageView sharedImageView, int position) {
        final QuickCompare compare = getCompare(position);
        if (compare == null) {
            notifyDataSetChanged();
            return;
        }

        // The cast throws unless the adapter was built with a CompareWinesActivity as its context.
        final WineCompareActivity activity = (CompareWinesActivity) context;
        compare.refresh();
        if (compare.getLabelScan() != null) {
            try {
                compare.getLabelScan().refresh();
            } catch (Exception ignored) {
            }
        }
        final UserVintage userVintage;
        // getItemViewType refreshes the scan again, so the type reflects the state just loaded.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_WINE:
                //vintage
                activity.currentCompare = compare;
                VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
                launcher.setUserVintage(compare.getUserVintage());
                launcher.setVintageId(compare.getLabelScan().getVintage_id());
                launcher.setLabelScan(compare.getLabelScan());
                launcher.sharedView = sharedImageView;
                launcher.requestCode = 7;
                launcher.fromScreen = AnalyticsScreen.SCAN_CM;
                launcher.openVintageDetails();
                break;
            case 1:
                //empty item
                if (compare.getLabelScan() != null && (compare.getLabelScan().getMatch_status() != null && compare.getLabelScan().getMatch_status() != MatchStatus.Created ||
                        compare.getLabelScan().getUpload_status() != null)) {
                    activity.currentCompare = compare;
                    userVintage = compare.getUserVintage();

                    // When the compare has no linked user vintage but the scan names one, it is
                    // looked up by id, cached on the compare and persisted with update(), so later
                    // clicks skip the query; the details screen opens even when the lookup finds
                    // nothing, receiving null.
                    if (userVintage == null && compare.getLabelScan().getUser_vintage_id() != null) {
                        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        WhereCondition idCondition = UserVintageDao.Properties.Id.eq(compare.getLabelScan().getUser_vintage_id());
                        // Empty extra-condition array, so the query filters on the id alone.
                        WhereCondition[] moreConditions = new WhereCondition[0];
                        queryBuilder.where(idCondition, moreConditions);
                        UserVintage result = (UserVintage) queryBuilder.unique();

                        if (result != null) {
                            compare.setUserVintage(result);
                            compare.update();
                        }

                        ActivityLauncher.openLabelScanDetails(activity, compare.getLabelScan(),
                                result, sharedImageView, 7);

                    } else {
                        ActivityLauncher.openLabelScanDetails(activity, compare.getLabelScan(),
                                compare.getUserVintage(), sharedImageView, 7);
                    }

                }
                break;
        }
    }

    /**
     * Prefers the scan's own photo and falls back to the matched vintage's image when the photo
     * has no URI. Loads through Picasso with a placeholder, sized to fit the view and with rounded
     * corners; when neither image gives a URI, no load is made and only a warning is logged.
     */
    public final void loadLabelImage(QuickCompare compare, ImageView matchIcon) {
        WineImage labelWineImage = null;
        if (compare != null && compare.getLabelScan() != null) {
            labelWineImage = compare.getLabelScan().getWineImage();
        }
        Uri labelImageUri = null;
        if (labelWineImage != null && ImageUriResolver.getImageUri(labelWineImage) != null) {
            labelImageUri = ImageUriResolver.getImageUri(labelWineImage);
        } else if (compare != null && compare.getLabelScan() != null && compare.getLabelScan().getVintage() != null && compare.getLabelScan().getVintage().getWineImage() != null) {
            labelImageUri = ImageUriResolver.getImageUri(compare.getLabelScan().getVintage().getWineImage());
        }
        if (labelImageUri != null) {
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(labelImageUri);
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.fit();
            com.squareup.picasso.Transformation transformation = PicassoHelper.transformationCornerRadiusFive;
            request.transform(transformation);
            request.into(matchIcon, null);
        } else {
            Log.w("r", "No label !!");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final QuickCompare compare;
        // The type decides which holder class onCreateViewHolder built, so the casts below rely on
        // the same type being returned here.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_WINE:
                //binding data
                final WineViewHolder holder = (WineViewHolder) vh;
                compare = getCompare(position);
                // The listener captures the position at bind time.
                holder.card.setOnClickListener(new WineItemClickListener(this, holder, position));

                // Counts the current user's rows that have a wishlist time for this scan's vintage
                // id; any match shows the wishlist icon, and INVISIBLE keeps its layout space when
                // there is none.
                boolean isWishListed = false;
                if (compare != null && compare.getLabelScan() != null) {
                    QueryBuilder wishlistCondition = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                    WhereCondition[] moreConditions = {UserVintageDao.Properties.Wishlisted_at.isNotNull(),
                            UserVintageDao.Properties.Vintage_id.eq(compare.getLabelScan().getVintage_id())};
                    wishlistCondition.where(userCondition, moreConditions);
                    isWishListed = wishlistCondition.count() > 0;
                }
                holder.wishListedImageView.setVisibility(isWishListed ? View.VISIBLE : View.INVISIBLE);

                String wineAndVintage = "";
                if (compare != null && compare.getLabelScan() != null && compare.getLabelScan().getVintage() != null && compare.getLabelScan().getVintage().getLocal_wine() != null &&
                        !TextUtils.isEmpty(compare.getLabelScan().getVintage().getLocal_wine().getName())) {
                    wineAndVintage = compare.getLabelScan().getVintage().getLocal_wine().getName();
                }

                // Three outcomes: with a vintage that has a non-empty year, name and year are
                // combined through the wine_and_vintage string; with a vintage whose year is
                // empty, the plain name is kept; with no compare, scan or vintage, the text
                // becomes null and the view shows nothing.
                if (compare == null || compare.getLabelScan() == null || compare.getLabelScan().getVintage() == null || !TextUtils.isEmpty(compare.getLabelScan().getVintage().getYear()))
                    if (compare != null && compare.getLabelScan() != null && compare.getLabelScan().getVintage() != null) {
                        wineAndVintage = String.format(context.getString(R.string.wine_and_vintage), wineAndVintage,
                                compare.getLabelScan().getVintage().getYear() == null ? "" : compare.getLabelScan().getVintage().getYear());
                    } else
                        wineAndVintage = null;
                holder.wineNameView.setText(wineAndVintage);

                //display region and country
                String countryCode = null;
                String region = null;
                if (compare != null && compare.getLabelScan() != null) {
                    countryCode = ImageUriResolver.getCountry(compare.getLabelScan().getVintage());
                }
                if (compare != null && compare.getLabelScan() != null) {
                    region = ImageUriResolver.getRegionName(compare.getLabelScan().getVintage());
                }
                // The flag lookup receives the country code even when it is null.
                Drawable drawable = ViewUtils.getCountryFlagDrawable(context, countryCode);
                holder.regionCountryView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Builds "Region, Country" with the country shown in the app locale, e.g. region
                // Tuscany and code it give "Tuscany, Italy" in an English locale; either part
                // alone is shown without the comma, and the view is hidden when both are empty.
                StringBuilder regionAndCountry = new StringBuilder(50);
                if (!TextUtils.isEmpty(region)) {
                    regionAndCountry.append(region);
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    if (regionAndCountry.length() > 0) {
                        regionAndCountry.append(", ");
                    }
                    regionAndCountry.append(new Locale("", countryCode).getDisplayCountry(CoreApplication.locale));
                }
                if (regionAndCountry.length() > 0) {
                    holder.regionCountryView.setText(regionAndCountry.toString());
                    holder.regionCountryView.setVisibility(View.VISIBLE);
                } else {
                    holder.regionCountryView.setVisibility(View.GONE);
                }
                // The winery name comes from the user vintage's local vintage first, then from the
                // scan's vintage wine when that is empty.
                String wineryName = "";
                if (compare != null && compare.getUserVintage() != null) {
                    wineryName = ImageUriResolver.getWineryName(compare.getUserVintage().getLocal_vintage());
                }

                if (compare != null && compare.getLabelScan() != null && compare.getLabelScan().getVintage() != null &&
                        TextUtils.isEmpty(wineryName) && compare.getLabelScan().getVintage().getLocal_wine() != null
                        && compare.getLabelScan().getVintage().getLocal_wine().getLocal_winery() != null)
                    wineryName = compare.getLabelScan().getVintage().getLocal_wine().getLocal_winery().getName();

                holder.wineryNameView.setText(wineryName);

                // Median price formatted with the availability currency in the app locale; stays
                // null, clearing the view, when any link in the chain is missing.
                String avgPrice = null;
                if (compare != null && compare.getLabelScan() != null && compare.getLabelScan().getVintage_id() != null &&
                        compare.getLabelScan().getVintage().getPriceAvailability() != null && compare.getLabelScan().getVintage().getPriceAvailability().getMedian() != null) {
                    avgPrice = com.soltator.views.TextUtils.avgPriceFormatter(compare.getLabelScan().getVintage().getPriceAvailability().getMedian().getAmount(), compare.getLabelScan().getVintage().getPriceAvailability().getCurrency(), CoreApplication.locale);

                }
                holder.avgPriceView.setText(avgPrice);

                // The rating block shows only for a positive average; a zero or missing average
                // hides number, stars and count together. A positive average requires a non-null
                // ratings count, which also picks the plural form, e.g. 1 selects the singular.
                if (compare.getLabelScan().getVintage() != null && compare.getLabelScan().getVintage().getLocal_statistics() != null && compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() != null &&
                        compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() > 0.0f) {
                    holder.rateTextView.setText(ratingFormat.format(compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average()));
                    holder.rateTextView.setVisibility(View.VISIBLE);

                    holder.ratingBar.setRating(compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average());
                    holder.ratingBar.setVisibility(View.VISIBLE);

                    holder.ratingCountView.setText(context.getResources().getQuantityString(R.plurals.ratings_plural,
                            compare.getLabelScan().getVintage().getLocal_statistics().getRatings_count().intValue(),
                            compare.getLabelScan().getVintage().getLocal_statistics().getRatings_count()));
                    holder.ratingCountView.setVisibility(View.VISIBLE);
                } else {
                    holder.rateTextView.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ratingCountView.setVisibility(View.GONE);
                }
                // Same image fallback as the pending card.
                loadLabelImage(compare, holder.wineImageView);

                if (compare.getLabelScan() != null && compare.getLabelScan().getVintage() != null &&
                        compare.getLabelScan().getVintage().getLocal_wine() != null && compare.getLabelScan().getVintage().getLocal_wine().getFoodList() != null &&
                        !compare.getLabelScan().getVintage().getLocal_wine().getFoodList().isEmpty()) {

                    holder.foodDivider.setVisibility(View.VISIBLE);
                    holder.foodItems.setVisibility(View.VISIBLE);
                    holder.foodTitleView.setVisibility(View.VISIBLE);
                    // Views are cleared first because the holder may be reused from another row;
                    // then one image per pairing food is added in list order, with the medium
                    // drawable chosen by food id.
                    holder.foodItems.removeAllViews();//removing earlier added foods

                    for (Food food : compare.getLabelScan().getVintage().getLocal_wine().getFoodList()) {
                        int resource = ViewUtils.getFoodDrawableMedium(food.getId());

                        LinearLayout parent = holder.foodItems;
                        ImageView imageView = new ImageView(context);
                        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(resource);
                        parent.addView(imageView);
                    }
                } else {
                    holder.foodDivider.setVisibility(View.GONE);
                    holder.foodItems.setVisibility(View.GONE);
                    holder.foodTitleView.setVisibility(View.GONE);
                }
                View compareMenu = holder.overflowView;
                // The overflow listener is rebuilt on each bind so it acts on this row's compare.
                compareMenu.setOnClickListener(new CompareMenuListener(this, compareMenu, compare, holder));

                break;
            case 1:
                MatchViewHolder mHolder = (MatchViewHolder) vh;
                compare = getCompare(position);
                mHolder.card.setOnClickListener(new FilterItemClickListener(this, mHolder, position));
                loadLabelImage(compare, mHolder.wineImageView);
                // Status text order: a failed upload shows the error string, otherwise any match
                // status becomes a title through VintageRowBinder, and with neither, or with no
                // scan, the uploading text is shown.
                LabelScan scan = compare != null ? compare.getLabelScan() : null;

                if (scan != null &&
                        UploadStatus.Failed.equals(scan.getUpload_status())) {
                    mHolder.matchStatusView.setText(R.string.oops_error);
                } else if (scan != null && scan.getMatch_status() != null) {
                    VintageRowBinder.StatusMessage statusMessage = VintageRowBinder.statusMessage(mHolder.matchStatusView.getResources(), scan.getMatch_status(), scan);
                    mHolder.matchStatusView.setText(statusMessage.title);
                } else {
                    mHolder.matchStatusView.setText(R.string.uploading_photo_string);
                }
                View matchMenu = mHolder.overflowView;
                matchMenu.setOnClickListener(new CompareStatusMenuListener(this, matchMenu, compare, mHolder));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        RecyclerView.ViewHolder viewholder;
        // Any type other than 0 gets the pending layout, so type 1 and unexpected values share it.
        switch (viewType) {
            case VIEW_TYPE_WINE:
                //vintage
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.compare_wine_item, parent, false);
                viewholder = new WineViewHolder(view);
                break;
            default://empty
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.compare_wine_item_empty, parent, false);
                viewholder = new MatchViewHolder(view);
        }
        return viewholder;
    }
}
