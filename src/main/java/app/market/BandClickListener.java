/*
 * A single click listener dispatches on an int kind to one of several screen actions, casting the
 * stored target to the type that kind expects. The actions are: tracking a wine-club order,
 * opening the taste-profile questionnaire or search, a region page, checkout, skipping onboarding,
 * continuing after the questionnaire, removing the user photo, finishing a flow with a result,
 * toggling a wishlist entry, and opening friends' reviews. Target and kind are fixed at
 * construction and never checked against each other. A mismatched pair only fails, with
 * ClassCastException, when the view is clicked.
 */
package app.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.checkout2.CheckoutHelper;
import app.vintage.ui.OnboardingCampaign;
import app.vintage.ui.OrderHistoryHelper;
import app.feed.WishlistUpdater;
import app.market.binders.RegionAdapter;
import app.elbevik.CartUpsellingAdapter;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.sections.FriendsReviewsSection;

import com.soltator.CoreApplication;
import com.soltator.activities.FriendsReviewActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTixBox;
import com.soltator.elbevik.UpsellingFragment;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.elbevik.activities.TasteProfileSearchActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.fragments.OnboardingMessageFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireCompleteFragment;
import com.soltator.settings.LogoPreference;
import com.soltator.views.PicassoHelper;
import com.soltator.wine_adventure.activities.PritaroActivity;
import com.soltator.wine_adventure.fragments.PritaroFragment;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteUserPhotoWorker;

import java.io.Serializable;

import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.repository.UserRepository;
import adapters.ClubSubscriptionSections;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

public final class BandClickListener implements View.OnClickListener {
    /**
     * Cast at click time to the type the matching switch case expects, so it must be created
     * together with the right kind.
     */
    public final Object target;
    /**
     * Values 0 to 8 each pick one case, and any other value falls to friends' reviews. For
     * example, IxdaTixMixedCaseBand passes (this, 0) for its track-your-order link.
     */
    public final int kind;

