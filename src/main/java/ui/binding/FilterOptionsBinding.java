package ui.binding;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * Binding for fragment_taste_profile_questionnaire_preferred_style: the wine type options, found
 * by TasteProfileQuestionnairePreferredStyleFragment.
 */
public final class FilterOptionsBinding {
    public final ConstraintLayout root;
    public final TextView dessert;
    public final TextView fortified;
    public final Group groupOthers;
    public final Group groupRedWhiteSparkling;
    public final TextView message;
    public final CheckBox otherTypes;
    public final TextView red;
    public final TextView rose;
    public final TextView sparkling;
    public final TextView white;

    public FilterOptionsBinding(ConstraintLayout root, TextView dessert, TextView fortified, Group groupOthers,
                                Group groupRedWhiteSparkling, TextView message, CheckBox otherTypes, TextView red,
                                TextView rose, TextView sparkling, TextView white) {
        this.root = root;
        this.dessert = dessert;
        this.fortified = fortified;
        this.groupOthers = groupOthers;
        this.groupRedWhiteSparkling = groupRedWhiteSparkling;
        this.message = message;
        this.otherTypes = otherTypes;
        this.red = red;
        this.rose = rose;
        this.sparkling = sparkling;
        this.white = white;
    }
}
