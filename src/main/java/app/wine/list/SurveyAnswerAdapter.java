/*
 * Shows each survey answer option as a button row and reports the tapped option to the listener.
 * The answers list is held by reference, so callers that change it must notify the adapter.
 */
package app.wine.list;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.AnswerOption;

import java.util.List;

import soltator.web.app.R;

public class SurveyAnswerAdapter extends RecyclerView.Adapter<SurveyAnswerAdapter.SurveyButtonViewHolder> {
    public final List<AnswerOption> answers;
    public final OnAnswerClickListener listener;

    public SurveyAnswerAdapter(final List<AnswerOption> answers, final OnAnswerClickListener listener) {
        this.answers = answers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.answers.size();
    }

    @Override
    public void onBindViewHolder(final SurveyButtonViewHolder viewHolder, final int index) {
        viewHolder.textView.setText(this.answers.get(index).text);
    }

    @NonNull
    @Override
    public SurveyButtonViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        SurveyButtonViewHolder viewHolder = new SurveyButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey_button, parent, false));
        // The position is read when the click happens, so the answer reported matches the row's
        // current place. NO_POSITION, seen while a row is being removed or the layout is pending,
        // is ignored.
        viewHolder.textView.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onAnswerClicked(answers.get(position));
            }
        });
        return viewHolder;
    }

    public class SurveyButtonViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SurveyButtonViewHolder(final View view) {
            super(view);
            this.textView = view.findViewById(R.id.survey_button);
        }

    }

    public interface OnAnswerClickListener {
        void onAnswerClicked(AnswerOption answer);
    }
}
