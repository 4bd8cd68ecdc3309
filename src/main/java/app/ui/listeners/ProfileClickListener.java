/*
 * Serves as one click handler shared by many screens. The constructor stores a target object and a
 * type code. onClick casts the target to the class that code expects and runs that screen's
 * action: starting activities, tracking analytics, finishing with a transition, changing
 * bottom-sheet state or updating a follower record. Codes 0 to 28 are explicit cases. Any other
 * value treats the target as a WineFactsSection.WineFactsHolder and expands its description. The
 * caller must pair each code with a matching target, or the cast throws ClassCastException.
 */
package app.ui.listeners;

import analytics.Analytics;

import app.explore.SearchFilter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.twitter.sdk.android.tweetcomposer.ComposerController;
import com.twitter.sdk.android.tweetcomposer.ComposerView;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.CropPhotoActivity;
import com.soltator.activities.ExplainUserPricePopupActivity;
import com.soltator.activities.FacebookLoginActivity;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.RecommendedFeaturedUsersActivity;
import com.soltator.activities.SecretTestActivity;
import com.soltator.activities.SignInActivity;
import com.soltator.activities.VideoPlayActivity;
import com.soltator.activities.WebViewActivity;
import com.soltator.activities.WhyNotRegisterActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.fragments.StoryCaptureCameraFragment;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.elbevik.activities.BaseMixedCaseActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.ReportSubmittedActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity;
import com.soltator.elbevik.activities.IxdaTixMainActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.viewmodels.CropPhotoViewModel;
import com.soltator.workers.SendFriendActionWorker;

import settings.NetworkUtils;

import app.click.ProfileHeaderAdapter;

import app.feed.Factorial;
import app.feed.ProfileUtils;
import app.feed.LoginGate;

import app.followers.FollowersItemAdapter;

import app.dispatch.ActionRunnable;

import com.soltator.activities.MainActivity;

import app.wine.list.TasteProfileAdapter;
import app.wine.list.ReviewAdapter;
import app.wine.list.TasteProfileAdapter2;

import app.market.handlers.WineDetailBaseActivity;

import adapters.TastingPagerAdapter;

import app.friends.CollapsibleAdapter;
import app.friends.FeaturedUsersAdapter;

import app.market.DeliverToBinder;

import app.market.binders.WineFactsSection;

import app.checkout.PaymentMethodType;

import app.repository.UserRepository;

import soltator.database.DatabaseHelper;

import androidx.core.app.ActivityCompat;

import app.feed.MultiActionRunnable;

import soltator.web.app.R;

import app.adapters.ActionDispatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * OnClickListener that runs one of several click actions, chosen by {@code type}, on its target.
 */
public final class ProfileClickListener implements View.OnClickListener {
    /**
     * Selects which case onClick runs. It never changes after construction, so one instance always
     * performs the same action.
     */
    public final int type;
    /**
     * Declared as Object because its real class depends on type. Each case casts it to the class
     * that branch needs.
     */
    public final Object target;

    public ProfileClickListener(Object pointer, int type) {
        this.type = type;
        target = pointer;
    }

