/*
 * Builds a single taste-profile section for one user inside a sectioned list. The constructor
 * immediately runs loadPreferences, which fills the style, region and grape lists, the ranked
 * preferences and the wine-type ratios from local queries. getItemCount then reports one row if
 * any of those lists has data. onCreateViewHolder inflates the layout, creates the tab pager
 * adapter over itemsByType and wires the click listeners. onBindViewHolder fills the header, the
 * merged wine-type ratio bottle, the tab titles and the two achievement banners from the loaded
 * state; tabAdapter is shared between these two calls, so creation must come before binding.
 */
package app.wine.list;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.wine.AchievementType;
import adapters.WineTypeAdapter;
import analytics.Analytics;
import app.feed.CountryRepository;
import soltator.database.DatabaseHelper;
import databinding.TasteProfileBinding;
import market.WineStyleSelection;
import app.vintage.ui.PreferenceQueries;
import sections.SectionAdapter;
import sections.SectionHost;
import app.click.ProfileHeaderAdapter;
import app.click.UserProfileFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.models.WineTypeRatioModel;
import com.soltator.profile.TasteProfileAchievementsListActivity;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import soltator.web.app.R;

/**
 * Every bind reuses the data loaded at construction; refreshing it means calling loadPreferences
 * again on this instance.
 */
public class TasteProfileAdapter extends SectionAdapter {

    public final User user;
    public final FragmentActivity activity;
    public final ProfileHeaderAdapter.ProfileCallbacks callbacks;
    /**
     * LinkedHashMap keeps insertion order STYLE, REGION, GRAPE, and only non-empty lists are put
     * in; the map itself is handed to the pager adapter.
     */
    public final Map<ObjectTypeId, List<WineStyleSelection>> itemsByType = new LinkedHashMap<>();
    /**
     * Ranked style preferences, used only for the achievement counts in onBindViewHolder; it is
     * assigned by loadPreferences, which the constructor runs.
     */
    public List<WineStyleSelection> allPreferences;
    public List<WineStyleSelection> styles;
    public List<WineStyleSelection> regions;
    public List<WineStyleSelection> grapes;
    /**
     * Rows ordered by ratio descending, possibly with several rows for one wine type;
     * onBindViewHolder merges them before display.
     */
    public List<WineTypeRatioModel> wineTypeRatios = new ArrayList<>();

    public ObjectTypePagerAdapter tabAdapter;
    /**
     * Set once the profile-show event fires, so the event fires at most once per adapter instance
     * even though the section can be rebound.
     */
    public boolean profileViewTracked;

