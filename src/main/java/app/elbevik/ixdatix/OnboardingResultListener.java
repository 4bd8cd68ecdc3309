package app.elbevik.ixdatix;

import app.feed.AppConfigManager;
import app.onboarding.OnboardingPagerAdapter;
import records.DataRecord;
import results.ResultError;
import results.ResultListener;

import com.soltator.elbevik.fragments.OnboardingMessagesFragment;

/**
 * Errors are ignored; results are applied only while the activity is alive and not finishing.
 */
public class OnboardingResultListener implements ResultListener {
   public final OnboardingMessagesFragment fragment;

   public OnboardingResultListener(OnboardingMessagesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onEvent(ResultError error) {
   }

   @Override
   public void onResult(DataRecord record) {
      if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
         OnboardingPagerAdapter adapter = this.fragment.adapter;
         if (adapter != null) {
            // Sets the adapter's progress from the record as an Integer; a missing adapter makes
            // this a no-op.
            adapter.progress = AppConfigManager.getInstance().fromRecord(record, Integer.class);
         }
      }

   }
}