    @Override
    public final void onClick(View v) {
        // These keys and the band event are shared by cases 14 and 15, which send the same
        // property names with a different "Action" value.
        String bandTypeKey = "Band type";
        String entryPointKey = "Entry point";
        Analytics.AnalyticsEvent bandAction = Analytics.AnalyticsEvent.PROFILE_BAND_ACTION;
        switch (type) {
            // This case matches type 0 of EditorActionListener, so tapping a view and pressing the
            // editor action post the tweet the same way.
            case 0: {
                ComposerView ref = (ComposerView) target;
                ComposerController.ComposerCallbacks listener = ref.callbacks;
                String text = ref.getTweetText();
                listener.onTweetPost(text);
                break;
            }
            case 1: {
                CommentFeedActivity profilePage = (CommentFeedActivity) target;
                // The follow-up work is not run here. It is wrapped in an ActionDispatcher with
                // code 7 on the same activity and handed to LoginGate.requireLogin.
                LoginGate.requireLogin(profilePage,
                        new ActionDispatcher(profilePage, 7));
                break;
            }
            case 2: {
                CropPhotoActivity activity = (CropPhotoActivity) target;
                CropPhotoViewModel cropPhotoViewModel = activity.cropPhotoViewModel;
                final boolean isGalleryImage = activity.isGalleryImage;
                final Fragment fragment = activity.currentFragment;

                // When the current fragment is null or not attached, the click does nothing: no
                // analytics are sent and no crop event is posted.
                if (fragment != null && fragment.isAdded()) {
                    Analytics.getInstance()
                            .track(Analytics.AnalyticsEvent.FRIENDS_STORIES_NEW, "Type", isGalleryImage ? "Gallery" : "Camera");
                    // The crop is requested by posting CropAndSaveImage on the view model's event,
                    // and observers of that event do the work. The analytics "Type" is "Gallery"
                    // or "Camera" depending on isGalleryImage.
                    cropPhotoViewModel.getCropActionEvent().postValue(CropPhotoViewModel.CropAction.CropAndSaveImage);
                }
                break;
            }
            case 3: {
                FragmentActivity activity = (ExplainUserPricePopupActivity) target;
                activity.supportFinishAfterTransition();
                break;
            }
            case 4: {
                final MainActivity home = (MainActivity) target;
                boolean initialized = MainActivity.initialized;
                home.openAddFriends();
                break;
            }
            case 5: {
                Activity activity = (MyWinesActivity) target;
                String orderByClause = MyWinesActivity.orderByClause;
                activity.startActivity(new Intent(activity, CaptureCameraActivity.class));
                break;
            }
            case 6: {
                FacebookLoginActivity profilePage = (com.soltator.activities.FacebookLoginActivity) target;
                // The scroll view is reset to the top first, then the sheet behaviour is set half
                // expanded and then collapsed.
                profilePage.scrollView.scrollTo(0, 0);
                profilePage.sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                profilePage.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            }
            case 7: {
                SecretTestActivity profilePage = (com.soltator.activities.SecretTestActivity) target;
                Bundle extras = new Bundle();
                // Builds a fixed payload in which every extra is a string, numeric ids included.
                // The category is RICH_PUSH_CRM. The whole Bundle is passed to the activity's
                // sendPushNotification.
                extras.putString("mp_message", "Check Out this <b>amazing</b> offer!");
                extras.putString("user_id", String.valueOf(15012306));
                extras.putString("activity_id", "141798205");
                extras.putString("image_url", "https://assets.shop.example/3nc248mviiRjKfxxCUDWrxHS");
                extras.putString("cta_text", "Buy this now!");
                extras.putString("cta_url", "https://www.shop.example/DK/en/sample-wine/w/3390935?year=2018&price_id=25194527");
                extras.putString("category", NotificationCategory.RICH_PUSH_CRM.toString());
                extras.putString("id", "6");
                profilePage.sendPushNotification(extras);
                break;
            }
            case 8: {
                SignInActivity activity = (SignInActivity) target;
                // When offline, the click only calls showLoginError, and none of the controls
                // below are disabled.
                if (NetworkUtils.isConnected()) {

                    activity.analytics.track(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_FB);

                    // The Facebook layout and, if one is set, the sign-in menu item are disabled
                    // while progress shows. The null check covers screens where signInMenuItem has
                    // not been assigned.
                    activity.facebookLayout.setEnabled(false);
                    activity.showProgress(true, false);
                    if (activity.signInMenuItem != null) {
                        activity.signInMenuItem.setEnabled(false);
                    }
                    // Uses the email field's EditText as the view whose window the soft keyboard
                    // is hidden from.
                    ProfileUtils.hideSoftKeyboard(activity.getBaseContext(), activity.emailLayout.getEditText());
                } else {
                    activity.showLoginError();
                }
                break;
            }
            case 9:
                ((VideoPlayActivity) target).mediaController.show();
                break;
            case 10: {
                VintageDetailsActivity profilePage = (VintageDetailsActivity) target;
                profilePage.binding.pritaroView.hide();
                // Both tasks go on the same handler, 201 ms and 202 ms after the view is hidden,
                // so the ActionRunnable runs before the MultiActionRunnable, both after onClick
                // returns.
                profilePage.binding.contentLayout.postDelayed(new ActionRunnable(profilePage, 9), 201);
                profilePage.binding.contentLayout.postDelayed(new MultiActionRunnable(profilePage, profilePage.binding.contentLayout, profilePage.campaign, true), 202);
                // The campaign id comes from profilePage.campaign.config, so campaign and its
                // config must be non-null here, as they already are for the MultiActionRunnable
                // above.
                profilePage.analytics.track(Analytics.AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_ACTION, "action", "baby_pritaro", "campaign_id", profilePage.campaign.config.campaignId);
                break;
            }
            case 11: {
                FragmentActivity profilePage = (com.soltator.activities.WebViewActivity) target;
                profilePage.supportFinishAfterTransition();
                break;
            }
            case 12: {
                WhyNotRegisterActivity activity = (com.soltator.activities.WhyNotRegisterActivity) target;
                Intent intent = new Intent(activity, CreateNewAccountActivity.class);
                // The "from" extra carries this class's simple name so that
                // CreateNewAccountActivity can tell where it was opened from.
                intent.putExtra("from", WhyNotRegisterActivity.class.getSimpleName());
                intent.putExtra("with_animation", true);
                // Request code 1 is the value this activity's onActivityResult receives when the
                // account screen returns.
                activity.startActivityForResult(intent, 1);
                // Called right after the start so that the slide-in-from-right and out-to-left
                // animations apply to this transition.
                activity.overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
                break;
            }
            case 13: {
                ReviewAdapter adapter = (ReviewAdapter) target;
                // Always picks the first recommended place id. An empty recommendedPlaceIds list
                // makes get(0) throw IndexOutOfBoundsException.
                adapter.onPlaceSuggestionSelected(adapter.recommendedPlaceIds.get(0));
                break;
            }
            case 14: {
                TasteProfileAdapter adapter = (TasteProfileAdapter) target;
                // Tracks the band action with "Edit wine types" and opens the questionnaire using
                // the adapter's activity as both context and starter. Case 15 differs only in its
                // adapter class and its "Open Taste Profile" action.
                Analytics.getInstance()
                        .track(bandAction, bandTypeKey, "Taste Profile", entryPointKey, "Bottom", "Action", "Edit wine types");
                Activity activity = adapter.activity;
                Intent questionnaireIntent = new Intent(adapter.activity, TasteProfileQuestionnaireActivity.class);
                activity.startActivity(questionnaireIntent);
                break;
            }
            case 15: {
                TasteProfileAdapter2 adapter = (TasteProfileAdapter2) target;
                Analytics.getInstance()
                        .track(bandAction, bandTypeKey, "Taste Profile", entryPointKey, "Bottom", "Action", "Open Taste Profile");
                Activity activity = adapter.activity;
                Intent questionnaireIntent = new Intent(adapter.activity, TasteProfileQuestionnaireActivity.class);
                activity.startActivity(questionnaireIntent);
                break;
            }
            case 16: {
                // The target must be a FeaturedUsersAdapter. Only the activity field inherited
                // from CollapsibleAdapter is used.
                CollapsibleAdapter adapter = (FeaturedUsersAdapter) target;
                Activity activity = adapter.activity;
                Intent intent = new Intent(adapter.activity, RecommendedFeaturedUsersActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 17: {
                ProfileHeaderAdapter.ProfileViewHolder view = (ProfileHeaderAdapter.ProfileViewHolder) target;
                // When no user is loaded on the profile adapter, the click is ignored and nothing
                // is tracked. Otherwise the user's purchase order count is sent as "Number of
                // wines".
                if (view.profileAdapter.user != null) {
                    Analytics.getInstance()
                            .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "My orders", "Number of wines", view.profileAdapter.user.getPurchase_order_count());
                    // Starts through the fragment, using the fragment's activity as the intent's
                    // context.
                    view.profileAdapter.fragment.startActivity(new Intent(view.profileAdapter.fragment.getActivity(), OrderHistoryActivity.class));
                }
                break;
            }
            case 18: {
                QuantityPickerBottomSheetFragment fragment = (QuantityPickerBottomSheetFragment) target;
                // Rejects a step that would pass the maximum. For example, with bottleCount 11,
                // increment 2 and maxBottleCount 12, 13 > 12 calls showError. With bottleCount 10,
                // 12 is allowed and adjustBottleCount(1) runs.
                if (fragment.bottleCount + fragment.increment > fragment.maxBottleCount) {
                    fragment.showError();
                } else {
                    fragment.adjustBottleCount(1);
                }
                break;
            }
            case 19: {
                Fragment fragment = (StoryCaptureCameraFragment) target;
                // A fragment with no activity gets no response to the click.
                if (fragment.getActivity() != null) {
                    // When the rationale should be shown, the camera permission is requested again
                    // with request code 1. Otherwise the app's details page in system settings is
                    // opened, identified by a "package:" URI built from this app's package name.
                    if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        // Show Permission Settings
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + fragment.getActivity().getPackageName());
                        intent.setData(uri);
                        fragment.startActivity(intent);
                    }
                }
                break;

            }
            case 20: {
                FollowersItemAdapter adapter = (FollowersItemAdapter) target;
                Context context = adapter.context;
                // Users without an external email are sent to RegisterActivity, which is named by
                // string rather than by class. Only users with an external email accept the
                // follower request.
                if (!UserRepository.hasExternalEmail()) {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.soltator.activities.RegisterActivity");
                    context.startActivity(intent);
                } else {
                    UsersFbFriends user = adapter.user;
                    user.setIs_following(user.getIs_following());
                    user.setFollower_request_status(false);
                    // The ALLOW action is queued through SendFriendActionWorker using the friend's
                    // soltator id. The local record is then updated and saved with
                    // insertOrReplace, so the list can refresh before the worker runs.
                    SendFriendActionWorker.enqueueFriendAction(user.getFriend_soltatorId(), SendFriendActionWorker.FriendAction.ALLOW);
                    user.setScreen(2);
                    DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(user);
                    // Tells the adapter's listener to refresh, after the updated user has been
                    // written.
                    adapter.listener.onRefreshComplete();
                }
                break;
            }
            case 21: {
                FragmentActivity activity = (BaseMixedCaseActivity) target;
                activity.supportFinishAfterTransition();
                break;
            }
            case 22: {
                MixedCaseActivity activity = (MixedCaseActivity) target;
                // Starts the activity's background task with CREDIT_CARD as the payment type and
                // false as its flag.
                activity.startBackgroundTask(PaymentMethodType.CREDIT_CARD, false);
                break;
            }
            case 23: {
                WineDetailBaseActivity activity = (WineDetailBaseActivity) target;
                Factorial spanConfig = WineDetailBaseActivity.spanConfig;
                Intent intent = new Intent();
                intent.setClassName(activity, "com.soltator.activities.RatingListActivity");
                // The sort entry is put into the map returned by getPreferenceMap, replacing any
                // earlier SORT value with a one-item list holding "0".
                HashMap selectedPreferences = activity.getPreferenceMap();
                selectedPreferences.put(SearchFilter.SORT, new ArrayList<>(Collections.singletonList(String.valueOf(0))));
                // HIDE_BLENDED is added only when the activity's object type is GRAPE. For other
                // types, the rating list gets no such extra.
                if (ObjectTypeId.GRAPE.equals(activity.getObjectTypeId())) {
                    intent.putExtra("HIDE_BLENDED", true);
                }
                // HashMap is Serializable, so the whole filter map can travel as a single extra.
                intent.putExtra("sort_and_filter_selection", selectedPreferences);
                activity.startActivity(intent);
                break;
            }
            case 24: {
                FragmentActivity activity = (ReportSubmittedActivityWithBottomSheetBehaviour) target;
                activity.supportFinishAfterTransition();
                break;
            }
            case 25: {
                TasteProfileSearchSignalBaseActivity activity = (TasteProfileSearchSignalBaseActivity) target;
                // Passes the activity's current searchType and searchTypeId, so the like applies
                // to whatever the screen is showing.
                activity.onLikeSelected(activity.searchType, activity.searchTypeId);
                break;
            }
            case 26: {
                UserPreferenceActivity activity = (UserPreferenceActivity) target;
                boolean preferencesChanged = UserPreferenceActivity.preferencesChanged;
                // The values alternate between key and entry. The tab comes from the chip group's
                // checked chip, and the subtab from the title of the pager's current page. The
                // pager adapter must be a TastingPagerAdapter for the casts to hold.
                Serializable[] tabSearchPayload = {"Action", "Add", "Tab", activity.getCheckedTab(activity.chipGroup.getCheckedChipId()), "Subtab", ((TastingPagerAdapter) activity.binding.viewPager.getAdapter()).getTabTitle(activity.binding.viewPager.getCurrentItem())};
                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, tabSearchPayload);
                Serializable[] tabPayload = {"Tab", activity.getCheckedTab(activity.chipGroup.getCheckedChipId()), "Page", "Search"};
                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_SHOW, tabPayload);

