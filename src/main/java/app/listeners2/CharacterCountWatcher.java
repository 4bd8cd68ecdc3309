package app.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.soltator.activities.ReportInfoNoteActivity;

import soltator.web.app.R;

public class CharacterCountWatcher implements TextWatcher {

    public final ReportInfoNoteActivity activity;

    public CharacterCountWatcher(ReportInfoNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit resets the field to the 14sp smoke style.
        activity.commentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        activity.commentEdit.setTextColor(activity.getResources().getColor(R.color.smoke));
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = activity.commentEdit.getText().toString();
        int length = text.length();
        // Non-empty text of up to 250 characters shows the remainder, so 247 characters give 3
        // left. Empty text or text over the limit is left to the activity.
        if (!TextUtils.isEmpty(text) && length <= 250) {
            int charactersLeft = 250 - length;
            // The quantity selects the plural form; the 0 and 1 branches pass the same values as
            // the general case would.
            if (charactersLeft == 0)
                activity.charactersLeftText
                        .setText(activity.getResources().getQuantityString(R.plurals.characters_left_plural, 0, 0));
            else if (charactersLeft == 1)
                activity.charactersLeftText
                        .setText(activity.getResources().getQuantityString(R.plurals.characters_left_plural, 1, 1));
            else
                activity.charactersLeftText
                        .setText(activity.getResources().getQuantityString(R.plurals.characters_left_plural,
                                charactersLeft, charactersLeft));
        } else {
            activity.updateCharactersLeft();
        }
    }
}
