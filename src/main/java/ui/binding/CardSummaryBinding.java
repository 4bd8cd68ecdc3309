package ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.soltator.views.SpannableTextView;

/**
 * Binding for fragment_taste_profile_questionnaire_alternative_style: the header message and the
 * four frequency answers, found by TasteProfileQuestionnaireAlternativeStyleFragment.
 */
public final class CardSummaryBinding {
    public final ConstraintLayout root;
    public final Group groupChoices;
    public final SpannableTextView message;
    public final TextView never;
    public final TextView often;
    public final TextView rarely;
    public final TextView sometimes;

    public CardSummaryBinding(ConstraintLayout root, Group groupChoices, SpannableTextView message, TextView never,
                              TextView often, TextView rarely, TextView sometimes) {
        this.root = root;
        this.groupChoices = groupChoices;
        this.message = message;
        this.never = never;
        this.often = often;
        this.rarely = rarely;
        this.sometimes = sometimes;
    }
}
