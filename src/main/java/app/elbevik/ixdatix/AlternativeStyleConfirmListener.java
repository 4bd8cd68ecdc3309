/*
 * Defers a style selection until an onboarding animation finishes, then reports it through the
 * listener of the captured fragment.
 */
package app.elbevik.ixdatix;

import app.vintage.ui.OnboardingCampaign;
import app.wine.Frequency;

import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;

public final class AlternativeStyleConfirmListener implements OnboardingCampaign.Callback {
   public final TasteProfileQuestionnaireAlternativeStyleFragment fragment;
   public final Frequency callback;

   public AlternativeStyleConfirmListener(TasteProfileQuestionnaireAlternativeStyleFragment fragment, Frequency callback) {
      this.fragment = fragment;
      this.callback = callback;
   }

   @Override
   public final void onAnimationFinished() {
      TasteProfileQuestionnaireAlternativeStyleFragment fragment = this.fragment;
      Frequency frequency = this.callback;
      // The style is read from the fragment when the animation ends, not when this listener was
      // built, so a style changed in between is the one reported.
      fragment.listener.onStyleSelected(fragment.style, frequency);
   }
}
