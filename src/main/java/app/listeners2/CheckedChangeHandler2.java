package app.listeners2;

import android.view.View;
import android.widget.CompoundButton;

import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;

/**
 * Checked-change listener picked by kind; kind 1 (the only one in use) is the taste profile
 * questionnaire's "other types" box, which shows the other wine types (rose, fortified, dessert)
 * while checked.
 */
public final class CheckedChangeHandler2 implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeHandler2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TasteProfileQuestionnairePreferredStyleFragment fragment = (TasteProfileQuestionnairePreferredStyleFragment) target;
        fragment.binding.groupOthers.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
