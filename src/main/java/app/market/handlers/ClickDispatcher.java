/*
 * Routes a click to one of many screens or actions, chosen by the integer type given at
 * construction, and casts the stored target to whatever class that branch needs. Types 0 to 10
 * each have their own branch, and any other value falls to the default branch. The caller must
 * therefore pair each type with a target of the matching class, or the cast throws
 * ClassCastException when the view is clicked. Most branches finish the target activity, start
 * another activity with identifying extras, or pass the clicked view to a fragment callback.
 */
package app.market.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.soltator.activities.ScannedAtActivity;
import com.soltator.activities.ScannedAtOfflineActivity;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;
import com.soltator.elbevik.activities.SignalPriceRangeSelectorActivity;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import app.pritaro.AdventureCompareActivity;
import app.market.DeliverToBinder;
import app.market.IxdaTixBinder;
import app.support2.ChatLauncher;
import app.support2.CaseFormLauncher;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.Frequency;
import app.wine.WineColor;
import adventure.binders.HeaderBandAdapter;
import analytics.Analytics;
import jp.wasabeef.blurry.Blurry;
import settings.NetworkUtils;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value outside 0 to 10 selects the default branch, which
     * expects a WineActionsDialogFragment.
     */
    public final int type;
    /**
     * The class this must have differs by type: for example, a Context for type 7 and a View for
     * type 8.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                SignalPriceRangeSelectorActivity activity = (SignalPriceRangeSelectorActivity) this.target;
                Intent intent = new Intent();
                PriceRange range = activity.priceRange;
                // The currency extra is null when no price range has been set, so whoever reads
                // the result must handle a missing currency.
                intent.putExtra("CurrencyCode", range != null ? range.currency : null);
                intent.putExtra("ARG_MIN_PRICE", activity.getMinPrice());
                intent.putExtra("ARG_MAX_PRICE", activity.getMaxPrice());
                // The result is set before finishing so that it goes back with the closing
                // activity.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.supportFinishAfterTransition();
                return;
            }
            case 1: {
                UGCReportTypeWithBottomSheetBehaviour activity = (UGCReportTypeWithBottomSheetBehaviour) this.target;
                activity.supportFinishAfterTransition();
                return;
            }
            case 2: {
                UserPreferenceActivity activity = (UserPreferenceActivity) this.target;
                activity.selectTab(R.id.regions);
                activity.showItems(activity.grapes);
                activity.binding.addButton.setText(R.string.add_a_grape);
                return;
            }
            case 3: {
                DeliverToBinder binder = (DeliverToBinder) this.target;
                // Opens the club's subscription management ("Subscription management").
                Intent intent = new Intent(binder.activity, IxdaTixSubscriptionManagementActivity.class);
                // Both binder branches pass the id under the same key, wine_club_id, so the
                // management screen is opened the same way from either binder.
                intent.putExtra("wine_club_id", binder.ixdaTix.id);
                binder.activity.startActivity(intent);
                return;
            }
            case 4: {
                IxdaTixBinder binder = (IxdaTixBinder) this.target;
                // Opens the club's subscription management ("Wine Club Subscription Management").
                Intent intent = new Intent(binder.activity, IxdaTixSubscriptionManagementActivity.class);
                intent.putExtra("wine_club_id", binder.ixdaTix.id);
                binder.activity.startActivity(intent);
                return;
            }
            case 5: {
                TasteProfileQuestionnaireAlternativeStyleFragment fragment = (TasteProfileQuestionnaireAlternativeStyleFragment) this.target;
                // The clicked view is passed together with the fixed answer NEVER, so each answer
                // button needs its own instance with this type.
                fragment.setupChoice(view, Frequency.NEVER);
                return;
            }
            case 6: {
                TasteProfileQuestionnairePreferredStyleFragment fragment = (TasteProfileQuestionnairePreferredStyleFragment) this.target;
                // The colour FORTIFIED is fixed for this type, so this instance serves only that
                // one style button.
                fragment.onStyleSelected(view, WineColor.FORTIFIED);
                return;
            }
            case 7: {
                Context context = (Context) this.target;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_CARTS_OVERVIEW);
                Intent orderHistoryIntent = new Intent(context, OrderHistoryActivity.class);
                // The target may be any Context, and starting an activity from a non-activity
                // context needs FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TOP reuses an order
                // history screen already in the task by clearing the activities above it.
                orderHistoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(orderHistoryIntent);
                return;
            }
            case 8:
                // Here the target is a View, and its context must be an Activity or the cast
                // fails.
                CaseFormLauncher.showCaseForm(null, (Activity) ((View) this.target).getContext(), new ChatLauncher());
                return;
            case 9: {
                AdventureCompareActivity activity = (AdventureCompareActivity) this.target;
                BitmapDrawable drawable = (BitmapDrawable) activity.headerImage.getDrawable();
                // The blur runs only when the header already shows a drawable; with no drawable,
                // the adventure screen still opens unblurred.
                if (drawable != null) {
                    Context context = activity.headerImage.getContext();
                    Bitmap bitmap = drawable.getBitmap();
                    // sampling(2) shrinks the bitmap by a factor of two before the radius-10 blur,
                    // and the blurred result replaces the picture in the same header view.
                    Blurry.with(context).radius(10).sampling(2).from(bitmap).into(activity.headerImage);
                }
                Intent intent = new Intent(activity, WineAdventureActivity.class);
                // displayedAdventure must be set by the time of the click, because its adventure
                // id is read without a null check.
                intent.putExtra("ARG_ADVENTURE_ID", activity.displayedAdventure.adventure.id);
                activity.startActivity(intent);
                return;
            }
            case 10:
                ((HeaderBandAdapter) this.target).listener.notifyTypeChanged(Adventure.ItemType.FOOTER_CHALLENGE_INFO);
                return;
            default: {
                Intent intent;
                WineActionsDialogFragment dialog = (WineActionsDialogFragment) this.target;
                // When online, the scanned-at screen gets whichever of the user vintage, label
                // scan and vintage ids are present; when offline, the offline screen gets the same
                // ids except the label scan id.
                if (NetworkUtils.isOnline()) {
                    intent = new Intent(view.getContext(), ScannedAtActivity.class);
                    if (dialog.userVintage != null) {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", dialog.userVintage.getLocal_id());
                    }
                    if (dialog.labelScan != null) {
                        intent.putExtra("local_label_id", dialog.labelScan.getLocal_id());
                    }
                    if (dialog.vintage != null) {
                        intent.putExtra("VINTAGE_ID", dialog.vintage.getId());
                    }
                    // Both branches use request code 14634, so the hosting activity sees the same
                    // code in onActivityResult whichever screen was opened.
                    dialog.getActivity().startActivityForResult(intent, 14634);
                } else {
                    intent = new Intent(view.getContext(), ScannedAtOfflineActivity.class);
                    if (dialog.userVintage != null) {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", dialog.userVintage.getLocal_id());
                    }
                    if (dialog.vintage != null) {
                        intent.putExtra("VINTAGE_ID", dialog.vintage.getId());
                    }
                    dialog.getActivity().startActivityForResult(intent, 14634);
                }
                dialog.dismiss();
                return;
            }
        }
    }

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
