/*
 * Dispatches a click to one of eighteen actions picked by kind. Kinds 0 through 16 each cast
 * target to their own fixed type, and any other kind treats it as a SearchHeaderAdapter. Most
 * actions either call a method on the target or build an Intent from its fields and start a
 * screen. Kinds 5 and 9 also send a subscription request through Retrofit and log a club
 * management event. Nothing checks that target matches kind, so a mismatch surfaces as a
 * ClassCastException on click.
 */
package app.market.handlers;

import androidx.core.app.ActivityOptionsCompat;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.AddPriceActivity;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.WineAdventure.ProgressBackend;
import com.soltator.jsonModels.IxdaTixBody;
import com.soltator.jsonModels.IxdaTixPayment;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.IxdaTixPresentationActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;
import com.soltator.usercorrections.activities.EditWineActivity;
import com.soltator.views.AnimationUtils;
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

import analytics.Analytics;
import adapters.PickupLocationAdapter;
import adventure.binders.HeaderBandAdapter;
import app.checkout2.AddressFormController;
import app.feed.MessageHelper;
import app.pritaro.AdventureCompareActivity;
import app.cytato.AdventureRepository;
import app.market.DeliverToBinder;
import app.market.IxdaTixBinder;
import app.market.binders.StyleAdapter;
import app.elbevik.ixdatix.IxdaTixMaxPriceCallback;
import app.network2.SessionManager;
import app.ui.wine.WineActionsDialogFragment;
import app.vintage.VintageBaseAdapter;
import app.wine.Frequency;
import app.wine.WineColor;
import app.wine.sections.HelpfulReviewsSection;
import filter.binders.SearchHeaderAdapter;
import settings.NetworkUtils;
import usercorrections.SendToExpertsClickListener;

