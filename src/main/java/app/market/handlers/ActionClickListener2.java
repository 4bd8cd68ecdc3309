/*
 * Turns one click into one of several screen actions, picked by actionId, with target holding the
 * object that action works on. Each branch casts target to its own type, so the caller must pair
 * every id with a target of the matching class. Most branches launch another activity from the
 * target's activity, and several first log an analytics event whose properties are passed as
 * alternating key and value entries. Branch 9 chooses between an edit screen and a report screen
 * from the user vintage and the network state, and any id above 9 or below 0 opens the friends
 * search.
 */
package app.market.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.activities.FindFriendsActivity;
import com.soltator.activities.ReportInfoActivity;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBox;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.ReferralCodeActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.elbevik.activities.TasteProfileSearchUserWinePreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixMainActivity;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.usercorrections.activities.EditWineActivity;

import analytics.Analytics;
import adapters.TastingPagerAdapter;
import app.explore.SuperCardType;
import app.feed.SmartOrderHelper;
import app.market.PaymentIssueBinder;
import app.market.IxdaTixBinder;
import app.market.IxdaTixMixedCaseBand;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.WineColor;
import app.wine.sections.FriendsReviewsSection;
import app.checkout2.AddressFormController;
import market.WineStyleSelection;
import market.bands.ReferralBannerFragment;
import market.bands.IxdaTixBannerFragment;
import settings.NetworkUtils;
import androidx.core.app.ActivityOptionsCompat;

