/*
 * Supplies a floating action view holding chat and case buttons. createFabView inflates it and
 * bindButtons wires its clicks; when chat is supported, bindButtons also runs the chat form setup,
 * whose listener shows or hides the chat button. showAnimator and hideAnimator scale both buttons
 * together, and shouldShowFab always returns true.
 */
package app.support2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.CoreApplication;
import com.soltator.android.R;
import com.soltator.android.R;

import chat.client.ChatSettings;
import fab.FabProvider;
import fab.FabState;
import app.market.handlers.ClickDispatcher;
import app.elbevik.ActionClickListener;

public class ChatFabController implements FabProvider {
    /**
     * Scales both buttons on X and Y at the same time. With one value per ObjectAnimator, each
     * animates from its current scale, so 0 shrinks them away and 1 restores full size.
     */
    public final Animator animateFab(View view, Float scale) {
        View chatButton = view.findViewById(R.id.salesforce_chat);
        View caseButton = view.findViewById(R.id.salesforce_case);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(chatButton, View.SCALE_X, new float[]{scale.floatValue()}), ObjectAnimator.ofFloat(chatButton, View.SCALE_Y, new float[]{scale.floatValue()}), ObjectAnimator.ofFloat(caseButton, View.SCALE_X, new float[]{scale.floatValue()}), ObjectAnimator.ofFloat(caseButton, View.SCALE_Y, new float[]{scale.floatValue()}));
        return animatorSet;
    }

    @Override
    public void bindButtons(View view, boolean shown) {
        final View chatButton = view.findViewById(R.id.salesforce_chat);
        View caseButton = view.findViewById(R.id.salesforce_case);
        chatButton.setOnClickListener(new ClickDispatcher(chatButton, 8));
        caseButton.setOnClickListener(new ActionClickListener(caseButton, 2));
        if (CoreApplication.instance.isChatSupported()) {
            // The chat button stays visible only when chat can be started
            CaseFormLauncher.showCaseForm(null, (Activity) view.getContext(), new CaseFormLauncher.ChatStartListener() {
                @Override
                public void startCase(String orderId, Activity activity) {
                    chatButton.setVisibility(View.GONE);
                }

                @Override
                public void startChat(ChatSettings settings, Activity activity) {
                    chatButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public View createFabView(ViewGroup viewGroup, Context context) {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.salesforce_fab, viewGroup, false);
    }

    @Override
    public Animator hideAnimator(View view) {
        return animateFab(view, Float.valueOf(0.0f));
    }

    @Override
    public Animator showAnimator(View view) {
        return animateFab(view, Float.valueOf(1.0f));
    }

    @Override
    public boolean shouldShowFab(FabState fabState) {
        return true;
    }
}
