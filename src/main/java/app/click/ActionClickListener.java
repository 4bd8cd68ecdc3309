/*
 * Dispatches clicks to twenty numbered actions plus a default. The constructor stores a target
 * object and an integer action id, and onClick switches on that id, casts target to the type that
 * case expects, and acts on it. Ids 0 to 19 each expect their own fragment, activity, binder or
 * view holder; any other id falls to the default branch, which treats target as a
 * HelpfulReviewsSection. Most cases call a method on the target, open another screen or dialog
 * with extras, or record an analytics event. Case 19 also reads and writes the local greenDAO
 * user-vintage tables before it dismisses its dialog.
 */
package app.click;

import crash.CrashReporter;

import org.greenrobot.greendao.Property;

import androidx.core.app.ActivityOptionsCompat;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import app.checkout2.IxdaTixHelper;
import app.feed.Factorial;
import app.feed.UserVintageUris;
import app.feed.CartManager;
import app.jobs.EditLabelJob;
import app.market.DeliverToBinder;
import app.market.IxdaTixBinder;
import app.market.handlers.FadeOutAndClickListener;
import app.market.handlers.WineDetailBaseActivity;
import app.search.GarvoDexAdapter;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.Frequency;
import app.wine.WineColor;
import app.wine.sections.HelpfulReviewsSection;
import events.TabSelectEvent;
import market.bands.LastCardBand;
import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.AllReviewActivity;
import com.soltator.activities.MoodImageDetailsActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.dialogfragments.QuestionDialogFragmentSupport;
import com.soltator.fragments.StoryCaptureCameraFragment;
import com.soltator.fragments.UserScanFragment;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.ShoppingCartsOverviewFragment;
import com.soltator.elbevik.activities.EditYourSelectionActivity;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.ReferralCodeActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.IxdaTixManagementPreviewActivity;
import com.soltator.elbevik.activities.IxdaTixPresentationActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;
import com.soltator.usercorrections.activities.EditWineActivity;
import com.soltator.wine_adventure.activities.PritaroActivity;
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;
import com.soltator.workers.AddWineWorker;

import java.util.Date;
import java.util.List;

import soltator.web.app.R;

