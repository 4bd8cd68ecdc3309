package com.soltator.wine_adventure.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.wine_adventure.R;

import java.util.HashMap;
import java.util.Map;

import adventure.QuizOptionsAdapter;
import app.listeners2.ClickHandler;

/**
 * A wine adventure quiz challenge ("ARG_CHALLENGE", of "ARG_ADVENTURE_ID" / "ARG_CHAPTER_ID"): its
 * questions one page at a time (the user does not swipe: the proceed button moves on once a
 * question is answered), then the done page; enough right answers complete the challenge.
 */
public class QuizActivity extends BaseActivity implements QuizOptionsAdapter.QuizCallback {
    /** The proceed button and the progress run the quiz handler (ClickHandler's default kind). */
    static final int QUIZ_EVENT = 100;

    public long adventureId;
    public long chapterId;
    public Challenge challenge;
    public Question[] questions;
    public final Map<Question, Option> answers = new HashMap<>();
    public int currentQuestionIndex;
    public boolean isLoading;
    public boolean horizontalScrollEnabled;
    public ViewGroup rootContainer;
    public TextView headerText;
    public RecyclerView recyclerView;
    public Button proceedButton;
    public Button doneButton;
    public CircularProgressIndicator progressIndicator;
    ClickHandler quizHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        adventureId = getIntent().getLongExtra("ARG_ADVENTURE_ID", 0L);
        chapterId = getIntent().getLongExtra("ARG_CHAPTER_ID", 0L);
        challenge = (Challenge) getIntent().getSerializableExtra("ARG_CHALLENGE");
        questions = challenge != null && challenge.questions != null ? challenge.questions : new Question[0];
        rootContainer = findViewById(R.id.quiz_root);
        headerText = findViewById(R.id.quiz_header);
        recyclerView = findViewById(R.id.quiz_questions);
        proceedButton = findViewById(R.id.quiz_proceed);
        doneButton = findViewById(R.id.quiz_done);
        progressIndicator = findViewById(R.id.quiz_progress);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return horizontalScrollEnabled && super.canScrollHorizontally();
            }
        });
        recyclerView.setAdapter(new QuestionsAdapter());
        quizHandler = new ClickHandler(this, challenge, QUIZ_EVENT);
        proceedButton.setOnClickListener(quizHandler);
        doneButton.setOnClickListener(v -> finish());
        quizHandler.onClick(proceedButton);
    }

    /** The answer given to the question, or null. */
    public Option getAnswer(Question question) {
        return answers.get(question);
    }

    /** Records the answer of the current question; the quiz handler then lets the user go on. */
    public void choose(Option option) {
        if (currentQuestionIndex < questions.length && !answers.containsKey(questions[currentQuestionIndex])) {
            answers.put(questions[currentQuestionIndex], option);
            recyclerView.getAdapter().notifyItemChanged(currentQuestionIndex);
            quizHandler.onClick(proceedButton);
        }
    }

    public int countCorrectAnswers() {
        int correct = 0;
        for (Option option : answers.values()) {
            if (option.correct) {
                correct++;
            }
        }
        return correct;
    }

    /** Shows the question at the position (questions.length: the done page). */
    public void scrollToQuestion(int position) {
        horizontalScrollEnabled = true;
        recyclerView.post(new app.checkout2.UiTask(this, Math.min(position, questions.length), 1));
    }

    /** One page per question (its text and options), and the done page last. */
    class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return questions.length + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_question_page, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView questionText = holder.itemView.findViewById(R.id.quiz_question);
            RecyclerView options = holder.itemView.findViewById(R.id.quiz_options);
            if (position < questions.length) {
                questionText.setText(questions[position].question);
                options.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                options.setAdapter(new QuizOptionsAdapter(questions[position], QuizActivity.this));
                options.setVisibility(View.VISIBLE);
            } else {
                questionText.setText(getString(R.string.quiz_result, countCorrectAnswers(), questions.length));
                options.setVisibility(View.GONE);
            }
        }
    }
}
