/*
 * Lists the options of one quiz Question. Every bind first resets the row to a neutral, disabled
 * state. It then asks the listener, cast to QuizActivity, for the answer already given to this
 * question. With no answer, the option is enabled and a tap calls choose. Once answered, the
 * chosen option is coloured correct or wrong, and the correct option is highlighted too. The
 * listener must be a QuizActivity or binding throws ClassCastException.
 */
package adventure;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.QuizActivity;

/**
 * Used to inflate quiz options.
 */

public class QuizOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Option[] options;
    public final QuizCallback listener;
    public final Question question;

    public QuizOptionsAdapter(Question question, QuizCallback listener) {
        this.question = question;
        this.options = question.options;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A question with null options shows zero rows instead of throwing.
        return options != null ? options.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;

        Option option = options[position];
        // The reset comes first so a recycled holder never keeps the click handler or colours of
        // an earlier bind.
        viewHolder.optionText.setEnabled(false);
        viewHolder.optionText.setOnClickListener(null);
        viewHolder.optionText.setText(option.option);
        viewHolder.optionText.setBackground(viewHolder.defaultTextBackground);
        viewHolder.optionCircle.setBackgroundResource(R.drawable.default_option_circle);

        // Queried on every bind, so a rebind after an answer turns all rows from clickable to
        // coloured.
        Option answered = ((QuizActivity) listener).getAnswer(question);

        if (answered == null) {
            //This command enables/disables view selectability
            viewHolder.optionText.setEnabled(true);
            //Attach option onClick
            viewHolder.optionText.setOnClickListener(v -> {
                ((QuizActivity) listener).choose(option);
            });
        } else {
            // The chosen option gets both the background and the circle in green or red.
            if (answered.equals(option)) {
                if (option.correct) {
                    viewHolder.optionText.setBackgroundResource(R.drawable.correct_option_background);
                    viewHolder.optionCircle.setBackgroundResource(R.drawable.correct_option_circle);
                } else {
                    viewHolder.optionText.setBackgroundResource(R.drawable.wrong_option_background);
                    viewHolder.optionCircle.setBackgroundResource(R.drawable.wrong_option_circle);
                }
            } else if (option.correct) {
                viewHolder.optionText.setBackgroundResource(R.drawable.correct_option_background);
            }
        }

        // Only the last row hides its divider. INVISIBLE keeps its space, so row heights stay
        // equal.
        if (position == options.length - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.option_item_view, parent, false));
    }

    /**
     * Used to hold view references.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        public final TextView optionText;
        public final View optionCircle;
        public final View divider;
        /**
         * Captured from the inflated layout once, so binding can restore it after
         * setBackgroundResource has replaced it.
         */
        private final Drawable defaultTextBackground;

        public OptionViewHolder(View view) {
            super(view);
            optionText = (TextView) view.findViewById(R.id.option);
            defaultTextBackground = optionText.getBackground();
            optionCircle = view.findViewById(R.id.option_circle);
            divider = view.findViewById(R.id.divider);
        }
    }


    /**
     * Implemented by the screen that owns the quiz.
     */
    public interface QuizCallback {
    }
}