/**
 * One instance serves many screens. Each screen passes itself, or its binder or holder, with the
 * id that picks its branch, so the pairing of id and target type must match the casts in onClick,
 * or a click throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Object the chosen case casts and acts on. Its required type depends entirely on actionId.
     */
    public final Object target;
    /**
     * Selects the switch branch in onClick. Values 0 to 19 have their own cases; every other value
     * goes to the default branch.
     */
    public final int actionId;


    public ActionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    /**
     * Runs on the clicked view. Only case 7 uses the view's position and size; cases 13 and 14
     * pass it on to the questionnaire fragment; the other cases ignore it.
     */
    @Override public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                StoryCaptureCameraFragment f = (StoryCaptureCameraFragment)target;
                // Closes the hosting activity through the transition-aware finish, so a
                // shared-element exit can play back instead of an abrupt close.
                f.getActivity().supportFinishAfterTransition();
                break;

            }
            case 1: {
                UserScanFragment f = (UserScanFragment)target;
                FragmentActivity a = f.getActivity();
                Intent resultIntent = new Intent();
                // The caller reads "action_request" from the result to learn that the user asked
                // to rate the wine now. The result must be set before finishing so it is delivered
                // with RESULT_OK.
                resultIntent.putExtra("action_request", MoodImageDetailsActivity.ActionRequest.RATE_NOW);
                a.setResult(Activity.RESULT_OK, resultIntent);
                a.supportFinishAfterTransition();
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_REVIEW);
                break;
            }
            case 2: {
                ShoppingCartsOverviewFragment f = (ShoppingCartsOverviewFragment)target;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET);
                // Opens the cart tab from the fragment's context after the browse event has been
                // tracked.
                CartManager.openCartTab(f.getContext());
                break;
            }
            case 3: {
                EditYourSelectionActivity f = (EditYourSelectionActivity)target;
                f.onSaveClicked();
                break;
            }
            case 4: {
                WineDetailBaseActivity f = (WineDetailBaseActivity)target;
                Factorial factorial = WineDetailBaseActivity.spanConfig;
                f.setLikedState(true);
                break;
            }
            case 5: {
                ReferralCodeActivity f = (ReferralCodeActivity)target;
                f.shareReferralLink();
                break;
            }
            case 6: {
                UserPreferenceActivity f = (UserPreferenceActivity)target;
                // Switches the preference screen to its styles tab, fills the list with the style
                // items and relabels the action button, so all three stay in step for the styles
                // view.
                f.selectTab(com.soltator.elbevik.R.id.styles);
                f.showItems(f.styleItems);
                //noinspection ConstantConditions
                f.binding.actionButton.setText(com.soltator.elbevik.R.string.add_a_style);

                break;
            }
            case 7: {
                IxdaTixPresentationActivity f = (IxdaTixPresentationActivity)target;

                // Start coordinates are read before animating, because the translations below are
                // offsets from this resting place.
                final float startX = view.getX();
                final float startY = view.getY();

                // Move the view onto the button and stretch it to the button's width
                PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", 0,
                        f.binding.kenBurnsButton.getX() + f.binding.kenBurnsButton.getWidth() / 2f - (view.getWidth() / 2f + startX));
                // Translation moves the view's centre onto the button's horizontal centre and its
                // top onto the button's top. Example: button x=100 and width 200 give a centre of
                // 200. View x=40 and width 80 give a centre of 80, so translationX ends at 120.
                PropertyValuesHolder y = PropertyValuesHolder.ofFloat("translationY", 0,
                        f.binding.kenBurnsButton.getY() - startY);
                // Horizontal stretch ratio, scaling about the view's default centre pivot so the
                // centre stays where the translation puts it. With the widths above, 200/80 gives
                // scaleX 2.5. A view of width 0 would make this ratio infinite.
                PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("scaleX", 1, (float)f.binding.kenBurnsButton.getWidth() / view.getWidth());
                ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(view, x, y, scale);
                a.setDuration(250);
                a.start();

                // Behaviour after the 250 ms run is delegated to FadeOutAndClickListener, which
                // receives both the activity and the animated view.
                a.addListener(new FadeOutAndClickListener(f, view));

                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,
                        "Club ID", f.clubId,
                        "Type", "Signup",
                        "Page", "Get to know the basics",
                        "Action", "Next USP");
                break;
            }
            case 8: {
                IxdaTixPreviewBaseActivity f = (IxdaTixPreviewBaseActivity)target;
                final List<IxdaTixPreviewBaseActivity.Page> windows = IxdaTixPreviewBaseActivity.pages;
                // The preview activity decides what its primary button does next; this case only
                // forwards the click.
                f.onPrimaryButtonClicked();
                break;
            }
            case 9: {
                DeliverToBinder f = (DeliverToBinder)target;
                long id = f.ixdaTix.id;
                IxdaTixSubscriptionInfo subInfo = f.subscriptionInfo;
                // Opens the maximum-price picker as a bottom sheet. The club id and subscription
                // info travel as fragment arguments, so the sheet can read them back after it is
                // recreated.
                IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment =
                        new IxdaTixMaximumPricePickerBottomSheetDialogFragment();
                Bundle args = new Bundle();
                args.putLong("wine_club_id", id);
                args.putSerializable("wine club sub info", subInfo);
                fragment.setArguments(args);
                // The fragment is shown on the binder's activity's fragment manager under the tag
                // "Select Sub Price".
                fragment.show(f.activity.getSupportFragmentManager(), "Select Sub Price");
                break;
            }
            case 10: {
                // The target is a PreviewIssueBinder; only IxdaTixBinder fields are read, and its
                // subscriptionAction must be a IxdaTixManagementActivity.
                IxdaTixBinder b = (IxdaTixBinder)target;
                // The callback is cast to the management activity below, because that activity
                // supplies the context for the Intent and the result launcher.
                adapters.ClubSubscriptionSections.Callback cb = b.subscriptionAction;
                IxdaTix club = b.ixdaTix;
                IxdaTixSubscriptionInfo subInfo = b.subscriptionInfo;
                IxdaTixManagementActivity f = (IxdaTixManagementActivity)cb;
                // Each status is null-guarded on its own: a missing subscription status, previous
                // box, next box or box status sends null for that key instead of failing.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", club.id,
                        "Subscription status", subInfo.status != null ? subInfo.status.getTrackingName() : null,
                        "Previous box status", subInfo.boxPrevious != null && subInfo.boxPrevious.status != null ? subInfo.boxPrevious.status.getTrackingName() : null,
                        "Next box status", subInfo.boxNext != null && subInfo.boxNext.status != null ? subInfo.boxNext.status.getTrackingName() : null,
                        "Type", "Subscription management",
                        "Action", "See your new selection");
                Intent intent = new Intent(f, IxdaTixManagementPreviewActivity.class);
                intent.putExtra("wine_club_id", club.id);
                intent.putExtra("wine_club_subscription_info", subInfo);
                // The order-issue flag is added only when the previous box exists and its status
                // is PREVIEW_ERROR. For every other status the extra is absent rather than false.
                if (subInfo.boxPrevious != null && BoxStatus.PREVIEW_ERROR.equals(subInfo.boxPrevious.status)) {
                    intent.putExtra("FROM_WINE_CLUB_PRV_ORDER_ISSUE_FLOW", true);
                }
                intent.putExtra("selected_wine_club_option_index", IxdaTixHelper.getSelectedOptionIndex(club, subInfo));

                // The shipping state comes from the subscription's shippingAddress map. The
                // launcher delivers the preview's result back to the management activity, and null
                // means no launch options.
                intent.putExtra("pref_key_state", subInfo.shippingAddress.get("state"));
                f.activityResultLauncher.launch(intent, null);
            } break;
            case 11: {
                IxdaTixBinder b = (IxdaTixBinder)target;
                adapters.ClubSubscriptionSections.Callback cb = b.subscriptionAction;
                IxdaTixManagementActivity f = (IxdaTixManagementActivity) cb;
                // Clears the reason, sub-reason and feedback from any earlier reason flow so that
                // no previous answer carries into this skip flow.
                f.selectedReason = null;
                f.selectedSubReason = null;
                f.feedbackText = null;
                // SKIP is stored on the activity and kept in a local, so the same reason type goes
                // both into the activity's state and into the Intent.
                ReasonActivityWithBottomSheetBehaviour.ReasonType type =
                        f.reasonType =
                        ReasonActivityWithBottomSheetBehaviour.ReasonType.SKIP;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW,
                        "Club ID", f.ixdaTix.id,
                        "Subscription status", f.subscriptionInfo.status != null ? f.subscriptionInfo.status.getTrackingName() : null,
                        "Previous box status", f.subscriptionInfo.boxPrevious != null && f.subscriptionInfo.boxPrevious.status != null ? f.subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                        "Next box status", f.subscriptionInfo.boxNext != null && f.subscriptionInfo.boxNext.status != null ? f.subscriptionInfo.boxNext.status.getTrackingName() : null,
                        "Type", "Skipping reasons");
                Intent intent = new Intent(f, ReasonActivityWithBottomSheetBehaviour.class);
                intent.putExtra("WINE_CLUB_REASON_TYPE", type);
                // The reason screen returns under request code 9006, which the management
                // activity's result handling must match.
                f.startActivityForResult(intent, 9006);
            } break;
            case 12: {
                LastCardBand.LastCardHolder holder = (LastCardBand.LastCardHolder)target;
                // Asks whichever subscriber listens on the default EventBus to select tab index 1.
                // The band's adapter position is tracked so the event records where the band sat
                // in the list.
                EventBus.getDefault().post(new TabSelectEvent(1));
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "WE search",
                        "Action", "Show me", "Position of the band", holder.getAdapterPosition());
                break;
            }
            case 13: {
                TasteProfileQuestionnaireAlternativeStyleFragment f = (TasteProfileQuestionnaireAlternativeStyleFragment)target;
                // Passes the clicked view with SOMETIMES, so the fragment can mark that view as
                // the chosen frequency.
                f.setupChoice(view, Frequency.SOMETIMES);
                break;
            }
            case 14: {
                TasteProfileQuestionnairePreferredStyleFragment f = (TasteProfileQuestionnairePreferredStyleFragment)target;
                // Passes the clicked view with SPARKLING, so the fragment can register that style
                // choice against that view.
                f.onStyleSelected(view, WineColor.SPARKLING);
                break;
            }
            case 15: {
                GarvoDexAdapter b = (GarvoDexAdapter)target;
                // Grape is checked before wine style in the tracking and in the intent below. If
                // both are set, the grape wins; if neither is set, both tracking values are null.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.SEARCH_BUTTON_LEARN,
                        "Type", b.grape != null ? "Grape" : b.wineStyle != null ? "Regional Style" : null,
                        "Object ID", b.grape != null ? b.grape.getId() : b.wineStyle != null ? b.wineStyle.getId() : null);
                Intent intent = null;
                if (b.grape != null) {
                    intent = new Intent(b.activity, GrapePageDetailActivity.class);
                    intent.putExtra("object_id", b.grape.getId());
                } else if (b.wineStyle != null) {
                    // Only the style page receives the collapsed-description flag and the
                    // adapter's simple class name as its "from" source.
                    intent = new Intent(b.activity, StylePageDetailActivity.class);
                    intent.putExtra("object_id", b.wineStyle.getId());
                    intent.putExtra("IS_DESCRIPTION_EXPANDED", false);
                    intent.putExtra("from", GarvoDexAdapter.class.getSimpleName());
                }
                // With neither grape nor style set, no intent is built and nothing is started; the
                // click still records the analytics event above.
                if (intent != null)
                    b.activity.startActivity(intent);
                break;
            }
            case 16: {
                EditWineActivity f = (EditWineActivity)target;
                // The edit screen handles starting the add-wine flow itself; this case only
                // forwards the click.
                f.startAddWineActivity();
                break;
            }
            case 17: {
                PritaroActivity f = (PritaroActivity)target;
                Bitmap b = PritaroActivity.cachedBitmap;
                // Treats the click as a back press, so the activity's own back handling decides
                // how to close.
                f.onBackPressed();
                break;
            }
            case 18: {
                MerchandizingPritaroActivity f = (MerchandizingPritaroActivity)target;
                Bitmap b = MerchandizingPritaroActivity.cachedBitmap;
                Intent intent = new Intent();
                // The article activity is addressed by class name within this package. The
                // campaign object is passed as an extra for it to display.
                intent.setClassName(f.getBaseContext().getPackageName(),
                        "com.soltator.activities.EditorialArticleActivity");
                intent.putExtra("merchandizing campaign", f.campaign);
                // The article is started for a result under request code 667, with the platform
                // fade-in and fade-out animations as the transition.
                f.startActivityForResult(intent, 667, ActivityOptionsCompat.makeCustomAnimation(
                        f.getBaseContext(),
                        android.R.anim.fade_in,
                        android.R.anim.fade_out).toBundle());

                // Records status 2 for the campaign under a fixed preference key. apply() writes
                // asynchronously, so the click does not wait for disk.
                SharedPreferences.Editor editor =
                        CoreApplication.instance.getPreferences().edit();
                editor.putInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 2).apply();

                break;
            }
            case 19: {
                final WineActionsDialogFragment dialogFragment = (WineActionsDialogFragment)target;
                // Stays null in the confirm-dialog branch, so the update and showUserVintage step
                // at the end runs only when one of the later branches produces a user vintage.
                UserVintage userVintage = null;
                // Exactly one branch runs, chosen in order: an existing user vintage asks to
                // confirm removal, then a bare vintage is added, then a label scan is linked. Only
                // when all three are null is the case logged to the crash reporter.
                if (dialogFragment.userVintage != null){

                    // Confirm dialog
                    FragmentManager manager = dialogFragment.getFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    // Removes any dialog already tagged "notificationDialog" within the same
                    // transaction, so at most one confirm dialog exists under that tag. Adding to
                    // the back stack makes back undo the transaction.
                    Fragment prev = dialogFragment.getFragmentManager().findFragmentByTag("notificationDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Create and show the dialog.
                    String message = dialogFragment.getString(R.string.remove_from_my_wines_confirm_text);
                    String confirm = dialogFragment.getString(R.string.remove);
                    String dismiss = dialogFragment.getString(R.string.cancel);
                    QuestionDialogFragmentSupport confirmDialog = new QuestionDialogFragmentSupport();
                    Bundle args = new Bundle();
                    args.putString("arg_title", message);
                    args.putString("arg_yes_text", confirm);
                    args.putString("arg_no_text", dismiss);
                    args.putInt("arg_calling_code", 3);
                    confirmDialog.setArguments(args);
                    // Showing with the transaction commits it, so the removal, back-stack entry
                    // and new dialog take effect together.
                    confirmDialog.show(ft, "notificationDialog");
                } else if (dialogFragment.vintage != null){
                    final LabelScan labelScan = dialogFragment.labelScan;
                    final long vintageId = dialogFragment.vintage.getId();
                    if (labelScan != null) {
                        // The new user vintage is built from the label scan when there is one, so
                        // the scan stays linked to it; otherwise it is built from the vintage id
                        // alone.
                        userVintage = UserVintageUris.createFromScan(labelScan,
                                vintageId);
                    } else {
                        userVintage = UserVintageUris.createForVintage(vintageId);
                    }
                    // copy the wishlist date
                    QueryBuilder wishlistQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    Property userIdProperty = UserVintageDao.Properties.User_id;
                    WhereCondition userCondition = userIdProperty.eq(CoreApplication.getUserId());
                    Property vintageIdProperty = UserVintageDao.Properties.Vintage_id;
                    // Looks for this user's existing row for the same vintage that has a wishlist
                    // date. The date is copied only when at least one such row exists.
                    wishlistQuery.where(userCondition, new WhereCondition[]{
                            vintageIdProperty.eq(dialogFragment.vintage.getId()),
                            UserVintageDao.Properties.Wishlisted_at.isNotNull()});
                    if (wishlistQuery.count() > 0L) {
                        // limit(1) keeps unique() to a single row even when several rows match,
                        // because greenDAO's unique() rejects more than one result.
                        wishlistQuery.limit(1);
                        userVintage.setWishlisted_at(((UserVintage) wishlistQuery.unique()).getWishlisted_at());
                    }

                    // copy the cellar count
                    QueryBuilder cellarQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition cellarUserCondition = userIdProperty.eq(CoreApplication.getUserId());
                    WhereCondition cellarVintageCondition = vintageIdProperty.eq(dialogFragment.vintage.getId());
                    Property cellarCountProperty = UserVintageDao.Properties.Cellar_count;
                    cellarQuery.where(cellarUserCondition, new WhereCondition[]{
                            cellarVintageCondition,
                            cellarCountProperty.gt(0)});
                    // Descending order with limit 1 picks the largest positive cellar count.
                    // Example: rows with counts 2 and 5 give 5. With no positive count, the query
                    // returns null and the count is not set.
                    cellarQuery.orderDesc(cellarCountProperty);
                    cellarQuery.limit(1);
                    UserVintage cellar = (UserVintage) cellarQuery.unique();
                    if (cellar != null) {
                        userVintage.setCellar_count(cellar.getCellar_count());
                    }

                    // The add is queued through AddWineWorker after the wishlist date and cellar
                    // count are copied, so the queued entity carries both.
                    AddWineWorker.enqueueAddWine(userVintage);
                } else if (dialogFragment.labelScan != null){
                    QueryBuilder compareQuery = DatabaseHelper.getQuickCompareDao2().queryBuilder();
                    // The scan's local id links it to its quick-compare row. An empty
                    // WhereCondition array means the label condition is the only filter.
                    compareQuery.where(QuickCompareDao.Properties.Label_id.eq(dialogFragment.labelScan.getLocal_id()), new WhereCondition[0]);
                    final QuickCompare quickCompare = (QuickCompare) compareQuery.unique();
                    // Nothing is linked when there is no quick compare or when the scan's match or
                    // upload status is Failed. In that case userVintage stays null and only the
                    // dismiss runs.
                    if (quickCompare != null && dialogFragment.labelScan.getMatch_status() != MatchStatus.Failed
                            && dialogFragment.labelScan.getUpload_status() != UploadStatus.Failed) {
                        QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        userVintageQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                                new WhereCondition[]{UserVintageDao.Properties.Local_label_id.eq(
                                        dialogFragment.labelScan.getLocal_id())});
                        userVintage = (UserVintage) userVintageQuery.unique();
                        // A new user vintage is inserted only if none exists for this user and
                        // label. It gets the user, the creation time and the label id, is attached
                        // to the quick compare, and an EditLabelJob runs in the background. An
                        // existing row is reused unchanged.
                        if (userVintage == null) {
                            userVintage = new UserVintage();
                            userVintage.setUser_id(CoreApplication.getUserId());
                            userVintage.setCreated_at(new Date());
                            userVintage.setLocal_label_id(dialogFragment.labelScan.getLocal_id());
                            DatabaseHelper.getUserVintageDao2().insert(userVintage);
                            quickCompare.setUserVintage(userVintage);
                            quickCompare.update();
                            dialogFragment.presenter.addJobInBackground(new EditLabelJob(userVintage, Boolean.TRUE,
                                    Boolean.TRUE));
                        }
                    }
                } else {
                    CrashReporter.getInstance().log("No vintage nor labelscan!");
                }
                // Whether the user vintage was newly built or found, it is updated in the database
                // and shown through the dialog's actions listener before the dialog closes.
                if (userVintage != null) {
                    userVintage.update();
                    dialogFragment.actionsListener.showUserVintage(userVintage);
                }
                // The actions dialog is dismissed in every branch, including the confirm path,
                // where the confirm dialog is shown separately.
                dialogFragment.dismiss();
                break;
            }
            default: {
                // Reached for any actionId outside 0 to 19, so the target must then be a
                // HelpfulReviewsSection.
                HelpfulReviewsSection s = (HelpfulReviewsSection)target;
                Long userVintageId = s.userVintageId;
                Long vintageId = s.vintageId;
                Long labelId = s.selectedId;
                Bundle args = new Bundle();
                // Each id goes into the bundle only when non-null, so the reviews screen sees
                // absent keys rather than default values for ids it was not given.
                if (userVintageId != null) {
                    args.putLong("LOCAL_USER_VINTAGE_ID", userVintageId);
                }
                if (vintageId != null) {
                    args.putLong("VINTAGE_ID", vintageId);
                }
                if (labelId != null) {
                    args.putLong("LABEL_ID", labelId);
                }
                ((BaseActivity)s.listener).launchForResult(
                        AllReviewActivity.class, args, 20011);
                break;
            }
        }
    }
}
