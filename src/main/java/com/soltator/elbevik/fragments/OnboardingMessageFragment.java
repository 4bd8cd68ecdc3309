/*
 * Shows one onboarding page. newInstance stores the step, a last-page flag and an index in the
 * arguments, and onViewCreated reads them back to set the image, message and button. On attach,
 * the fragment searches the host activity's fragments for a NavigationListener at the onboarding
 * messages container. The main button, and on the last page the remind button, are wired to
 * listener objects built with this fragment.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

import app.market.BandClickListener;

import app.wine.OnboardingStep;

import app.elbevik.ixdatix.DispatchingClickListener;

public class OnboardingMessageFragment extends Fragment {

    /**
     * Stays null when the host is not a BaseActivity or when no matching child fragment is found.
     */
    public NavigationListener listener;

    /**
     * The same pos value is stored as the index used later for both the drawable list and the
     * message list of the step.
     */
    public static OnboardingMessageFragment newInstance(@NonNull final OnboardingStep message, final boolean isLastPage, final int pos) {
        final OnboardingMessageFragment fragment = new OnboardingMessageFragment();
        final Bundle args = new Bundle();
        args.putSerializable("onboarding message", message);
        args.putBoolean("last page", isLastPage);
        args.putInt("drawable index", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        // The listener is the first fragment hosted in an onboarding messages container
        if (context instanceof BaseActivity) {
            // Only the activity's top-level fragments are checked. Each one's child manager is
            // searched for the container id, and the loop stops at the first match that implements
            // the interface.
            for (final Fragment fragment : ((BaseActivity) context).getSupportFragmentManager().getFragments()) {
                final Fragment child = fragment.getChildFragmentManager().findFragmentById(R.id.onboarding_messages_fragment_container_view);
                if (child instanceof NavigationListener) {
                    listener = (NavigationListener) child;
                    break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments or a missing step leave the layout defaults in place with no click
        // listeners set.
        if (getArguments() == null) {
            return;
        }
        final OnboardingStep message = (OnboardingStep) getArguments().getSerializable("onboarding message");
        if (message == null) {
            return;
        }

        final boolean isLastPage = getArguments().getBoolean("last page");
        final int drawableIndex = getArguments().getInt("drawable index");

        final ImageView image = view.findViewById(R.id.image);
        final TextView messageView = view.findViewById(R.id.message);
        final Button button = view.findViewById(R.id.button);
        final Button remindMe = view.findViewById(R.id.remind);

        // One index selects both the image and the message. For example, index 1 picks the second
        // drawable and the second message, and an index past either list throws.
        image.setImageResource(message.drawableResIds.get(drawableIndex));
        messageView.setText(message.messageResIds.get(drawableIndex));
        button.setText(message.buttonText);
        button.setOnClickListener(new DispatchingClickListener(this, 0));
        // The remind button is visible only on the last page, and only there does it get a click
        // listener.
        remindMe.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
        if (isLastPage) {
            remindMe.setOnClickListener(new BandClickListener(this, 4));
        }
    }

    public interface NavigationListener {
        void onSkip();

        void next();
    }
}