    // The kind selects which screen element the click belongs to.
    @Override
    public final void onClick(View child) {
        int i = kind;
        // Holds the value returned by the new-entry wishlist toggle in case 8, which is sent back
        // as LOCAL_USER_VINTAGE_ID. It stays null in every other case and when an existing user
        // vintage was toggled.
        Serializable select = null;

        switch (i) {
            case 0:
                trackOrder((IxdaTixMixedCaseBand) target);
                return;
            case 1:
                openTasteProfile((TasteProfileBand) target);
                return;
            case 2:
                openRegionPage((RegionAdapter) target);
                return;
            case 3:
                startCheckout((CartUpsellingAdapter.CartUpsellingListener) target);
                return;
            case 4:
                ((OnboardingMessageFragment) target).listener.onSkip();
                return;
            case 5:
                ((TasteProfileQuestionnaireCompleteFragment) target).listener.onContinue();
                return;
            case 6:
                removeUserPhoto((LogoPreference) target);
                return;
            case 7: {
                Fragment fragment = (PritaroFragment) target;
                FragmentActivity activity = fragment.getActivity();
                // If the fragment is not hosted by PritaroActivity, or is detached and
                // getActivity() is null, the click does nothing.
                if (activity instanceof PritaroActivity) {
                    PritaroActivity pritaroActivity = (PritaroActivity) activity;
                    // RESULT_OK lets the caller see the flow as completed.
                    pritaroActivity.setResult(Activity.RESULT_OK);
                    pritaroActivity.supportFinishAfterTransition();
                }
                return;
            }
            case 8:
                WineActionsDialogFragment wineActionsDialogFragment = (WineActionsDialogFragment) target;
                UserVintage userVintage = wineActionsDialogFragment.userVintage;
                // The database is searched only when the dialog has no user vintage but does know
                // the vintage. It looks for the current user's row for that vintage with a
                // non-null wishlist time.
                if (userVintage == null && wineActionsDialogFragment.vintage != null) {
                    // Count the wishlisted entries first and only then fetch the first one.
                    QueryBuilder query = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    Property userIdProperty = UserVintageDao.Properties.User_id;
                    WhereCondition userCondition = userIdProperty.eq(CoreApplication.getUserId());
                    WhereCondition[] conditions = new WhereCondition[2];
                    Property vintageIdProperty = UserVintageDao.Properties.Vintage_id;
                    conditions[0] = vintageIdProperty.eq(wineActionsDialogFragment.vintage.getId());
                    Property wishlistedAtProperty = UserVintageDao.Properties.Wishlisted_at;
                    conditions[1] = wishlistedAtProperty.isNotNull();
                    query.where(userCondition, conditions);
                    // limit(1) keeps unique() from seeing more than one row when several
                    // wishlisted rows exist for the same user and vintage.
                    if (query.count() > 0L) {
                        QueryBuilder firstQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        WhereCondition firstUserCondition = userIdProperty.eq(CoreApplication.getUserId());
                        WhereCondition[] firstConditions = {vintageIdProperty.eq(wineActionsDialogFragment.vintage.getId()), wishlistedAtProperty.isNotNull()};
                        firstQuery.where(firstUserCondition, firstConditions);
                        firstQuery.limit(1);
                        userVintage = (UserVintage) firstQuery.unique();
                    }
                }
                UserVintage userVintage2 = userVintage;
                // An existing row is toggled in place. Otherwise a new updater is built from the
                // vintage, the label scan's local id (or null) and true, and its result becomes
                // the id returned to the caller.
                if (userVintage2 != null) {
                    new WishlistUpdater(userVintage2).toggleWishlist();
                } else if (wineActionsDialogFragment.vintage != null) {
                    if (wineActionsDialogFragment.labelScan != null) {
                        select = wineActionsDialogFragment.labelScan.getLocal_id();
                    }
                    select = new WishlistUpdater(wineActionsDialogFragment.vintage, (Long) select, true).toggleWishlist();
                }
                // Tracked on every click, even when neither a user vintage nor a vintage was
                // available and nothing was toggled.
                Analytics.getInstance().trackAction(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST);
                Intent intent = new Intent();
                // The extra is only present after the new-entry toggle returned a value. Toggling
                // an existing row leaves it out.
                if (select != null) {
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", select);
                }
                // A detached dialog has no activity, so no result is set, but the dialog is still
                // dismissed.
                if (wineActionsDialogFragment.getActivity() != null) {
                    wineActionsDialogFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                }
                wineActionsDialogFragment.dismiss();
                return;
            default:
                openFriendsReviews((FriendsReviewsSection) target);
        }
    }

    public BandClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    /**
     * Nothing happens, not even analytics, when the band has no subscription code.
     * subscriptionInfo and its boxPrevious must be non-null here, while status and boxNext may be
     * null and are then recorded as null.
     */
    private static void trackOrder(IxdaTixMixedCaseBand ixdaTixMixedCaseBand) {
        if (ixdaTixMixedCaseBand.subscriptionCode == null) {
            return;
        }
        Analytics analytics = Analytics.getInstance();
        Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION;
        // Alternating name/value entries, giving 6 pairs in 12 slots.
        Serializable[] properties = new Serializable[12];
        properties[0] = "Club ID";
        properties[1] = ixdaTixMixedCaseBand.clubId;
        properties[2] = "Subscription status";
        SubscriptionStatus subscriptionStatus = ixdaTixMixedCaseBand.subscriptionInfo.status;
        properties[3] = subscriptionStatus != null ? subscriptionStatus.getTrackingName() : null;
        properties[4] = "Previous box status";
        properties[5] = ixdaTixMixedCaseBand.subscriptionInfo.boxPrevious.status;
        properties[6] = "Next box status";
        IxdaTixBox ixdaTixBox = ixdaTixMixedCaseBand.subscriptionInfo.boxNext;
        properties[7] = ixdaTixBox == null ? null : ixdaTixBox.status;
        properties[8] = "Type";
        properties[9] = "Subscription management";
        properties[10] = "Action";
        properties[11] = "Track order";
        analytics.trackAction(analyticsEvent, properties);
        ClubSubscriptionSections.Callback callback = ixdaTixMixedCaseBand.callbacks;
        String subscriptionCode = ixdaTixMixedCaseBand.subscriptionCode;
        // The callback is assumed to be IxdaTixManagementActivity; any other Callback
        // implementation throws ClassCastException here.
        IxdaTixManagementActivity ixdaTixManagementActivity = (IxdaTixManagementActivity) callback;
        // Without shipment data the click only records analytics and shows nothing.
        if (ixdaTixManagementActivity.hasShipments()) {
            OrderHistoryHelper.showTrackingChoices(ixdaTixManagementActivity, subscriptionCode, ixdaTixManagementActivity.shipments.shipments);
        }
    }


