/*
 * Asks the user for one preferred wine style as a questionnaire step. onCreateView inflates the
 * layout and looks up every required child. It throws with the missing view's resource name if any
 * is absent, and otherwise stores the children in a FilterOptionsBinding. onViewCreated collects
 * the six style views in optionViews and attaches their click handlers; red and dessert call
 * onStyleSelected directly with their WineColor. onStyleSelected removes the click handlers from
 * every collected option, then reports the style to the listener once the bounce animation ends.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.click.ActionClickListener;

import com.soltator.elbevik.R;

import ui.binding.FilterOptionsBinding;

import app.feed.SwitchingClickListener;

import app.market.handlers.ClickDispatcher;
import app.market.handlers.MultiActionClickListener;

import app.vintage.ui.OnboardingCampaign;

import app.listeners2.CheckedChangeHandler2;

import androidx.viewbinding.ViewBindings;



import app.wine.WineColor;

import java.util.ArrayList;
import java.util.List;

public class TasteProfileQuestionnairePreferredStyleFragment extends Fragment {
    public static final int $stable = 0;

    /**
     * Set only in onAttach when the host implements Listener. onStyleSelected calls it without a
     * null check, so the host must implement it.
     */
    public TasteProfileQuestionnairePreferredStyleFragment.Listener listener;
    /**
     * Assigned in onCreateView only after all ten child views are found; onViewCreated relies on
     * it being set.
     */
    public FilterOptionsBinding binding;

    public interface Listener {
        void onPreferredStyleSelected(WineColor preferredStyle);
    }

    /**
     * Clearing the listeners on every option means further taps during the bounce cannot start a
     * second selection.
     */
    public final void onStyleSelected(View view, WineColor style) {
        // Disable the other options so only one selection is handled
        for (View optionView : optionViews) {
            optionView.setOnClickListener(null);
        }
        // The style is reported once the option's bounce has finished.
        OnboardingCampaign.animateBounce(view, () -> listener.onPreferredStyleSelected(style));
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof TasteProfileQuestionnairePreferredStyleFragment.Listener) {
            listener = (TasteProfileQuestionnairePreferredStyleFragment.Listener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_taste_profile_questionnaire_preferred_style, container, false);
        // id always holds the id looked up last, so the exception names the first view that is
        // missing. For example, if message is absent, the throw reports R.id.message.
        int id = R.id.dessert;
        TextView dessert = (TextView) ViewBindings.findChildViewById(inflate, id);
        if (dessert != null) {
            id = R.id.fortified;
            TextView fortified = (TextView) ViewBindings.findChildViewById(inflate, id);
            if (fortified != null) {
                id = R.id.group_others;
                Group groupOthers = (Group) ViewBindings.findChildViewById(inflate, id);
                if (groupOthers != null) {
                    id = R.id.group_red_white_sparkling;
                    Group groupRedWhiteSparkling = (Group) ViewBindings.findChildViewById(inflate, id);
                    if (groupRedWhiteSparkling != null) {
                        id = R.id.message;
                        TextView message = (TextView) ViewBindings.findChildViewById(inflate, id);
                        if (message != null) {
                            id = R.id.other_types;
                            CheckBox otherTypes = (CheckBox) ViewBindings.findChildViewById(inflate, id);
                            if (otherTypes != null) {
                                id = R.id.red;
                                TextView red = (TextView) ViewBindings.findChildViewById(inflate, id);
                                if (red != null) {
                                    id = R.id.rose;
                                    TextView rose = (TextView) ViewBindings.findChildViewById(inflate, id);
                                    if (rose != null) {
                                        id = R.id.sparkling;
                                        TextView sparkling = (TextView) ViewBindings.findChildViewById(inflate, id);
                                        if (sparkling != null) {
                                            id = R.id.white;
                                            TextView white = (TextView) ViewBindings.findChildViewById(inflate, id);
                                            if (white != null) {
                                                this.binding = new FilterOptionsBinding((ConstraintLayout) inflate, dessert, fortified, groupOthers, groupRedWhiteSparkling, message, otherTypes, red, rose, sparkling, white);
                                                return inflate;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, which ends the nested checks early.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }


    /**
     * Filled in onViewCreated with the red, white, sparkling, rose, fortified and dessert views;
     * the other_types checkbox is not included.
     */
    public List<View> optionViews = new ArrayList<>();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each option is added to optionViews along with its listener, so onStyleSelected can
        // later detach the listeners from all of them.
        optionViews.add(binding.red);
        optionViews.add(binding.white);
        optionViews.add(binding.sparkling);
        binding.red.setOnClickListener(v -> onStyleSelected(v, WineColor.RED));
        binding.white.setOnClickListener(new SwitchingClickListener(this, 15));
        binding.sparkling.setOnClickListener(new ActionClickListener(this, 14));
        optionViews.add(binding.rose);
        optionViews.add(binding.fortified);
        optionViews.add(binding.dessert);
        binding.rose.setOnClickListener(new MultiActionClickListener(this, 8));
        binding.fortified.setOnClickListener(new ClickDispatcher(this, 6));
        binding.dessert.setOnClickListener(v -> onStyleSelected(v, WineColor.DESSERT));
        // The checkbox is not in optionViews, so choosing a style leaves this checked-change
        // listener in place.
        binding.otherTypes.setOnCheckedChangeListener(new CheckedChangeHandler2(this, 1));
    }
}
