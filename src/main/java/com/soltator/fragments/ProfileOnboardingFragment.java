/*
 * Shows an onboarding progress card. onViewCreated reads the style from the "onboarding type"
 * argument, builds the step list adapter and sets up the header for that style. Each onResume then
 * works out on a background thread which steps of that style are done, and hands the item list and
 * the done count to ProfileUpdateRunnable on the UI thread. onResume comes after onViewCreated, so
 * the adapter exists by then unless the arguments were missing. In that case onViewCreated stops
 * early, every view field stays null and the resume work returns at once.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.CircularProgressIndicator;

import app.feed.OnboardingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.click.ProfileUpdateRunnable;

import app.wine.list.OnboardingAdapter;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public class ProfileOnboardingFragment extends Fragment {
    public CircularProgressIndicator progressIndicator;
    public TextView title;
    public ViewGroup confettiContainer;
    public OnboardingAdapter adapter;
    public OnboardingHelper.OnboardingStyle onboardingType;

    public ProfileOnboardingFragment() {
        super(R.layout.fragment_profile_onboarding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new single-thread executor, so the completion checks run off the
        // main thread and only the finished list is posted back.
        Executors.newSingleThreadExecutor().execute(() -> {
            // The steps of the card's style, the done ones checked; the list and the count of done
            // steps go to the UI thread.
            if (adapter == null) return;
            List<OnboardingAdapter.OnboardingItem> items = new ArrayList<>();
            int completed = 0;
            // Example: a style with three steps, two of them done, gives three items and completed
            // = 2. Each item carries the title resource from getStepTitle, its done flag and a
            // null third value.
            for (OnboardingHelper.OnboardingStep step : OnboardingHelper.Steps.stepsFor(onboardingType)) {
                boolean done = OnboardingHelper.checkCompleted(step);
                if (done) completed++;
                items.add(new OnboardingAdapter.OnboardingItem(getStepTitle(step), done, null));
            }
            // The fragment may have been detached while the checks ran; then getActivity() is null
            // and the result is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new ProfileUpdateRunnable(this, items, completed));
            }
        });
    }

    /**
     * Any step without its own case falls through to the create-profile title.
     */
    public static int getStepTitle(OnboardingHelper.OnboardingStep step) {
        switch (step) {
            case SCAN_LABEL: return R.string.profile_onboarding_scan_label;
            case SEARCH_WINE: return R.string.profile_onboarding_search_wine;
            case RATE_WINE: return R.string.profile_onboarding_rate_wine;
            case SET_PREF: return R.string.profile_onboarding_set_pref;
            case SCAN_LIST: return R.string.profile_onboarding_scan_list;
            case COMPARE_WINES: return R.string.profile_onboarding_compare_wines;
            case FOLLOW_USER: return R.string.profile_onboarding_follow_user;
            case WISHLIST_WINE: return R.string.profile_onboarding_wishlist_wine;
            default: return R.string.profile_onboarding_create_profile;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) return;

        // This is null when the argument is absent, and the BASIC check below then takes the else
        // branch.
        onboardingType = (OnboardingHelper.OnboardingStyle) getArguments().getSerializable("onboarding type");
        confettiContainer = view.findViewById(R.id.confetti_container);

        progressIndicator = view.findViewById(R.id.circular_progress_indicator);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        adapter = new OnboardingAdapter(getActivity(), onboardingType);
        recyclerView.setAdapter(adapter);

        title = view.findViewById(com.facebook.R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        ImageView levelUp = view.findViewById(R.id.level_up);

        // BASIC keeps the layout's header text and recolors the progress indicator. Every other
        // style swaps in the level texts, hides the indicator and shows the level-up image.
        if (OnboardingHelper.OnboardingStyle.BASIC.equals(onboardingType)) {
            // Colors
            int[] adventureColors = new int[2];
            adventureColors[0] = ContextCompat.getColor(getActivity(), R.color.cash);
            adventureColors[1] = ContextCompat.getColor(getActivity(), R.color.cash_bold);
            progressIndicator.setAdventureColors(adventureColors);
            progressIndicator.setNumberColor(ContextCompat.getColor(getActivity(), R.color.cash_bold), ContextCompat.getColor(getActivity(), R.color.smoke_bright));
        } else {
            title.setText(R.string.profile_onboarding_level_title);
            subtitle.setText(R.string.profile_onboarding_level_subtitle);
            progressIndicator.setVisibility(View.GONE);
            levelUp.setVisibility(View.VISIBLE);
        }
    }
}
