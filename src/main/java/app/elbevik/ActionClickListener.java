/*
 * Routes clicks from several screens through one View.OnClickListener. The integer action code
 * picks the behavior, and the stored target is cast to the type that code expects. Codes 0 to 4 do
 * the following: open merchant results from a cart, pick the dessert style in the taste
 * questionnaire, open a support case form, start cover-photo capture from settings, or open the
 * adventure library. Any other code opens the personal-note dialog for a wine. Each caller must
 * pair the code with a matching target, or the cast throws ClassCastException on click.
 */
package app.elbevik;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.feed.AnalyticsScreen;
import app.feed.MessageHelper;
import app.dialog.PersonalNoteDialogSupport;
import app.support2.CaseFormLauncher;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.WineColor;

import com.soltator.CoreApplication;
import com.soltator.activities.CapturePostPhotoActivity;
import com.soltator.elbevik.activities.UpsellingActivity;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.settings.SettingsBaseFragment2;

import app.market.TasteProfileBand;

import settings.NetworkUtils;

import java.io.Serializable;
import java.util.Objects;

import soltator.web.app.R;

public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Selects the branch in onClick; every value outside 0 to 4 reaches the default branch.
     */
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The cart band passes itself with code 0. Its activity and cart supply the
                // analytics choice, the merchant filter and the context that starts the next
                // screen.
                CartTopBand target = (CartTopBand) this.target;
                Objects.requireNonNull(target);
                Serializable[] properties = {"Cart ID", target.cart.id};
                // An UpsellingActivity host logs the upsell variant of the event; any other host
                // logs the single-cart variant.
                AnalyticsEvent event = target.activity instanceof UpsellingActivity ? AnalyticsEvent.CART_BUTTON_CONTINUE_SHOPPING_UPSELL : AnalyticsEvent.CART_BUTTON_CONTINUE_SHOPPING_SINGLE_CART;

                Analytics
                        .getInstance()
                        .track(
                                event,
                                properties);

                Intent searchIntent = new Intent();
                // The target activity is named by a string together with the app's own package, so
                // the compiler does not check that the class exists.
                searchIntent.setClassName(CoreApplication.instance.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
                searchIntent.putExtra("merchant_id", target.cart.merchant_id);
                target.activity.startActivity(searchIntent);

                break;
            }
            case 1: {
                TasteProfileQuestionnairePreferredStyleFragment styleFragment = (TasteProfileQuestionnairePreferredStyleFragment) this.target;
                Objects.requireNonNull(styleFragment);
                styleFragment.onStyleSelected(v, WineColor.DESSERT);
                break;
            }
            case 2: {
                // Here the target is a View, and its context must be an Activity for the cast to
                // succeed.
                CaseFormLauncher.createCase(null, (Activity) ((View) this.target).getContext(), null);
                break;
            }
            case 3: {
                SettingsBaseFragment2 target = (SettingsBaseFragment2) this.target;
                Integer integer = SettingsBaseFragment2.SHORT_NAME_MAX_LENGTH;
                Objects.requireNonNull(target);
                // When offline, only a snackbar is shown and the capture screen is not started.
                if (NetworkUtils.isOnline()) {
                    Intent intent = new Intent(target.getActivity(), CapturePostPhotoActivity.class);
                    intent.putExtra("FROM_SCREEN", AnalyticsScreen.SETTINGS);
                    float aWidth = 3.0f;
                    // The 3.0 and 1.0 extras ask the capture screen for a 3:1 crop, so a crop 300
                    // pixels wide would be 100 pixels high.
                    intent.putExtra("CROP_ASPECT_RATIO_X", aWidth);
                    float aHeight = 1.0f;
                    intent.putExtra("CROP_ASPECT_RATIO_Y", aHeight);
                    // Started from the fragment, so the result comes back to the fragment's
                    // onActivityResult with request code 9009.
                    target.startActivityForResult(intent, 9009);
                } else {
                    MessageHelper.showSnackbar(target.getActivity(), R.string.not_online_message);
                }
                break;
            }
            case 4: {
                TasteProfileBand target = (TasteProfileBand) this.target;
                Objects.requireNonNull(target);
                Intent intent = new Intent();
                intent.setClassName(target.activity, "com.soltator.activities.WineAdventureLibraryActivity");
                target.activity.startActivity(intent);

                Analytics.getInstance().track(AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "Adventure_library");
                break;
            }
            default: {
                // The default branch expects a WineActionsDialogFragment target; its vintage, user
                // vintage and label scan feed the note dialog.
                WineActionsDialogFragment target = (WineActionsDialogFragment) this.target;
                target.dismiss();

                FragmentManager fm = target.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any personal-note dialog already shown under the same tag is removed in the same
                // transaction, so at most one stays attached once the new one is shown.
                Fragment prev = target.getFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                // With the transaction on the back stack, Back pops the new dialog and restores
                // any dialog removed here.
                ft.addToBackStack(null);

                // Each id or note is null when its source object is absent. For example, a wine
                // with no user record yields a null userVintageId and a null note.
                Long vintageId = target.vintage != null ? target.vintage.getId() : null;
                Long userVintageId = target.userVintage != null ? target.userVintage.getLocal_id() : null;
                Long localId = target.labelScan != null ? target.labelScan.getLocal_id() : null;
                String personalNote = target.userVintage != null ? target.userVintage.getPersonal_note() : null;
                DialogFragment dlg = PersonalNoteDialogSupport.newInstance(vintageId, userVintageId, localId, personalNote);
                // show(ft, tag) adds the dialog and commits the prepared transaction.
                dlg.show(ft, "AddEditPersonalNoteDialog");
                Analytics.getInstance().track(AnalyticsEvent.WINE_BUTTON_ADD_PERSONAL_NOTE);

                target.dismiss();
                break;
            }
        }
    }
}
