/*
 * Builds a market band that shows one mixed case of wines matched to a preference taken from the
 * user's wine preference profile. load blocks on two API calls: it fetches the profile, shuffles
 * the interested preferences, picks a featured style for the session country or else the first
 * grape or region, requests mixed cases filtered by that one preference, and hands a single
 * MixedCaseItem2 to the callback. The chosen preference stays in selectedPreference, which
 * onBindViewHolder reads together with that item to bind the card and log a band-shown event. The
 * user's average rating for the preference comes from a local SQLite query over their own reviews.
 */
package market.bands;

import retrofit2.Response;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDoneException;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.explore.TextHelper;
import app.explore.SuperCardType;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.market.MarketBandAdapter;
import app.network2.SessionManager;
import app.perf.Logger2;
import app.vintage.ui.MixedNorbeDex;
import app.vintage.ui.WineCardBinder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import sections.AdapterContext;
import network.callbacks.TaskCallback;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MixedCasesBand extends MarketBandAdapter {

    /**
     * Used to resolve the band title string and passed on to the card binder when binding.
     */
    public FragmentActivity activity;
    public boolean loading;
    /**
     * Preference chosen by the last load; reset to null at the start of every load and read again
     * when binding.
     */
    public UserWinePreferenceBackend selectedPreference;

    public MixedCasesBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext);
        this.activity = activity;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.MIXED_CASES;
    }

    /**
     * Synchronized and blocking: both requests use execute() on the calling thread, so overlapping
     * loads run one after another. On a normal return it calls either onProgress once with a
     * single item or onError; an IOException from either request propagates instead of reaching
     * the callback.
     */
    @Override
    public synchronized void load(TaskCallback taskCallback) throws IOException {
        loading = true;
        selectedPreference = null;
        // The band is loaded only when the configured shop position is positive; zero or a
        // negative value goes straight to onError.
        if (AppConfigManager.getInstance().getLong(FeatureFlag.mixed_cases_shop_position) > 0L) {
            Response profileResponse = SessionManager.getInstance().getApi().getWinePreferenceProfile(CoreApplication.getUserId()).execute();
            if (profileResponse.isSuccessful()) {
                WinePreferenceProfileBackend profile = (WinePreferenceProfileBackend) profileResponse.body();
                Logger2.storeProfile(CoreApplication.getUserId(), profile);
                if (profile.interested != null && !profile.interested.isEmpty()) {
                    // Shuffling in place makes the pick random among matching preferences, so
                    // repeated loads can choose different preferences and show different cases.
                    Collections.shuffle(profile.interested);
                    for (UserWinePreferenceBackend userWinePreferenceBackend : profile.interested) {
                        // First pass looks only for a style preference whose id is in the featured
                        // list for the session country.
                        if (ObjectTypeId.STYLE.equals(userWinePreferenceBackend.objectTypeId) && isFeaturedObjectId(userWinePreferenceBackend.objectId)) {
                            selectedPreference = userWinePreferenceBackend;
                            break;
                        }
                    }
                    // Fallback pass takes the first grape or region preference in shuffled order;
                    // other types are never chosen, and in countries without a featured list only
                    // this pass can succeed.
                    if (selectedPreference == null) {
                        for (UserWinePreferenceBackend userWinePreferenceBackend : profile.interested) {
                            if (ObjectTypeId.GRAPE.equals(userWinePreferenceBackend.objectTypeId) || ObjectTypeId.REGION.equals(userWinePreferenceBackend.objectTypeId)) {
                                selectedPreference = userWinePreferenceBackend;
                                break;
                            }
                        }
                    }
                }
                // Still null when the profile lists no interested preferences or none of them is a
                // featured style, a grape or a region.
                if (selectedPreference != null) {
                    // Logs the request with the type name, the id column name as a key and the
                    // object id as its value.
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Mixed case", "Action", "Request sent",
                            "Type", getObjectTypeName(selectedPreference.objectTypeId), getObjectTypeColumn(selectedPreference.objectTypeId), selectedPreference.objectId);
                    // Exactly one filter is filled from the preference: the style id, a
                    // one-element grape list together with the varietal grape filter, or a
                    // one-element region list. Every other filter is null, and country and
                    // currency come from the session.
                    Response apiResponse = SessionManager.getInstance().getApi().getUserMixedCases(
                            CoreApplication.getUserId(),
                            ObjectTypeId.STYLE.equals(selectedPreference.objectTypeId) ? selectedPreference.objectId : null,
                            null,
                            null, null, null, null, null, null, null, null, null, ObjectTypeId.GRAPE.equals(selectedPreference.objectTypeId) ? Collections.singletonList(selectedPreference.objectId) : null,
                            ObjectTypeId.GRAPE.equals(selectedPreference.objectTypeId) ? GrapeFilter.VARIETAL.toString() : null,
                            ObjectTypeId.REGION.equals(selectedPreference.objectTypeId) ? Collections.singletonList(selectedPreference.objectId) : null,
                            SessionManager.getCountryCode(),SessionManager.getCurrencyCode()
                    ).execute();
                    // A failed mixed-cases response, like a failed profile response, falls through
                    // to onError.
                    if (apiResponse.isSuccessful()) {
                        MixedCases apiMixedCases = (MixedCases) apiResponse.body();
                        // A null result here, meaning no case to show, also ends in onError.
                        MixedCase mixedCase = MixedNorbeDex.firstCase(apiMixedCases);
                        if (mixedCase != null) {
                            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Mixed case", "Action", "Request received", "Type",
                                    getObjectTypeName(selectedPreference.objectTypeId), getObjectTypeColumn(selectedPreference.objectTypeId), selectedPreference.objectId,
                                    "num_cases", apiMixedCases.numberOfCases, "status", apiMixedCases.status, "avg_total_price", mixedCase.totalPrice, "avg_average_rating", mixedCase.averageRating);
                            // The title is the top-rated string resource filled with the
                            // preference name; the rating may be null when the user has no
                            // matching reviews. Returning here skips the trailing onError.
                            taskCallback.onProgress(new MixedCaseItem2(activity.getString(R.string.top_rated_mixed_case, WineCardBinder.preferenceName(selectedPreference)), mixedCase, getAverageRating(selectedPreference)));
                            return;
                        }
                    }
                }
            }
        }
        // Reached on every path that did not return early with an item.
        taskCallback.onError();
    }

    /**
     * Average rating the user gave to wines of the preferred grape, style or region, or null if there is none.
     */
    public final Float getAverageRating(UserWinePreferenceBackend preference) {
        // Builds a single query joining the user's vintages to their reviews, vintages and wines.
        // A grape also joins GRAPE_TO_WINE on wine id and filters by grape id; a style filters the
        // wine's style id column, and every other type filters its region id column.
        ObjectTypeId objectTypeId = preference.objectTypeId;
        long objectId = preference.objectId;
        // Each branch groups by the column it filters on, so the query yields at most one row. For
        // a style preference with id 50 it ends with the style column = 50 grouped by that column,
        // which averages every rating the user gave to wines of that style.
        String sql = "SELECT AVG(r.rating) ratings_average FROM USER_VINTAGE uv, REVIEW r, VINTAGE v, "
                + "WINE w" + (ObjectTypeId.GRAPE.equals(objectTypeId) ? " ,GRAPE_TO_WINE gtw" : "")
                + " WHERE uv.review_id = r.local_id AND uv.vintage_id = v.id AND uv.user_id = " + CoreApplication.getUserId() + " AND "
                + (
                ObjectTypeId.GRAPE.equals(objectTypeId)
                        ?
                        "v.wine_id = w.id AND gtw." + GrapeToWineDao.Properties.WineId.columnName + " = w." + WineDao.Properties.Id.columnName +
                                " AND gtw." + GrapeToWineDao.Properties.GrapeId.columnName + " = " + objectId + " GROUP BY gtw." + GrapeToWineDao.Properties.GrapeId.columnName
                        :
                        "v.wine_id = w.id AND w." + (ObjectTypeId.STYLE.equals(objectTypeId) ? WineDao.Properties.Style_id.columnName : WineDao.Properties.Region_id.columnName) + " = " + objectId +
                                " GROUP BY w." + (ObjectTypeId.STYLE.equals(objectTypeId) ? WineDao.Properties.Style_id.columnName : WineDao.Properties.Region_id.columnName)
        );
        // try-with-resources closes the cursor; only the first row is read, because the loop
        // returns on its first pass.
        try (Cursor c = DatabaseHelper.getInstance().db.rawQuery(sql, null)) {
            if (c != null) {
                while (c.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    // The average is copied into ContentValues as a Float and then parsed back
                    // from its string form.
                    DatabaseUtils.cursorFloatToContentValuesIfPresent(c, cv, "ratings_average");
                    return Float.parseFloat(cv.get("ratings_average").toString());
                }
            }
        } catch (SQLiteDoneException ignore) {
        }
        // Returned when the query yields no row, for example when the user has reviewed no wine of
        // that grape, style or region.
        return null;
    }

    /**
     * Analytics label for the preference type; every type other than grape or region, style
     * included, maps to Style.
     */
    public final String getObjectTypeName(ObjectTypeId objectTypeId) {
        switch (objectTypeId) {
            case GRAPE:
                return "Grape";

            case REGION:
                return "Region";

            default:
                return "Style";
        }
    }

    /**
     * Key written next to the object id in analytics events, with the same fallback to the style
     * column as getObjectTypeName.
     */
    public final String getObjectTypeColumn(ObjectTypeId objectTypeId) {
        switch (objectTypeId) {
            case GRAPE:
                return "grape_id";

            case REGION:
                return "region_id";

            default:
                return "style_id";
        }
    }

    // Style ids that may be featured for the current country
    public final boolean isFeaturedObjectId(long objectId) {
        // Compares the session country code with TextHelper.getCountryCode for a fixed series of
        // indices in turn; the first match selects a fixed list of style ids, and the id is then
        // looked up in it by linear search.
        String countryCode = SessionManager.getCountryCode();
        List<Long> allowedIds;
        if (TextHelper.getCountryCode(15).equals(countryCode)) {
            allowedIds = Arrays.asList(283L, 226L, 154L, 285L, 7L, 52L, 30L, 284L, 186L, 49L, 12L, 182L, 42L, 50L, 5L, 264L, 145L, 128L, 197L, 162L, 70L, 23L, 301L, 265L, 202L, 263L, 230L, 298L, 177L, 195L);
        } else if (TextHelper.getCountryCode(11).equals(countryCode)) {
            allowedIds = Arrays.asList(208L, 292L, 176L, 130L, 190L, 186L, 131L, 165L, 283L, 180L, 50L, 7L, 266L, 209L, 119L, 94L, 6L, 270L, 48L, 69L, 3L, 284L, 285L, 248L, 46L, 171L, 93L, 264L, 212L, 128L);
        } else if (TextHelper.getCountryCode(3).equals(countryCode)) {
            allowedIds = Arrays.asList(186L, 130L, 131L, 160L, 208L, 292L, 141L, 148L, 94L, 176L, 190L, 209L, 93L, 170L, 69L, 48L, 50L, 212L, 19L, 248L, 258L, 180L, 149L, 96L, 7L, 304L, 58L, 266L, 172L, 201L);
        } else if (TextHelper.getCountryCode(2).equals(countryCode)) {
            allowedIds = Arrays.asList(50L, 283L, 186L, 212L, 292L, 170L, 94L, 284L, 180L, 208L, 157L, 7L, 285L, 176L, 301L, 226L, 130L, 266L, 55L, 49L, 289L, 96L, 190L, 247L, 69L, 3L, 93L, 6L, 160L, 264L);
        } else if (TextHelper.getCountryCode(7).equals(countryCode)) {
            allowedIds = Arrays.asList(176L, 190L, 180L, 46L, 1L, 237L, 92L, 171L, 304L, 50L, 105L, 233L, 191L, 123L, 186L, 216L, 63L, 206L, 121L, 227L, 204L, 98L, 285L, 170L, 94L, 49L, 136L, 39L, 266L, 212L);
        } else if (TextHelper.getCountryCode(6).equals(countryCode)) {
            allowedIds = Arrays.asList(283L, 94L, 285L, 266L, 284L, 50L, 262L, 267L, 212L, 19L, 263L, 264L, 195L, 96L, 49L, 261L, 21L, 301L, 265L, 276L, 8L, 173L, 288L, 235L, 70L, 24L, 23L, 292L, 214L, 251L);
        } else if (TextHelper.getCountryCode(4).equals(countryCode)) {
            allowedIds = Arrays.asList(283L, 94L, 50L, 285L, 190L, 208L, 284L, 131L, 212L, 226L, 209L, 98L, 130L, 49L, 186L, 96L, 292L, 162L, 8L, 170L, 176L, 202L, 235L, 48L, 52L, 288L, 69L, 19L, 266L, 157L);
        } else if (TextHelper.getCountryCode(13).equals(countryCode)) {
            allowedIds = Arrays.asList(283L, 285L, 50L, 284L, 226L, 7L, 292L, 266L, 208L, 264L, 49L, 186L, 263L, 267L, 130L, 289L, 162L, 22L, 265L, 69L, 301L, 190L, 262L, 94L, 131L, 24L, 19L, 23L, 5L, 30L);
        } else if (TextHelper.getCountryCode(14).equals(countryCode)) {
            allowedIds = Arrays.asList(190L, 50L, 19L, 170L, 94L, 98L, 262L, 130L, 212L, 208L, 202L, 176L, 226L, 266L, 209L, 292L, 186L, 235L, 49L, 131L, 285L, 8L, 69L, 180L, 172L, 34L, 93L, 48L, 96L, 264L);
        } else if (TextHelper.getCountryCode(9).equals(countryCode)) {
            allowedIds = Arrays.asList(131L, 130L, 208L, 292L, 209L, 50L, 7L, 48L, 69L, 22L, 47L, 172L, 128L, 6L, 3L, 283L, 5L, 9L, 161L, 248L, 285L, 186L, 149L, 87L, 236L, 49L, 122L, 284L, 142L, 235L);
        } else if (TextHelper.getCountryCode(8).equals(countryCode)) {
            allowedIds = Arrays.asList(283L, 285L, 94L, 190L, 96L, 208L, 292L, 186L, 131L, 130L, 176L, 170L, 50L, 284L, 266L, 93L, 212L, 209L, 48L, 49L, 180L, 235L, 7L, 264L, 19L, 226L, 267L, 263L, 301L, 69L);
        } else if (TextHelper.getCountryCode(18).equals(countryCode)) {
            allowedIds = Arrays.asList(292L, 186L, 50L, 7L, 47L, 190L, 130L, 212L, 48L, 180L, 22L, 3L, 171L, 128L, 9L, 157L, 285L, 94L, 96L, 208L, 284L, 93L, 263L, 69L, 202L, 203L, 6L, 160L, 192L, 233L);
        } else if (TextHelper.getCountryCode(16).equals(countryCode)) {
            allowedIds = Arrays.asList(226L, 283L, 50L, 266L, 263L, 264L, 262L, 285L, 52L, 292L, 162L, 30L, 7L, 265L, 284L, 267L, 69L, 261L, 202L, 19L, 98L, 190L, 276L, 49L, 208L, 21L, 186L, 34L, 180L, 154L);
        } else if (TextHelper.getCountryCode(1).equals(countryCode)) {
            allowedIds = Arrays.asList(157L, 289L, 55L, 283L, 32L, 174L, 285L, 186L, 292L, 247L, 163L, 284L, 130L, 98L, 50L, 208L, 212L, 7L, 69L, 111L, 199L, 94L, 190L, 131L, 19L, 8L, 266L, 149L, 49L, 226L);
        } else {
            // A country matching none of the indices features no style, so load can only fall back
            // to grape or region preferences.
            allowedIds = Collections.emptyList();
        }
        // The long is boxed to a Long, so contains matches by value against the Long elements.
        return allowedIds.contains(objectId);
    }

    /**
     * selectedPreference is copied to a local and read once; while it is null, for example before
     * any load has picked one, the card is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WineCardBinder.MixedCaseViewHolder viewHolder = (WineCardBinder.MixedCaseViewHolder) holder;
        UserWinePreferenceBackend preference = selectedPreference;
        if (preference != null) {
            // Casts the item at this position to MixedCaseItem2; a null item leaves the card
            // unbound.
            MixedCaseItem2 item = (MixedCaseItem2) getItem(position);
            if (item != null) {
                MixedCase mixedCase = item.mixedCase;
                WineCardBinder.bindMixedCase(viewHolder, activity, mixedCase, item.title, item.averageRating, preference, true, preference.objectTypeId, false);
                if (mixedCase != null) {
                    // A band-shown event is logged on every bind with a non-null case, so binding
                    // the same position again logs again, carrying merchant, price, rating and
                    // free-shipping values.
                    trackBandShown(getCountSafely(), "Type", getObjectTypeName(preference.objectTypeId), getObjectTypeColumn(preference.objectTypeId), preference.objectId,
                            "merchant_id", mixedCase.merchantId, "total_price", mixedCase.totalPrice, "average_rating", mixedCase.averageRating, "qualify_free_shipping", mixedCase.qualifyFreeShipping
                    );
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // One WhatsInCaseClickListener instance is wired to both the what's-in-the-case view and
        // the whole card, so a tap on either goes to the same listener.
        WineCardBinder.MixedCaseViewHolder holder = new WineCardBinder.MixedCaseViewHolder(createCardView(R.layout.market_mixed_cases, viewGroup));
        View.OnClickListener listener = new WhatsInCaseClickListener(MixedCasesBand.this, holder);
        holder.whatsInTheCase.setOnClickListener(listener);
        holder.clickableCardView.setOnClickListener(listener);
        return holder;
    }

    @Override
    public String getBandName() {
        return "Mixed case";
    }

    /**
     * Immutable result of one successful load: the title, the case and the user's average rating,
     * which is null when no matching review exists.
     */
    public static class MixedCaseItem2 {
        public final String title;
        public final MixedCase mixedCase;
        public final Float averageRating;

        public MixedCaseItem2(String title, MixedCase mixedCase, Float averageRating) {
            this.title = title;
            this.mixedCase = mixedCase;
            this.averageRating = averageRating;
        }
    }
}