import java.io.Serializable;
import java.util.Objects;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch of onClick: values 0 through 9 each have a case, and every other value
     * takes the default branch.
     */
    public final int actionId;
    /**
     * Receiver of the action, cast in onClick to the type the chosen branch expects, so a target
     * of another type throws ClassCastException on click.
     */
    public final Object target;

    public ActionClickListener2(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Used by the branches for 3 and 9 as a nullable analytics value; it starts as null on
        // every click, so a missing next box or user vintage is logged as null.
        Serializable trackingName = null;
        switch (this.actionId) {
            case 0:
                final WineDetailBaseActivity wineDetailActivity = (WineDetailBaseActivity) this.target;
                Objects.requireNonNull(wineDetailActivity);
                final Intent intent = new Intent(wineDetailActivity, TasteProfileSearchUserWinePreferenceActivity.class);
                // Passes the detail type and object id so the search screen opens for the same
                // item this page shows.
                intent.putExtra("taste profile search type", wineDetailActivity.getDetailType());
                intent.putExtra("taste profile search type id", wineDetailActivity.objectId);
                // A style chosen on the page wins over the user's stored type; with neither, no
                // type_of extra is sent at all.
                final WineStyleSelection styleSelection = wineDetailActivity.styleSelection;
                if (styleSelection != null) {
                    intent.putExtra("type_of", styleSelection.type);
                } else {
                    final TypeOf typeOf = wineDetailActivity.userTypeOf;
                    if (typeOf != null) {
                        intent.putExtra("type_of", typeOf);
                    }
                }
                // Started for a result under request code 9005 with a scene transition built from
                // this activity, so the result comes back to the same activity.
                wineDetailActivity.startActivityForResult(intent, 9005, ActivityOptionsCompat.makeSceneTransitionAnimation(wineDetailActivity).toBundle());
                break;
            case 1:
                ((TasteProfileQuestionnaireActivity) this.target).supportFinishAfterTransition();
                break;
            case 2:
                final UserPreferenceActivity userPreferenceActivity = (UserPreferenceActivity) this.target;
                // The LIKE tab's index comes from the adapter, not a fixed number, so tab order
                // may change; true makes the pager scroll smoothly. The adapter must be a
                // TastingPagerAdapter.
                userPreferenceActivity.binding.viewPager.setCurrentItem(((TastingPagerAdapter) userPreferenceActivity.binding.viewPager.getAdapter()).indexOfTab(TastingPagerAdapter.TastingTabType.LIKE), true);
                break;
            case 3:
                final PaymentIssueBinder paymentIssueBinder = (PaymentIssueBinder) this.target;
                Objects.requireNonNull(paymentIssueBinder);
                final Analytics managementAnalytics = Analytics.getInstance();
                final Analytics.AnalyticsEvent managementEvent = Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION;
                // Twelve slots as six key-value pairs: club id, subscription status, previous box
                // status, next box status, type and action.
                final Serializable[] array = new Serializable[12];
                array[0] = "Club ID";
                array[1] = paymentIssueBinder.ixdaTix.id;
                array[2] = "Subscription status";
                final SubscriptionStatus status = paymentIssueBinder.subscriptionInfo.status;
                String subscriptionTrackingName;
                // A missing status is logged as a null value rather than left out, so the event
                // keeps all six pairs.
                if (status != null) {
                    subscriptionTrackingName = status.getTrackingName();
                } else {
                    subscriptionTrackingName = null;
                }
                array[3] = subscriptionTrackingName;
                array[4] = "Previous box status";
                final IxdaTixBox boxPrevious = paymentIssueBinder.subscriptionInfo.boxPrevious;
                String previousTrackingName;
                // Either a missing box or a box without status gives null.
                if (boxPrevious != null && boxPrevious.status != null) {
                    previousTrackingName = boxPrevious.status.getTrackingName();
                } else {
                    previousTrackingName = null;
                }
                array[5] = previousTrackingName;
                array[6] = "Next box status";
                final IxdaTixBox boxNext = paymentIssueBinder.subscriptionInfo.boxNext;
                if (boxNext != null) {
                    // The next box's status value goes in as it is; it stays null when there is no
                    // next box.
                    trackingName = boxNext.status;
                }
                array[7] = trackingName;
                array[8] = "Type";
                array[9] = "Subscription management";
                array[10] = "Action";
                array[11] = "Payment option";
                // The event is logged before the billing address form opens.
                managementAnalytics.track(managementEvent, array);
                // Opens the billing address form for this club's subscription, with the same
                // source label the event used.
                AddressFormController.launchBillingAddressForClub(paymentIssueBinder.activity, paymentIssueBinder.subscriptionInfo, "Subscription management", true);
                break;
            case 4:
                final IxdaTixMixedCaseBand ixdaTixMixedCaseBand = (IxdaTixMixedCaseBand) this.target;
                ixdaTixMixedCaseBand.activity.startActivity(new Intent(ixdaTixMixedCaseBand.activity, OrderHistoryActivity.class));
                break;
            case 5:
                ((IxdaTixManagementActivity) ((IxdaTixBinder) this.target).subscriptionAction).openOrderHistory();
                break;
            case 6:
                final ReferralBannerFragment referralBannerFragment = (ReferralBannerFragment) this.target;
                Objects.requireNonNull(referralBannerFragment);
                // The smart-order tap is recorded before navigating, and the band event is logged
                // after the referral screen has been started.
                SmartOrderHelper.SmartOrderEvent.LETS_DO_IT_BUTTON_TAPPED.record(SuperCardType.REFERRAL_BANNER);
                referralBannerFragment.activity.startActivity(new Intent(referralBannerFragment.activity, ReferralCodeActivity.class));
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Referral program", "Action", "Open");
                break;
            case 7:
                final IxdaTixBannerFragment ixdaTixBannerFragment = (IxdaTixBannerFragment) this.target;
                Objects.requireNonNull(ixdaTixBannerFragment);
                SmartOrderHelper.SmartOrderEvent.SEE_YOUR_PREVIEW_BUTTON_TAPPED_OR_LEARN_MORE.record(SuperCardType.WINE_CLUB_BANNER);
                // Item 0 is taken as the club; the banner is expected to hold a IxdaTix there.
                final IxdaTix ixdaTix = (IxdaTix) ixdaTixBannerFragment.getItem(0);
                final Analytics bannerAnalytics = Analytics.getInstance();
                final Analytics.AnalyticsEvent bandEvent = Analytics.AnalyticsEvent.MARKET_ACTION_BAND;
                // Three key-value pairs: band type, club id and action.
                final Serializable[] array2 = new Serializable[6];
                array2[0] = "Band type";
                array2[1] = "Wine club banner";
                array2[2] = "Club ID";
                array2[3] = ixdaTix.id;
                array2[4] = "Action";
                array2[5] = "Open";
                bannerAnalytics.track(bandEvent, array2);
                final Intent clubIntent = new Intent(ixdaTixBannerFragment.activity, IxdaTixMainActivity.class);
                clubIntent.putExtra("wine_club_id", ixdaTix.id);
                // The club goes along both by id and as the object itself, and show_usp_campaign
                // is set to true for this entry point.
                clubIntent.putExtra("wine_club", ixdaTix);
                clubIntent.putExtra("show_usp_campaign", true);
                // Request code 7653 sends the result back to the banner's activity.
                ixdaTixBannerFragment.activity.startActivityForResult(clubIntent, 7653);
                final Activity bannerActivity = ixdaTixBannerFragment.activity;
                final int zoom_enter = R.anim.zoom_enter;
                // Called right after starting the activity so the zoom animation replaces the
                // default one for this launch; the same resource serves as enter and exit
                // animation.
                bannerActivity.overridePendingTransition(zoom_enter, zoom_enter);
                break;
            case 8:
                final TasteProfileQuestionnairePreferredStyleFragment tasteProfileQuestionnairePreferredStyleFragment = (TasteProfileQuestionnairePreferredStyleFragment) this.target;
                Objects.requireNonNull(tasteProfileQuestionnairePreferredStyleFragment);
                // Hands the clicked view to the fragment's style handler with the colour fixed to
                // RED.
                tasteProfileQuestionnairePreferredStyleFragment.onStyleSelected(view, WineColor.RED);
                break;
            case 9:
                final WineActionsDialogFragment wineActionsDialogFragment = (WineActionsDialogFragment) this.target;
                Objects.requireNonNull(wineActionsDialogFragment);
                final Analytics editAnalytics = Analytics.getInstance();
                final Analytics.AnalyticsEvent editEvent = Analytics.AnalyticsEvent.WINE_BUTTON_EDIT;
                // One pair: the user vintage's id, or null when there is none.
                final Serializable[] array3 = new Serializable[2];
                array3[0] = "Vintage id";
                final UserVintage userVintage = wineActionsDialogFragment.userVintage;
                if (userVintage != null) {
                    trackingName = userVintage.getVintage_id();
                }
                array3[1] = trackingName;
                editAnalytics.track(editEvent, array3);
                // With neither a user vintage nor a vintage, only the event is logged and the
                // dialog stays open.
                if (wineActionsDialogFragment.userVintage != null || wineActionsDialogFragment.vintage != null) {
                    // Without a user vintage only a report is possible, keyed by the vintage id,
                    // and the activity result is set to Activity.RESULT_OK.
                    if (wineActionsDialogFragment.userVintage == null) {
                        final Intent reportIntent = new Intent(wineActionsDialogFragment.getActivity(), ReportInfoActivity.class);
                        final Vintage vintage = wineActionsDialogFragment.vintage;
                        if (vintage != null) {
                            reportIntent.putExtra("VINTAGE_ID", vintage.getId());
                        }
                        if (wineActionsDialogFragment.getActivity() != null) {
                            wineActionsDialogFragment.getActivity().startActivityForResult(reportIntent, 2005);
                            wineActionsDialogFragment.getActivity().setResult(Activity.RESULT_OK);
                        }
                    } else {
                        // The user vintage is refreshed when its local vintage is not loaded,
                        // before its local id is read below.
                        if (wineActionsDialogFragment.userVintage.getLocal_vintage() == null) {
                            wineActionsDialogFragment.userVintage.refresh();
                        }
                        // Offline, editing is replaced by a report carrying both the vintage id
                        // and the local user vintage id; online, the edit screen gets only the
                        // local id.
                        if (!NetworkUtils.isOnline()) {
                            final Intent reportIntent = new Intent(wineActionsDialogFragment.getActivity(), ReportInfoActivity.class);
                            final Vintage vintage = wineActionsDialogFragment.vintage;
                            if (vintage != null) {
                                reportIntent.putExtra("VINTAGE_ID", vintage.getId());
                            }
                            final UserVintage userVintage2 = wineActionsDialogFragment.userVintage;
                            if (userVintage2 != null) {
                                reportIntent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage2.getLocal_id());
                            }
                            if (wineActionsDialogFragment.getActivity() != null) {
                                wineActionsDialogFragment.getActivity().startActivityForResult(reportIntent, 2005);
                            }
                        } else {
                            final Intent editIntent = new Intent(wineActionsDialogFragment.getActivity(), EditWineActivity.class);
                            editIntent.putExtra("LOCAL_USER_VINTAGE_ID", wineActionsDialogFragment.userVintage.getLocal_id());
                            if (wineActionsDialogFragment.getActivity() != null) {
                                // All three launches in this branch use request code 2005, and
                                // each is skipped when the fragment has no activity.
                                wineActionsDialogFragment.getActivity().startActivityForResult(editIntent, 2005);
                            }
                        }
                    }
                    // Dismisses after any launch attempt, including when no activity was attached
                    // and nothing started.
                    wineActionsDialogFragment.dismiss();
                    break;
                }
                break;
            default:
                final FriendsReviewsSection friendsReviewsSection = (FriendsReviewsSection) this.target;
                Objects.requireNonNull(friendsReviewsSection);
                // Logged before the listener is cast, so the event is sent even when the cast
                // fails.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_FRIENDS);
                // The section's listener must be an Activity; it both hosts and starts the friends
                // search.
                final Activity listener = (Activity) friendsReviewsSection.listener;
                Objects.requireNonNull(listener);
                listener.startActivity(new Intent(listener, FindFriendsActivity.class));
                break;
        }
    }
}