                Intent intent = new Intent(activity, UserPreferenceStyleSearchActivity.class);
                // Object type comes from the pager adapter. The preference group is always
                // INTERESTED, and results return with request code 10.
                intent.putExtra("object_type", ((TastingPagerAdapter) activity.binding.viewPager.getAdapter()).objectType);
                intent.putExtra("wine_preference_group", WinePreferenceGroup.INTERESTED);
                activity.startActivityForResult(intent, 10);
                break;
            }
            case 27: {
                IxdaTixMainActivity activity = (IxdaTixMainActivity) target;
                Analytics.getInstance()
                        .track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", activity.ixdaTixId, "Type", "Signup", "Page", "Main page", "Action", "Join");
                // The preview screen is named by string and receives the club id under
                // "wine_club_id". It is started before this activity finishes, so the user lands
                // on the preview.
                Intent previewIntent = new Intent().setClassName(activity, "com.soltator.elbevik.activities.IxdaTixPreviewActivity");
                previewIntent.putExtra("wine_club_id", activity.ixdaTixId);
                activity.startActivity(previewIntent);

                activity.supportFinishAfterTransition();
                break;
            }
            case 28: {
                ReasonActivityWithBottomSheetBehaviour.ReasonType reasonType;
                DeliverToBinder binder = (DeliverToBinder) target;
                // The binder's listener must be a IxdaTixManagementActivity.
                IxdaTixManagementActivity activity = (IxdaTixManagementActivity) binder.listener;
                // Earlier reason choices and feedback are cleared, and the reason type is set to
                // CANCEL, before the picker opens, so a new cancellation starts empty.
                activity.selectedReason = null;
                activity.selectedSubReason = null;
                activity.feedbackText = null;
                reasonType = ReasonActivityWithBottomSheetBehaviour.ReasonType.CANCEL;
                activity.reasonType = reasonType;

                Analytics.getInstance()
                        .track(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW, "Club ID", activity.ixdaTix.id, "Subscription status", (activity.subscriptionInfo.status != null) ? activity.subscriptionInfo.status.getTrackingName() : null, "Previous box status", (activity.subscriptionInfo.boxPrevious != null && activity.subscriptionInfo.boxPrevious.status != null) ? activity.subscriptionInfo.boxPrevious.status.getTrackingName() : null, "Next box status", (activity.subscriptionInfo.boxNext != null && activity.subscriptionInfo.boxNext.status != null) ? activity.subscriptionInfo.boxNext.status.getTrackingName() : null, "Type", "Cancellation reasons");

                Intent intent = new Intent(activity, ReasonActivityWithBottomSheetBehaviour.class);
                intent.putExtra("WINE_CLUB_REASON_TYPE", reasonType);
                // The picker gets the CANCEL reason type as an extra. Its result comes back to the
                // activity with request code 9006.
                activity.startActivityForResult(intent, 9006);
                break;
            }
            default: {
                WineFactsSection.WineFactsHolder viewHolder = (WineFactsSection.WineFactsHolder) target;
                // Expand Wine Facts
                viewHolder.description.setLines(-1);
                viewHolder.description.setMaxLines(Integer.MAX_VALUE);
                viewHolder.readMore.setVisibility(View.GONE);
                // Hiding "read more" and removing its listener keeps the expansion from being
                // triggered again on this holder.
                viewHolder.readMore.setOnClickListener(null);
            }
        }
    }
}
