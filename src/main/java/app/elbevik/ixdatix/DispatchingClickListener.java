/*
 * Serves four click actions from one listener class. The kind code given at construction picks the
 * action, and target is cast to the type that action needs. Kind 0 advances an onboarding message.
 * Kind 1 tracks an analytics event and opens the user preference screen. Kind 2 finishes the
 * activity with its exit transition. Any other value opens the drinking window dialog for a wine
 * actions dialog. If kind and the type of target disagree, the click fails with
 * ClassCastException.
 */
package app.elbevik.ixdatix;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;
import app.ui.wine.WineActionsDialogFragment;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.DrinkingWindowDialogFragment;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.fragments.OnboardingMessageFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireCompleteFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Objects;

public final class DispatchingClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick; it must match the runtime type of target.
    */
   public final int kind;
   public final Object target;

   public DispatchingClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            ((OnboardingMessageFragment)this.target).listener.next();
            return;
         case 1: {
            Fragment fragment = (TasteProfileQuestionnaireCompleteFragment)this.target;
            // A null target ends the click here with NullPointerException.
            Objects.requireNonNull(fragment);
            Serializable[] properties = {"Action", "Taste profile", "Type", "Success page"};
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, properties);
            fragment.startActivity(new Intent(fragment.getActivity(), UserPreferenceActivity.class));
            return;
         }
         case 2: {
            FragmentActivity activity = (FragmentActivity)this.target;
            activity.supportFinishAfterTransition();
            return;
         }
         default: {
            WineActionsDialogFragment dialogFragment = (WineActionsDialogFragment)this.target;
            FragmentManager supportFragmentManager = dialogFragment.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // A dialog still registered under the same tag is removed in the same transaction, so
            // at most one drinking window dialog is open.
            Fragment previous = dialogFragment.getActivity().getSupportFragmentManager().findFragmentByTag("DrinkingWindowDialogFragment");
            if (previous != null) {
               transaction.remove(previous);
            }
            // Adding to the back stack lets Back undo the show and bring back a removed dialog.
            transaction.addToBackStack(null);
            UserVintage userVintage = dialogFragment.userVintage;
            int startYear;
            int endYear;
            // The saved window of the vintage is used when both the vintage and its window exist.
            if (userVintage != null && userVintage.getDrinkingWindow() != null) {
               startYear = dialogFragment.userVintage.getDrinkingWindow().getStart_year();
               endYear = dialogFragment.userVintage.getDrinkingWindow().getEnd_year();
            } else {
               // No drinking window yet: preset the two previous years
               int year = Calendar.getInstance().get(Calendar.YEAR);
               startYear = year - 2;
               endYear = year - 1;
            }
            // show commits the prepared transaction, so the removal, the back stack entry and the
            // new dialog take effect together.
            DrinkingWindowDialogFragment.newInstance(startYear, endYear).show(transaction, "DrinkingWindowDialogFragment");
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_DRINKING_WINDOW);
            return;
         }
      }
   }
}