    /**
     * Either branch starts a screen from the band's activity. When the campaign can be shown, the
     * questionnaire opens with "taste profile" set to false, and otherwise the search screen
     * opens. Analytics is recorded in both cases, with tasteId reported as the Club ID.
     */
    private static void openTasteProfile(TasteProfileBand shopOnboardingBand) {

        if (OnboardingCampaign.canShowCampaign()) {
            Intent intent = new Intent(shopOnboardingBand.activity, TasteProfileQuestionnaireActivity.class);
            intent.putExtra("taste profile", false);
            shopOnboardingBand.activity.startActivity(intent);
        } else {
            shopOnboardingBand.activity.startActivity(new Intent(shopOnboardingBand.activity, TasteProfileSearchActivity.class));
        }
        Analytics.getInstance().trackAction(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", shopOnboardingBand.tasteId, "Type", "Signup", "Page", shopOnboardingBand.getScreenName(), "Action", "Shop onboarding");
    }


    private static void openRegionPage(RegionAdapter regionAdapter) {

        // The region page receives only the region id, under "object_id".
        Intent intent = new Intent(regionAdapter.context, RegionPageDetailActivity.class);
        intent.putExtra("object_id", regionAdapter.region.getId());
        regionAdapter.context.startActivity(intent);
    }


    /**
     * The listener must be an UpsellingFragment, whose activity and cart are handed to
     * CheckoutHelper.
     */
    private static void startCheckout(CartUpsellingAdapter.CartUpsellingListener cartUpsellingListener) {

        UpsellingFragment upsellingFragment = (UpsellingFragment) cartUpsellingListener;
        CheckoutHelper.startCheckout(upsellingFragment.activity, upsellingFragment.cart);
    }


    private static void openFriendsReviews(FriendsReviewsSection friendsReviewsSection) {

        Bundle bundle = new Bundle();
        Long userVintageId = friendsReviewsSection.userVintageId;
        // The local id is optional and is omitted when null, while VINTAGE_ID is always added.
        if (userVintageId != null) {
            bundle.putLong("LOCAL_USER_VINTAGE_ID", userVintageId.longValue());
        }
        // The listener must be the hosting activity (the wine page); request code 20011 identifies
        // this result when it comes back.
        bundle.putLong("VINTAGE_ID", friendsReviewsSection.vintageId);
        Activity activity = (Activity) friendsReviewsSection.listener;
        activity.startActivityForResult(new Intent(activity, FriendsReviewActivity.class).putExtras(bundle), 20011);
    }


    /**
     * Clears the photo in four steps: the stored logo preference, the current user's image row and
     * image id, a background delete job, and finally the icon shown in settings. With no current
     * user, the preference removal, the job and the placeholder still happen.
     */
    private static void removeUserPhoto(LogoPreference logoPreference) {

        CoreApplication.instance.getPreferences().edit().remove("pref_key_logo").apply();

        User user = UserRepository.getCurrentUser();
        if (user != null) {
            WineImage wineImage = user.getWineImage();
            if (wineImage != null) {
                wineImage.delete();
            }
            // update() writes the cleared image id back for the current user.
            user.setImage_id(null);
            user.update();
        }
        // Under the REPLACE policy, a new request for "queue_user_photo" supersedes one still
        // pending, so repeated removals leave a single delete job.
        ConnectedWorker.enqueueUniqueWork("queue_user_photo", Data.EMPTY, DeleteUserPhotoWorker.class, ExistingWorkPolicy.REPLACE);
        logoPreference.iconView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
    }
}
