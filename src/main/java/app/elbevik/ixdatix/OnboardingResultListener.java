/*
 * Copies an integer read from a Firebase Realtime Database snapshot, through
 * AppConfigManager.fromRecord, into the progress field of the onboarding pager adapter.
 */
package app.elbevik.ixdatix;

import app.feed.AppConfigManager;
import app.onboarding.OnboardingPagerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.soltator.elbevik.fragments.OnboardingMessagesFragment;

public class OnboardingResultListener implements ValueEventListener {
   public final OnboardingMessagesFragment fragment;

   public OnboardingResultListener(OnboardingMessagesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCancelled(DatabaseError error) {
   }

   @Override
   public void onDataChange(DataSnapshot record) {
      // Skips the update when the fragment has no activity, when that activity is finishing, or
      // when the adapter has not been created yet.
      if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
         OnboardingPagerAdapter adapter = this.fragment.adapter;
         if (adapter != null) {
            adapter.progress = AppConfigManager.getInstance().fromRecord(record, Integer.class);
         }
      }

   }
}