public final class MultiActionClickListener
        implements View.OnClickListener
{
    /**
     * Chooses the action; any value outside 0 to 16 takes the search branch.
     */
    public final int kind;
    /**
     * Holds a different type for each kind and is only cast when clicked.
     */
    public final Object target;

    public MultiActionClickListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        // Only kinds 5 and 9 log this event, each with the same keys for club, subscription and
        // box statuses.
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION;

        switch (kind)
        {
            case 0:
                UserPreferenceActivity preferenceActivity = (UserPreferenceActivity) target;

                // Selects the grapes option and redisplays the activity's options before the
                // action text is set.
                preferenceActivity.selectOption(R.id.grapes);
                preferenceActivity.showOptions(preferenceActivity.options);
                preferenceActivity.binding.actionText.setText(R.string.add_a_region);
                break;
            case 1:
                IxdaTixPresentationActivity presentationActivity = (IxdaTixPresentationActivity) target;

                Analytics.getInstance().trackEvent(
                        Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,
                        "Club ID", presentationActivity.clubId,
                        "Type", "Signup",
                        "Page", "You’re in control",
                        "Action", "Preview"
                );

                // The result has to be set before finish() for the launching screen to receive
                // RESULT_OK. The preview action is tracked first.
                presentationActivity.setResult(Activity.RESULT_OK);
                presentationActivity.finish();
                break;
            case 2:
                IxdaTixPreviewBaseActivity previewActivity = (IxdaTixPreviewBaseActivity) target;
                previewActivity.onPrimaryButtonClicked();
                break;
            case 3:
                PickupLocationAdapter locationAdapter = (PickupLocationAdapter) target;
                // TextUtils.isEmpty is true for null as well as an empty string, so a location
                // without a map link makes the click do nothing.
                if (!TextUtils.isEmpty(locationAdapter.location.map))
                {
                    locationAdapter.context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(locationAdapter.location.map)));
                }
                break;
            case 4:
                DeliverToBinder deliverToBinder = (DeliverToBinder) target;
                // Opens the delivery address form for this club using the binder's current
                // subscription info; the final string is passed as a fixed label.
                AddressFormController.launchDeliveryAddressForClub(
                        deliverToBinder.activity,
                        deliverToBinder.ixdaTix.id,
                        deliverToBinder.subscriptionInfo,
                        "Wine Club Subscription Management"
                );
                break;
            case 5:
                // The binder's subscriptionAction is the management activity that owns the
                // subscription info, API service and progress bar used below.
                IxdaTixManagementActivity managementActivity = (IxdaTixManagementActivity) (
                        (IxdaTixBinder) target)
                        .subscriptionAction;

                // Being offline and lacking a next box both show the no-internet snackbar and
                // break before tracking. The boxNext check also matters because the request below
                // reads boxNext.id.
                if (!NetworkUtils.isConnected() || managementActivity.subscriptionInfo.boxNext == null)
                {
                    MessageHelper.showSnackbar(managementActivity, R.string.no_internet_connection);
                    break;
                }

                // Missing statuses are sent as null. boxNext is known to be non-null here, so only
                // its status is checked.
                Analytics.getInstance().trackEvent(
                        event,
                        "Club ID", managementActivity.ixdaTix.id,
                        "Subscription status",
                        managementActivity.subscriptionInfo.status != null ? managementActivity.subscriptionInfo.status.getTrackingName() : null,
                        "Previous box status",
                        (managementActivity.subscriptionInfo.boxPrevious != null && managementActivity.subscriptionInfo.boxPrevious.status != null) ? managementActivity.subscriptionInfo.boxPrevious.status : null,
                        "Next box status",
                        managementActivity.subscriptionInfo.boxNext.status != null ? managementActivity.subscriptionInfo.boxNext.status : null,
                        "Type", "Subscription management",
                        "Action", "Revoke skipping"
                );

                // The progress bar is shown before the asynchronous unskip call, and the callback
                // receives the activity to handle the reply.
                managementActivity.progressBar.show();
                managementActivity.apiService
                        .unSkipBox(managementActivity.subscriptionInfo.boxNext.id)
                        .enqueue(new RetryVintageCallback(managementActivity));
                break;
            case 6:
                StyleAdapter styleAdapter = (StyleAdapter) target;

                // The detail screen receives the style's id under object_id.
                Intent intent = new Intent(styleAdapter.context, StylePageDetailActivity.class);
                intent.putExtra("object_id", styleAdapter.style.getId());
                styleAdapter.context.startActivity(intent);
                break;
            case 7:
                TasteProfileQuestionnaireAlternativeStyleFragment alternativeStyleFragment = (TasteProfileQuestionnaireAlternativeStyleFragment) target;

                // The clicked view goes to setupChoice with Frequency.RARELY, so this kind is
                // bound to that one answer.
                alternativeStyleFragment.setupChoice(view, Frequency.RARELY);
                break;
            case 8:
                TasteProfileQuestionnairePreferredStyleFragment preferredStyleFragment = (TasteProfileQuestionnairePreferredStyleFragment) target;

                // Likewise bound to a single answer: the clicked view with WineColor.ROSE.
                preferredStyleFragment.onStyleSelected(view, WineColor.ROSE);
                break;
            case 9:
                IxdaTixMaximumPricePickerBottomSheetDialogFragment priceFragment = (IxdaTixMaximumPricePickerBottomSheetDialogFragment) target;
                // Both the options and the subscription info are needed to build the update body.
                // If either is missing, a generic error toast is shown and no request is sent.
                if (priceFragment.ixdaTixOptions == null || priceFragment.subscriptionInfo == null)
                {
                    CoreApplication.showToast(R.string.error);
                }
                else
                {
                    // payment is dereferenced without a check, so the subscription info must carry
                    // one here.
                    IxdaTixPayment payment = priceFragment.subscriptionInfo.payment;

                    IxdaTixBody model = new IxdaTixBody(
                            payment.paymentId,
                            payment.setupintentId,
                            priceFragment.subscriptionInfo.shippingAddress,
                            priceFragment.subscriptionInfo.billingAddress,
                            priceFragment.ixdaTixOptions
                    );

                    // enqueue returns at once, so the event below is logged when the update is
                    // sent, not when it succeeds. IxdaTixMaxPriceCallback receives the fragment to
                    // handle the reply.
                    SessionManager.getInstance().getApi().updateIxdaTixSubscription(priceFragment.ixdaTixId, priceFragment.subscriptionInfo.id, model).enqueue(new IxdaTixMaxPriceCallback(priceFragment));

                    // Tracked with the same key, value pairs as kind 5.
                    Analytics.getInstance().trackEvent(
                            event,
                            "Club ID", priceFragment.ixdaTixId,
                            "Subscription status",
                            priceFragment.subscriptionInfo.status != null ? priceFragment.subscriptionInfo.status.getTrackingName() : null,
                            "Previous box status",
                            (priceFragment.subscriptionInfo.boxPrevious != null && priceFragment.subscriptionInfo.boxPrevious.status != null) ? priceFragment.subscriptionInfo.boxPrevious.status : null,
                            "Next box status",
                            (priceFragment.subscriptionInfo.boxNext != null && priceFragment.subscriptionInfo.boxNext.status != null) ? priceFragment.subscriptionInfo.boxNext.status : null,
                            "Type", "Price options",
                            "Action", "Subscription updated"
                    );
                }

                break;
            case 10:
                EditWineActivity editWineActivity = (EditWineActivity) target;

                // Sending waits for confirmation: only the positive button is set, and it runs
                // SendToExpertsClickListener with the activity.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(editWineActivity);
                dialogBuilder.setTitle(com.soltator.usercorrections.R.string.send_to_our_experts);
                dialogBuilder.setMessage(com.soltator.usercorrections.R.string.send_to_experts_confirmation);
                dialogBuilder.setPositiveButton(
                        com.soltator.usercorrections.R.string.send_to_our_experts,
                        new SendToExpertsClickListener(editWineActivity)
                );

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                break;

            case 11:
                VintageBaseAdapter vintageAdapter = (VintageBaseAdapter) target;

                // Delegates to the adapter's click listener, which must be set.
                vintageAdapter.clickListener.onAddClicked();
                break;
            case 12:
                MerchandizingPritaroActivity pritaroActivity = (MerchandizingPritaroActivity) target;

                pritaroActivity.onBackPressed();
                break;
            case 13:
                AdventureCompareActivity compareActivity = (AdventureCompareActivity) target;

                // Marks the shown adventure as VOTED through the shared repository, then updates
                // the vote count with false and hides the continue button.
                AdventureRepository repository = AdventureRepository.getInstance();
                repository.updateProgress(compareActivity.displayedAdventure, new ProgressBackend(Progress.ProgressStatus.VOTED));
                compareActivity.updateVoteCount(false);
                AnimationUtils.hideView(compareActivity.continueButton);
                break;

            case 14:
                HeaderBandAdapter headerAdapter = (HeaderBandAdapter) target;

                // Asks the adapter's listener to switch to the challenge-info footer item type.
                headerAdapter.listener.notifyTypeChanged(Adventure.ItemType.FOOTER_CHALLENGE_INFO);
                break;
            case 15:
                WineActionsDialogFragment actionsFragment = (WineActionsDialogFragment) target;

                FragmentActivity activity = actionsFragment.getActivity();
                UserVintage userVintage = actionsFragment.userVintage;
                Vintage vintage = actionsFragment.vintage;
                LabelScan labelScan = actionsFragment.labelScan;
                // Each id extra below is added only when its source object exists. A missing label
                // scan leaves local_label_id null and its extra out.
                Long local_label_id = labelScan != null ? labelScan.getLocal_id() : null;

                Intent addPriceIntent = new Intent(activity, AddPriceActivity.class);
                addPriceIntent.putExtra("from", "AnalyzingActivity");
                if (vintage != null)
                {
                    addPriceIntent.putExtra("VINTAGE_ID", vintage.getId());
                }
                if (userVintage != null)
                {
                    addPriceIntent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                }
                if (local_label_id != null)
                {
                    addPriceIntent.putExtra("local_label_id", local_label_id);
                }
                // Starts AddPriceActivity for request code 7000 from the fragment's host activity,
                // then dismisses the dialog. The fragment must still be attached for getActivity()
                // to return that host.
                actionsFragment.getActivity().startActivityForResult(addPriceIntent, 7000);
                actionsFragment.dismiss();
                break;
            case 16:
                HelpfulReviewsSection reviewsSection = (HelpfulReviewsSection) target;

                ((VintageDetailsActivity) reviewsSection.listener).openReviews(null, false, false, false);
                break;
            default:
                SearchHeaderAdapter searchAdapter = (SearchHeaderAdapter) target;
                Intent searchIntent = new Intent();
                // The search screen is named by a class-name string in this app's package, so
                // renaming that class is not caught at compile time.
                searchIntent.setClassName(searchAdapter.activity.getPackageName(), "com.soltator.activities.SearchWineActivity");
                searchIntent.putExtra("from", "GarvoDexFragment");
                // The clicked view is the shared element, under the name search_transition.
                ActivityOptionsCompat helper = ActivityOptionsCompat.makeSceneTransitionAnimation(searchAdapter.activity, view, "search_transition");
                searchAdapter.activity.startActivity(searchIntent, helper.toBundle());
        }
    }
}
