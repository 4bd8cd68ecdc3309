/*
 * Offers four frequency answers (often, sometimes, rarely, never) for an alternative wine style.
 * onCreateView binds the header and the answers and fails fast if any view is missing.
 * onViewCreated reads the style and position from the arguments, sets the header and gives each
 * answer a listener object. setupChoice removes every answer's listener and runs a bounce on the
 * tapped view with a confirm listener that carries the frequency. Listener, taken from the host
 * context on attach, receives the chosen style and frequency.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.vintage.ui.OnboardingCampaign;

import com.soltator.elbevik.R;
import com.soltator.views.SpannableTextView;

import app.click.ActionClickListener;

import app.feed.SwitchingClickListener;

import java.util.ArrayList;
import java.util.List;

import app.market.handlers.ClickDispatcher;
import app.market.handlers.MultiActionClickListener;

import ui.binding.CardSummaryBinding;

import app.wine.Frequency;
import app.wine.WineColor;

import app.elbevik.ixdatix.AlternativeStyleConfirmListener;

import androidx.viewbinding.ViewBindings;

public class TasteProfileQuestionnaireAlternativeStyleFragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Stays null unless the host context implements Listener.
     */
    public Listener listener;
    public WineColor style;
    public CardSummaryBinding binding;
    /**
     * Filled in onViewCreated in the order often, sometimes, rarely, never. setupChoice walks it
     * to clear every answer's click listener.
     */
    public List<View> choiceViews = new ArrayList<>();

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_taste_profile_questionnaire_alternative_style, container, false);
        // Every view of the layout is required; a missing one fails with its resource name
        int id = R.id.group_choices;
        final Group groupChoices = (Group) ViewBindings.findChildViewById(view, id);
        if (groupChoices != null) {
            id = R.id.message;
            final SpannableTextView message = (SpannableTextView) ViewBindings.findChildViewById(view, id);
            if (message != null) {
                id = R.id.never;
                final TextView never = (TextView) ViewBindings.findChildViewById(view, id);
                if (never != null) {
                    id = R.id.often;
                    final TextView often = (TextView) ViewBindings.findChildViewById(view, id);
                    if (often != null) {
                        id = R.id.rarely;
                        final TextView rarely = (TextView) ViewBindings.findChildViewById(view, id);
                        if (rarely != null) {
                            id = R.id.sometimes;
                            final TextView sometimes = (TextView) ViewBindings.findChildViewById(view, id);
                            if (sometimes != null) {
                                // The root view is cast directly, so the layout's root must be a
                                // ConstraintLayout.
                                final ConstraintLayout layout = (ConstraintLayout) view;
                                binding = new CardSummaryBinding(layout, groupChoices, message, never, often, rarely, sometimes);
                                return layout;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments or a missing style leave the header unset, the answers without
        // listeners and choiceViews empty.
        if (getArguments() == null) {
            return;
        }

        style = (WineColor) getArguments().getSerializable("alternative style");
        final int position = getArguments().getInt("position");

        if (style == null) {
            return;
        }

        choiceViews.add(binding.often);
        choiceViews.add(binding.sometimes);
        choiceViews.add(binding.rarely);
        choiceViews.add(binding.never);

        // Position 1 picks the first header and any other position picks the second. The style's
        // name is lowercased using the default locale before it is inserted.
        binding.message.setText(getString(position == 1 ? R.string.taste_profile_alternative_header_1 : R.string.taste_profile_alternative_header_2, getString(style.stringResId).toLowerCase()));
        binding.often.setOnClickListener(new SwitchingClickListener(this, 14));
        binding.sometimes.setOnClickListener(new ActionClickListener(this, 13));
        binding.rarely.setOnClickListener(new MultiActionClickListener(this, 7));
        binding.never.setOnClickListener(new ClickDispatcher(this, 5));
    }

    /**
     * Every answer's listener is cleared first, so no further tap on any answer can start a second
     * choice while the bounce runs.
     */
    public final void setupChoice(@NonNull final View target, @NonNull final Frequency frequency) {
        for (final View textView : choiceViews) {
            textView.setOnClickListener(null);
        }
        OnboardingCampaign.animateBounce(target, new AlternativeStyleConfirmListener(this, frequency));
    }

    public interface Listener {
        void onStyleSelected(WineColor choice, Frequency frequency);
    }
}
