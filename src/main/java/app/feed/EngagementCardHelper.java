/*
 * Picks at most one engagement card to show after the user rates a wine, and opens it.
 * showEngagement reads the rated wine, the database, remote flags and the counters stored in
 * SharedPreferences, and builds a list of candidate EngagementCard values. It orders them by
 * priority, with random order among equal priorities, then walks the list until a card passes its
 * display-limit check and gets an Intent. The chosen card is either started at once or, for the
 * wine adventure card, stored in pendingIntent instead. Every path ends by reporting through the
 * listener whether a card was shown, so the listener should be set before showEngagement runs.
 */
package app.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.activities.TalleLiaActivity;
import com.soltator.activities.EngagementActivity;
import com.soltator.activities.EngagementClubRatingActivity;
import com.soltator.activities.EngagementExplorerActivity;
import com.soltator.activities.EngagementSocialActivity;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

import app.cytato.AdventureRepository;
import org.greenrobot.greendao.DaoException;
import soltator.database.DatabaseHelper;
import engagement.EngagementCard;
import app.checkout.MerchantPriceFilter;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.repository.UserRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EngagementCardHelper {

    /**
     * Only its wine_adventure_engagement_cards string is read; the adventure card becomes a
     * candidate when that value equals "on", ignoring case.
     */
    public final AppPreferences remoteConfig;

    /**
     * Holds the per-card displayed and shared flags, the display counters, the following count,
     * the wine club keys and the profile_modified flag that decide which cards qualify.
     */
    public final SharedPreferences prefs;
    /**
     * Cleared at the start of each showEngagement call and set to the adventure card's intent when
     * that card is chosen; this class never starts it.
     */
    public Intent pendingIntent;
    /**
     * Candidate list, rebuilt on each call; once the call returns it still holds that call's
     * sorted candidates.
     */
    public final ArrayList<EngagementCard> cards;
    public EngagementListener listener;
    /**
     * Set to true as soon as showEngagement begins; nothing in this class sets it back to false.
     */
    public boolean started;
    public boolean dismissed;
    /**
     * Fallback for display counters that were never written, so a card that has never been shown
     * counts as zero displays.
     */
    public static final int DEFAULT_VALUE = 0;

    public EngagementCardHelper(SharedPreferences prefs, AppPreferences remoteConfig) {
        this.cards = new ArrayList<>();
        this.remoteConfig = remoteConfig;
        this.prefs = prefs;
    }

    /**
     * Forwards the result to the listener when one is set; otherwise the result is dropped.
     */
    public final void notifyActivity(final boolean engagementCardShown) {
        if (listener != null)listener.onEngagementFinished(engagementCardShown);
    }

    /**
     * arrSimilarWines and mFilterMerchantPrices are used without null checks, so callers must pass
     * non-null values; activity is used to build and start intents, and is finished if the rated
     * wine cannot be refreshed.
     */
    public void showEngagement(final FragmentActivity activity, UserVintage mUserVintage, MerchantPriceFilter mFilterMerchantPrices, ArrayList<Long> arrSimilarWines, Vintage vintage, long vintageId, Long mLocalUserVintageId, Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> mCheapestMerchantInformation, CheckoutPriceBackend cheapestCheckoutPrice, MerchantCheckoutPricesAndAvailability mMerchantCheckoutPricesAndAvailability, Uri fallbackImage) {
        started = true;

        pendingIntent = null;
        final Long adventureId;
        List<UserAdventure> adventures = AdventureRepository.getInstance().getUserAdventures();

        // Shuffling makes the choice random among the adventures still under three displays. For
        // example, with counters 3 and 1, the adventure at 3 is always skipped and the one at 1 is
        // taken, whatever order the shuffle gives.
        Collections.shuffle(adventures);
        UserAdventure userAdventure = null;

        for(UserAdventure adv: adventures){
            if (adv != null && adv.adventure != null) {
                if (prefs.getInt("EngagementCardDisplayed-" + EngagementCard.TWENTY.data.id + "engagement_wine_adventure_id" + adv.adventure.id, DEFAULT_VALUE) < 3) {
                    userAdventure = adv;
                    break;
                }
            }
        }
        // Stays null when no adventure qualifies, which later keeps the adventure card from being
        // shown.
        adventureId = userAdventure != null && userAdventure.adventure != null? userAdventure.adventure.id : null;


        // Adventure selection has already run by this point, but no candidate list is built.
        if (mUserVintage == null) {
            //The passed in userVintage is null
            notifyActivity(false);

            return;
        }

        try {
            mUserVintage.refresh(); // This to make sure we don't have anything stale
        } catch (DaoException e) {
            // A failed refresh reports no card and also closes the host activity with its exit
            // transition.
            Log.e("o0", "DaoException: " + e);
            notifyActivity(false);

            activity.supportFinishAfterTransition();

            return;
        }

        // The user's ratings count for this wine's style. It stays 0 when the wine, its style or
        // the matching row is missing, and 0 matches none of the milestone checks below.
        int mNumberForStateCard = 0;

        if ((mUserVintage.getLocal_vintage() != null) && (mUserVintage.getLocal_vintage().getLocal_wine() != null) &&
                (mUserVintage.getLocal_vintage().getLocal_wine().getWineStyle() != null)) {

            // Filters on both the current user and the style id; limit(1) makes unique() return at
            // most one row.
            QueryBuilder<UserWineStyle> queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
            WhereCondition userCondition = UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId());
            queryBuilder.where(userCondition, new WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(mUserVintage.getLocal_vintage().getLocal_wine().getWineStyle().getId())});
            queryBuilder.limit(1);
            UserWineStyle userWineStyle = queryBuilder.unique();
            if (userWineStyle != null) {
                mNumberForStateCard = userWineStyle.getRatings_count();
            }
        }

        UserVintageQueries.countReviewedUserVintages();
        final int mNumberOfMerchants = (mFilterMerchantPrices.activeMerchants != null) ? mFilterMerchantPrices.activeMerchants.size() : 0;
        // Falls back to 0 when there is no review. A 0 still passes the wine club cards' rating <=
        // 3 check, but none of the other rating checks.
        float mUserVintageRating = (mUserVintage.getLocal_review() != null) ? mUserVintage.getLocal_review().getRating() : 0;
        final int mNumberOfFollowingsForFollowingCard = prefs.getInt("pref_key_following_count", 0);
        final boolean hasSimilarWines = !arrSimilarWines.isEmpty();
        final Long mVintageId = mUserVintage.getVintage_id();

        // Clears the previous call's candidates so they cannot leak into this selection.
        cards.clear();

        // The number of reviewed vintages gates the wine club cards (at least 5) and cards TEN and
        // ELEVEN (2 to 9).
        int countVintages = UserVintageQueries.countReviewedUserVintages();

        boolean isProfileModifiedByUser = prefs.getBoolean("profile_modified", false);

        //Add wine club engagement based on a remote flag and if user has not already joined the wine club
        if (prefs.getLong("AVAILABLE_WINE_CLUB_ID", -1L) != -1L && !prefs.getBoolean("WINE_CLUB_SUBSCRIBED", false)) {
            // The remote flag value picks the card variant: 1 or 2 adds one of the two cards, and
            // any other value adds none. A rating of 3.5 falls between the low and high ranges, so
            // it gets no wine club card.
            if (mUserVintageRating <= 3 && countVintages >= 5) {
                if (AppConfigManager.getInstance().getLong(FeatureFlag.wine_club_engagement_card_low) == 1) {
                    cards.add(EngagementCard.TWENTY_THREE);
                } else if (AppConfigManager.getInstance().getLong(FeatureFlag.wine_club_engagement_card_low) == 2) {
                    cards.add(EngagementCard.TWENTY_FOUR);
                }
            }

            if (mUserVintageRating >= 3.6 && countVintages >= 5) {
                if (AppConfigManager.getInstance().getLong(FeatureFlag.wine_club_engagement_card_high) == 1) {
                    cards.add(EngagementCard.TWENTY_ONE);
                } else if (AppConfigManager.getInstance().getLong(FeatureFlag.wine_club_engagement_card_high) == 2) {
                    cards.add(EngagementCard.TWENTY_TWO);
                }
            }
        }

        //Taste Explorer Card
        if (mUserVintageRating >= 3) {
            // The taste explorer card needs a rating of at least 3 and at least one similar wine.
            if (hasSimilarWines) {
                cards.add(EngagementCard.SIXTEEN);
            }
        }

        // Needs a rating of at least 4 and at least one active merchant.
        if (mUserVintageRating >= 4) {
            if (mNumberOfMerchants > 0) {
                cards.add(EngagementCard.NINETEEN);
            }
        }

        prefs.getBoolean("user_shared" + mVintageId, false);
        // The sharing cards are only for users visible to everyone who have not yet shared this
        // vintage. The ratings 4.5 and 5 are exact in float, so the == checks match those ratings
        // precisely.
        if (UserRepository.getCurrentUser().getVisibility().equals(UserVisibility.all)) {

            if (!prefs.getBoolean("user_shared" + mVintageId, false)) {
                if (mUserVintageRating == 4.5) {
                    cards.add(EngagementCard.SEVENTEEN);
                }

                if (mUserVintageRating == 5) {
                    cards.add(EngagementCard.EIGHTEEN);
                }
            }
        }


        // Adds both cards only for users with 2 to 9 reviewed vintages.
        if (countVintages > 1 && countVintages < 10) {
            cards.add(EngagementCard.ELEVEN);
            cards.add(EngagementCard.TEN);
        }

        if (mNumberForStateCard == 1) {
            cards.add(EngagementCard.THREE);
        }

        // Milestone cards fire only on exact style rating counts. Counts 26, 80 and 100 also need
        // the user to have modified the profile, so a count of 26 without that flag adds nothing.
        if (mNumberForStateCard == 6) {
            cards.add(EngagementCard.FOUR);
        } else if (mNumberForStateCard == 16) {
            cards.add(EngagementCard.FIVE);
        } else if (mNumberForStateCard == 26) {
            if (isProfileModifiedByUser) {
                cards.add(EngagementCard.SIX);
            }
        } else if (mNumberForStateCard == 80) {
            if (isProfileModifiedByUser) {
                cards.add(EngagementCard.SEVEN);
            }
        } else if (mNumberForStateCard == 100) {
            if (isProfileModifiedByUser) {
                cards.add(EngagementCard.EIGHT);
            }
        }

        // Offered only while the stored following count is 0, or when no count has been stored.
        if (mNumberOfFollowingsForFollowingCard == 0) {
            cards.add(EngagementCard.NINE);
        }

        if ("on".equalsIgnoreCase(remoteConfig.getString("wine_adventure_engagement_cards"))) {
            cards.add(EngagementCard.TWENTY);
        }

        // Collections.sort is stable, so the shuffle sets the order only among equal priorities.
        // For example, priorities 3, 1, 3 give both 3s first in random order, then the 1.
        Collections.shuffle(cards);
        Collections.sort(cards, new CardPriorityComparator());

        cards.size();
        String prefsMsg = "";
        // Cards are tried from highest priority down. A continue moves on to the next card, and
        // the first card that gets an intent ends the call.
        for (final EngagementCard card : cards) {

            prefsMsg += " " + card.data.id + " was Displayed ->" + prefs.getBoolean("EngagementCard-" + card.data.id + CoreApplication.getUserId(), false) + " & noDisp: " + card.data.displayLimit + " | shared -> " + prefs.getBoolean("EngagementCardShared-" + card.data.id + CoreApplication.getUserId(), false) + " | | ";

            // The display limit and the stored display state decide whether the card may be shown;
            // wine club and adventure cards are bounded by their display counters
            if (card.data.displayLimit == 1 && !prefs.getBoolean("EngagementCard-" + card.data.id + CoreApplication.getUserId(), false)
                    || !(
                    card.data.displayLimit != 0 &&
                            (card.data.displayLimit != 2 || !prefs.getBoolean("EngagementCardShared-" + card.data.id + CoreApplication.getUserId(), true))
            )
                    || ( card.data.id == EngagementCard.TWENTY.data.id && adventureId!=null && prefs.getInt("EngagementCardDisplayed-" + card.data.id + "engagement_wine_adventure_id" + adventureId, DEFAULT_VALUE) < EngagementCard.TWENTY.data.displayLimit )
                    || (card.data.id == EngagementCard.TWENTY_ONE.data.id && prefs.getInt("EngagementCardDisplayed-" + card.data.id, DEFAULT_VALUE) < EngagementCard.TWENTY_ONE.data.displayLimit )
                    || (card.data.id == EngagementCard.TWENTY_TWO.data.id && prefs.getInt("EngagementCardDisplayed-" + card.data.id, DEFAULT_VALUE) < EngagementCard.TWENTY_TWO.data.displayLimit )
                    || (card.data.id == EngagementCard.TWENTY_THREE.data.id && prefs.getInt("EngagementCardDisplayed-" + card.data.id, DEFAULT_VALUE) < EngagementCard.TWENTY_THREE.data.displayLimit )
                    || (card.data.id == EngagementCard.TWENTY_FOUR.data.id && prefs.getInt("EngagementCardDisplayed-" + card.data.id, DEFAULT_VALUE) < EngagementCard.TWENTY_FOUR.data.displayLimit )) {

                // Reached when any clause holds: displayLimit 0 always qualifies; limit 1
                // qualifies while the displayed flag is unset; limit 2 qualifies while the shared
                // flag is true, with a missing flag counting as true. The adventure and wine club
                // cards also qualify while their counter is below their limit, and the adventure
                // counter is read for adventureId, which must be non-null.
                final Intent intent;
                // The explorer card checks the similar wines and its own displayed flag again, and
                // yields to the next card if either fails.
                if (card.data.id == EngagementCard.SIXTEEN.data.id) {
                    if (!arrSimilarWines.isEmpty()) {
                        if (!prefs.getBoolean("EngagementCard-" + card.data.id + CoreApplication.getUserId(), false)) {
                            intent = new Intent(activity, EngagementExplorerActivity.class);
                            intent.putExtra("engagement_id", card.data.id);
                            intent.putExtra("vintage", vintageId);
                            intent.putExtra("similar_wines", arrSimilarWines);
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }  else if (card.data.id == EngagementCard.SEVENTEEN.data.id || card.data.id == EngagementCard.EIGHTEEN.data.id) {
                    // The social card receives the current rating and the local user vintage id so
                    // it can act on this review.
                    intent = new Intent(activity, EngagementSocialActivity.class);
                    intent.putExtra("engagement_id", card.data.id);
                    intent.putExtra("vintage", vintageId);
                    intent.putExtra("current_rating", mUserVintageRating);
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", mLocalUserVintageId);
                } else if (card.data.id == EngagementCard.TWENTY_ONE.data.id || card.data.id == EngagementCard.TWENTY_TWO.data.id || card.data.id == EngagementCard.TWENTY_THREE.data.id || card.data.id == EngagementCard.TWENTY_FOUR.data.id){
                    // A wine club card is skipped if no club id is stored. The bottle count is
                    // passed as -1 when it is unset.
                    long availableClubId = prefs.getLong("AVAILABLE_WINE_CLUB_ID", -1L);
                    int availableClubQuantity = prefs.getInt("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", -1);
                    if (availableClubId == -1L) {
                        continue;
                    }
                    intent = new Intent(activity, EngagementClubRatingActivity.class);
                    intent.putExtra("engagement_id", card.data.id);
                    intent.putExtra("AVAILABLE_WINE_CLUB_ID", availableClubId);
                    intent.putExtra("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", availableClubQuantity);
                } else {
                    // Every other card opens the generic engagement screen and is told which card
                    // it is by its id.
                    intent = new Intent(activity, EngagementActivity.class);
                    intent.putExtra("engagement_id", card.data.id);

                    if (card.data.id == EngagementCard.NINETEEN.data.id) {
                        if (vintage != null) {
                            if (vintage.getWineImage() != null) {
                                Uri imageUrl;
                                WineImage image = vintage.getWineImage();
                                // Picks the medium label under low memory and the large one
                                // otherwise; a null URI leaves the extra out.
                                if (ImageUriResolver.isLowMemory()) {
                                    imageUrl = ImageUriResolver.getMediumLabelUri(image);
                                } else {
                                    imageUrl = ImageUriResolver.getLargeLabelUri(image);
                                }
                                if (imageUrl != null) {
                                    intent.putExtra("engagement_perfect_label", imageUrl);
                                }
                            }
                            if (fallbackImage != null) {
                                intent.putExtra("engagement_fallback_image", fallbackImage);
                            }

                            // The pair holds the cheapest merchant in first and that merchant's
                            // checkout prices in second.
                            if (mCheapestMerchantInformation != null) {
                                //Pass part of the information to the engagement card.
                                intent.putExtra("arg_merchant_id", mCheapestMerchantInformation.first.getId());
                                intent.putExtra("arg_merchant_name", mCheapestMerchantInformation.first.getName());
                                intent.putExtra("arg_shipping_estimate", mCheapestMerchantInformation.first.getShipping_estimate());
                                intent.putExtra("arg_checkout_price", cheapestCheckoutPrice);
                                intent.putExtra("arg_checkout_prices", mCheapestMerchantInformation.second);
                            }

                            PriceAvailabilityBackend priceAvailabilityObject = ((mMerchantCheckoutPricesAndAvailability != null) ? mMerchantCheckoutPricesAndAvailability.availability : null);
                            if (priceAvailabilityObject != null) {
                                // A price may belong to another vintage of the same wine; in that
                                // case the screen gets that vintage's year label.
                                if (((priceAvailabilityObject.vintage) != null) && priceAvailabilityObject.vintage.id != vintage.getId()) {
                                    //We are showing a price for an alternative vintage.
                                    intent.putExtra("arg_alternate_vintage_year", TalleLiaActivity.getVintageLabel(activity.getResources(), priceAvailabilityObject.vintage.year, vintage.getLocal_wine()));
                                }
                            }

                            // VINTAGE_ID is the vintage the price belongs to, while the requested
                            // id is kept separately. For example, requested vintage 10 priced as
                            // vintage 11 gives VINTAGE_ID 11 and arg_requested_vintage_id 10.
                            if (priceAvailabilityObject != null && priceAvailabilityObject.vintage != null) {
                                intent.putExtra("VINTAGE_ID", priceAvailabilityObject.vintage.id);
                            } else {
                                intent.putExtra("VINTAGE_ID", vintage.getId());
                            }

                            intent.putExtra("arg_requested_vintage_id", vintage.getId());
                        }
                    } else if ((mUserVintage.getLocal_vintage() != null) && (mUserVintage.getLocal_vintage().getLocal_wine() != null) &&
                            (mUserVintage.getLocal_vintage().getLocal_wine().getWineStyle() != null)) {
                        // Cards other than NINETEEN get the wine style id and name when the rated
                        // wine has a style.
                        intent.putExtra("engagement_wine_style_id", mUserVintage.getLocal_vintage().getLocal_wine().getWineStyle().getId());
                        intent.putExtra("engagement_wine_style", mUserVintage.getLocal_vintage().getLocal_wine().getWineStyle().getName());
                    }
                }

                // The adventure card is not started here; it is kept in pendingIntent for the
                // caller. Without an adventure id it cannot be shown, so the loop moves on to the
                // next card.
                if(intent.getIntExtra("engagement_id", 0) == EngagementCard.TWENTY.data.id){
                    pendingIntent = intent;
                    if(adventureId == null){
                        continue;
                    }else{
                        intent.putExtra("engagement_wine_adventure_id", adventureId);
                    }

                }else {
                    activity.startActivity(intent);

                }

                // At most one card is handled per call.
                notifyActivity(true);
                return;
            }

        }
        // No candidate qualified or could build an intent.
        notifyActivity(false);
    }



    /**
     * Receives whether showEngagement opened or stored a card (true) or showed nothing (false).
     */
    public interface EngagementListener {
        void onEngagementFinished(boolean isCardShown);
    }

    /**
     * Orders cards by descending priority. For example, comparing priority 5 with priority 2
     * returns -1, so the card with 5 sorts first.
     */
    public class CardPriorityComparator implements Comparator {

        @Override
        public int compare(Object first, Object second) {
            int firstEdge = ((EngagementCard) first).data.priority;
            int secondEdge = ((EngagementCard) second).data.priority;
            return ((firstEdge < secondEdge) ? 1 : ((firstEdge == secondEdge) ? 0 : -1));
        }
    }
}