    /**
     * Loading runs synchronously here, so the database queries run on the thread that constructs
     * the adapter, and user must be non-null because loadPreferences calls user.getId().
     */
    public TasteProfileAdapter(User user, SectionHost host, FragmentActivity activity, ProfileHeaderAdapter.ProfileCallbacks callbacks) {
        super(host);
        this.user = user;
        this.activity = activity;
        this.callbacks = callbacks;
        loadPreferences();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {
        TasteProfileViewHolder viewHolder = (TasteProfileViewHolder) holder;

        // getItemCount is 1 only when at least one list has data, so the event is logged only for
        // a profile with content.
        if (!profileViewTracked && getItemCount() == 1) {
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ANOTHER_PROFILE_SCREEN_SHOW, "Band type", "Taste Profile");
            profileViewTracked = true;
        }

        // callbacks must really be a UserProfileFragment, or this cast throws ClassCastException.
        String updateImageUrl = ((UserProfileFragment) callbacks).getDisplayLogo();
        if (updateImageUrl != null) {
            // load the profile image with the round and the bordered transformation
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(updateImageUrl);
            // Picasso applies the two transformations in the order added, the profile
            // transformation first and the bordered one second, while fit and centerCrop size the
            // image to the target view.
            request.transform(PicassoHelper.profileTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileTransformation);
            request.into(viewHolder.binding.tasteProfileHeader.userProfileImage, null);
        } else {
            viewHolder.binding.tasteProfileHeader.userProfileImage.setImageResource(R.drawable.user_placeholder_round);
        }
        // Reset to GONE first because holders are reused; only featured users get the badge back.
        viewHolder.binding.tasteProfileHeader.badge.setVisibility(View.GONE);

        if (user != null && user.getIs_featured()) {
            viewHolder.binding.tasteProfileHeader.badge.setVisibility(View.VISIBLE);
            viewHolder.binding.tasteProfileHeader.badge.setImageResource(R.drawable.badge_big_featured);
        }

        //Wine type ratio
        if (wineTypeRatios.size() > 0) {
            viewHolder.binding.filledBottleGroup.setVisibility(View.VISIBLE);
            viewHolder.binding.filledBottleView.animate().alpha(1);
            viewHolder.binding.recyclerViewWineType.animate().alpha(1);

            List<WineTypeRatioModel> models = new ArrayList<>();
            boolean containsDeclared = false;

            // ratios of the same wine type are merged into one declared entry
            for (WineTypeRatioModel wineTypeRatioModel : wineTypeRatios) {
                // containsDeclared reflects only the incoming rows' TYPE_OF values; entries that
                // become DECLARED through merging do not set it.
                if (wineTypeRatioModel.getType().equalsIgnoreCase(TypeOf.DECLARED.name())) {
                    containsDeclared = true;
                }

                // Linear search for an entry already holding this wine type. For example, rows
                // (red 0.4), (white 0.3), (red 0.2) give models [red 0.6 DECLARED, white 0.3], and
                // the merged entry keeps red's first slot.
                int index = -1;
                if (!models.isEmpty()) {
                    int i = 0;
                    while (i < models.size()) {
                        if (wineTypeRatioModel.getWineType() == models.get(i).getWineType()) {
                            index = i;
                            break;
                        }
                        i++;
                    }
                }

                if (index >= 0) {
                    models.set(index, new WineTypeRatioModel(
                            wineTypeRatioModel.getWineType(),
                            wineTypeRatioModel.getRatio() + models.get(index).getRatio(),
                            TypeOf.DECLARED.name()));
                } else {
                    models.add(wineTypeRatioModel);
                }
            }


            // The two branches differ only in which "based on" text they show. Both show summary,
            // textBasedOn and edit only when the viewed user is the signed-in user, and hide them
            // otherwise.
            if (containsDeclared) {
                if (user != null && CoreApplication.getUserId() == user.getId()) {
                    viewHolder.binding.summary.setVisibility(View.VISIBLE);
                    viewHolder.binding.textBasedOn.setVisibility(View.VISIBLE);
                    viewHolder.binding.edit.setVisibility(View.VISIBLE);
                    viewHolder.binding.textBasedOn.setText(R.string.based_on_your_input);
                } else {
                    viewHolder.binding.summary.setVisibility(View.GONE);
                    viewHolder.binding.textBasedOn.setVisibility(View.GONE);
                    viewHolder.binding.edit.setVisibility(View.GONE);
                }
            } else {
                if (user != null && CoreApplication.getUserId() == user.getId()) {
                    viewHolder.binding.summary.setVisibility(View.VISIBLE);
                    viewHolder.binding.textBasedOn.setVisibility(View.VISIBLE);
                    viewHolder.binding.textBasedOn.setText(R.string.based_on_your_activity);
                    viewHolder.binding.edit.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.binding.summary.setVisibility(View.GONE);
                    viewHolder.binding.textBasedOn.setVisibility(View.GONE);
                    viewHolder.binding.edit.setVisibility(View.GONE);
                }
            }

            // The bottle view and the legend adapter receive the same merged list, so their
            // figures agree; the legend adapter is rebuilt on every bind.
            viewHolder.binding.filledBottleView.setWineTypePercentages(models);
            WineTypeAdapter wineTypeAdapter = new WineTypeAdapter(models, containsDeclared);
            viewHolder.binding.recyclerViewWineType.setAdapter(wineTypeAdapter);

        }

        //Wine styles, Regions, Grapes
        if (this.styles != null && this.styles.isEmpty()) tabAdapter.removeType(ObjectTypeId.STYLE);
        // A list that is empty removes its type from the pager, while a null list is skipped.
        if (this.regions != null && this.regions.isEmpty())
            tabAdapter.removeType(ObjectTypeId.REGION);
        if (this.grapes != null && this.grapes.isEmpty()) tabAdapter.removeType(ObjectTypeId.GRAPE);

        tabAdapter.notifyDataSetChanged();

        // Titles are applied by index, so tab i is expected to match key i in objectTypeMap's
        // iteration order.
        Set<ObjectTypeId> keys = tabAdapter.objectTypeMap.keySet();
        List<ObjectTypeId> keysList = new ArrayList<>(keys);
        for (int i = 0; i < keysList.size(); i++) {
            TabLayout.Tab tabAt = viewHolder.binding.tabs.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(getTabTitle(keysList.get(i)));
            }
        }
        // The tab strip is hidden when the pager adapter reports no pages.
        viewHolder.binding.tabs.setVisibility(tabAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

        // Top 10 in
        int styleCount = 0;
        String styleName = "";
        int soltatorRatingsCount = 0;
        int top10Count = 0;

        //filter the top 10 styles and split into two sections.
        for (WineStyleSelection p : allPreferences) {
            // The two buckets are exclusive. A preference whose style level has a ratings
            // threshold above 99 counts toward the ambassador banner, and the last such entry
            // supplies the name and threshold. Otherwise, a rank below 10 with at most 100 ratings
            // counts toward the country top-10 banner. For example, thresholds 150 then 200 give
            // styleCount 2, with the second entry's name and 200 shown.
            if (p.findStyleLevel() != null && p.findStyleLevel().getThresholds_ratings_count() > 99) {
                soltatorRatingsCount = p.findStyleLevel().getThresholds_ratings_count();
                styleCount++;
                styleName = p.findStyleLevel().getName();
            } else if (p.rank != null && p.rank < 10) {
                if (p.ratingsCount <= 100) {
                    top10Count++;
                }
            }
        }

        // The underline flag is ORed in, so applying it on every rebind changes nothing after the
        // first time.
        viewHolder.binding.viewAchievementAmbassador.tvStylesCount.setPaintFlags(viewHolder.binding.viewAchievementAmbassador.tvStylesCount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (styleCount > 0) {
            viewHolder.binding.achievementLayout.setVisibility(View.VISIBLE);
            viewHolder.binding.viewAchievementAmbassador.rootView.setVisibility(View.VISIBLE);
            viewHolder.binding.viewAchievementAmbassador.tvTitle.setText(styleName);
            // The subtitle wraps in parentheses the plural form chosen for the last matching
            // threshold.
            viewHolder.binding.viewAchievementAmbassador.tvSubtitle.setText(String.format("(%s)", activity.getResources().getQuantityString(R.plurals.x_ratings, soltatorRatingsCount, soltatorRatingsCount)));
            viewHolder.binding.viewAchievementAmbassador.tvStylesCount.setText(activity.getResources().getQuantityString(R.plurals.x_styles, styleCount, styleCount));
        }


        viewHolder.binding.viewAchievementCountryTop.tvStylesCount.setPaintFlags(viewHolder.binding.viewAchievementCountryTop.tvStylesCount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (top10Count > 0) {
            viewHolder.binding.achievementLayout.setVisibility(View.VISIBLE);
            viewHolder.binding.viewAchievementCountryTop.rootView.setVisibility(View.VISIBLE);
            // user and its address must be non-null here; the country value drives both the
            // localized name lookup and the flag drawable.
            String countryName = user.getAddress().country;
            viewHolder.binding.viewAchievementCountryTop.tvTitle.setText(activity.getString(R.string.top_ten_in_heading, CountryRepository.getCountryName(countryName)));
            viewHolder.binding.viewAchievementCountryTop.ivFlag.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, countryName));
            viewHolder.binding.viewAchievementCountryTop.tvStylesCount.setText(activity.getResources().getQuantityString(R.plurals.x_styles, top10Count, top10Count));
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;

        // Because of the else-if chain, the result is 1 when any of the four lists is non-empty
        // and 0 otherwise; the whole profile is one row.
        if (styles != null && !styles.isEmpty()) count++;
        else if (regions != null && !regions.isEmpty()) count++;
        else if (grapes != null && !grapes.isEmpty()) count++;
        else if (wineTypeRatios != null && !wineTypeRatios.isEmpty()) count++;

        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {


        // Runs once per holder; it also creates tabAdapter, so onBindViewHolder must not run before
        // this or tabAdapter is null.
        TasteProfileBinding tasteProfileBinding = TasteProfileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        TasteProfileViewHolder viewHolder = new TasteProfileViewHolder(tasteProfileBinding);

        // Compares the signed-in user id with the profiled user, so user must be non-null; only
        // the owner's own profile logs the band-show event at creation.
        if (CoreApplication.getUserId() == user.getId()) {
            viewHolder.binding.tasteProfileHeader.yourTasteProfile.setText(R.string.your_taste_profile);
            viewHolder.binding.seeYourTasteProfile.setVisibility(View.VISIBLE);
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.PROFILE_BAND_SHOW, "Band type", "Taste Profile", "Entry point", "Bottom");
        } else {
            viewHolder.binding.tasteProfileHeader.yourTasteProfile.setText(R.string.taste_profile);
            viewHolder.binding.seeYourTasteProfile.setVisibility(View.GONE);
            viewHolder.binding.tasteProfileHeader.yourTasteProfileDescription.setVisibility(View.GONE);
        }

        // Created per holder, so a newly created holder replaces the adapter any earlier holder
        // used, and binding then works on the latest one.
        tabAdapter = new ObjectTypePagerAdapter(activity, itemsByType, user);

        viewHolder.binding.pager.setAdapter(tabAdapter);

        final TabLayout tabs = viewHolder.binding.tabs;
        // The configure callback is empty; tab titles are filled in onBindViewHolder instead.
        new TabLayoutMediator(tabs, viewHolder.binding.pager, (tab, position) -> {

        }).attach();

        // Listeners are set once at creation; openAchievements decides at click time which screen
        // to open.
        viewHolder.binding.viewAchievementCountryTop.tvStylesCount.setOnClickListener(view -> openAchievements(AchievementType.COUNTRY));

        viewHolder.binding.viewAchievementAmbassador.tvStylesCount.setOnClickListener(v -> openAchievements(AchievementType.AMBASSADOR));

        viewHolder.binding.edit.setPaintFlags(viewHolder.binding.edit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The edit link and the see-your-profile link both open the same preference screen, with
        // no extras.
        viewHolder.binding.edit.setOnClickListener(v -> {
            Intent intent = new Intent(activity, UserPreferenceActivity.class);
            activity.startActivity(intent);
        });

        viewHolder.binding.seeYourTasteProfile.setOnClickListener(v -> {
            Intent intent = new Intent(activity, UserPreferenceActivity.class);
            activity.startActivity(intent);
        });

        return viewHolder;
    }

    /**
     * For the signed-in user's own profile, both achievement types open the preference screen and
     * achievementType is ignored. For anyone else, the achievements list opens with the user id
     * and the type as extras.
     */
    public final void openAchievements(AchievementType achievementType) {
        if (CoreApplication.getUserId() == user.getId()) {
            Intent intent = new Intent(activity, UserPreferenceActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, TasteProfileAchievementsListActivity.class);
            intent.putExtra("arg_user_id", user.getId());
            intent.putExtra("ARG_ACHIEVEMENT_TYPE", achievementType);
            activity.startActivity(intent);
        }
    }

    /**
     * Any type other than STYLE, REGION or GRAPE falls through to an empty title.
     */
    private String getTabTitle(ObjectTypeId typeId) {
        switch (typeId) {
            case STYLE:
                return activity.getString(R.string.styles);
            case REGION:
                return activity.getString(R.string.regions);
            case GRAPE:
                return activity.getString(R.string.grapes);
        }
        return "";
    }

    /**
     * Each query result must be non-null because isEmpty is called on it. Calling this again
     * replaces the stored lists and re-puts the non-empty ones into itemsByType in the same STYLE,
     * REGION, GRAPE order.
     */
    public void loadPreferences() {
        styles = PreferenceQueries.listUserWineStyles(user.getId());
        if (!styles.isEmpty()) {
            itemsByType.put(ObjectTypeId.STYLE, styles);
        }
        regions = PreferenceQueries.listUserRatedRegions(user.getId());
        if (!regions.isEmpty()) {
            itemsByType.put(ObjectTypeId.REGION, regions);
        }
        grapes = PreferenceQueries.listUserRatedGrapes(user.getId());
        if (!grapes.isEmpty()) {
            itemsByType.put(ObjectTypeId.GRAPE, grapes);
        }

        // allPreferences and wineTypeRatios are stored even when empty; the bind loop and the size
        // check simply skip their sections in that case.
        allPreferences = PreferenceQueries.listRankedWineStyles(user.getId(), true);
        wineTypeRatios = getWineTypesForUserId(user.getId());
    }

    /**
     * Reads the user's wine-type rows with a positive ratio, largest first, mapping columns 0, 1
     * and 2 to wine type, ratio and TYPE_OF in SELECT order. A null cursor yields an empty list,
     * and the cursor is closed after reading.
     */
    private List<WineTypeRatioModel> getWineTypesForUserId(long userId) {
        List<WineTypeRatioModel> wineTypeRatios = new ArrayList<>();
        String queryString = "SELECT OBJECT_ID, RATIO, TYPE_OF FROM USER_WINE_PREFERENCE WHERE WINE_PREFERENCE_GROUP = '" + WinePreferenceGroup.WINE_TYPES + "' AND USER_ID = " + userId + " AND RATIO > 0  ORDER BY RATIO DESC";
        Cursor cursor = DatabaseHelper.rawQuery(queryString);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                wineTypeRatios.add(new WineTypeRatioModel(WineType.get(cursor.getInt(0)), cursor.getFloat(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return wineTypeRatios;
    }

    /**
     * Holds the generated binding, so the bind code reaches every view through it without lookups.
     */
    public static class TasteProfileViewHolder extends RecyclerView.ViewHolder {
        public final TasteProfileBinding binding;

        public TasteProfileViewHolder(TasteProfileBinding v) {
            super(v.rootView);
            binding = v;
        }
    }
}
