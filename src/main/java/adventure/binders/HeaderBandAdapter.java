/*
 * Shows a chapter's header band, with its number and name, in one of three states: a locked notice
 * with the chapter's dependency explanation, a button once every challenge is done, or a
 * ViewAnimator paging through pending-challenge texts. onCreateViewHolder wires the animator's
 * click listener and, when system animators are enabled, posts a TaskRunnable for it two seconds
 * later. onBindViewHolder reads the HeaderBand from getItem and the user's progress from
 * AdventureRepository. Each bind hides both buttons and empties the animator before choosing a
 * state, so holders can be reused across chapters.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.HeaderBand;

import adventure.WineAdventureChapterAdapter;
import app.dispatch2.TaskRunnable;
import app.feed.AnalyticsScreen;
import app.cytato.AdventureRepository;
import app.market.handlers.ClickDispatcher;
import app.market.handlers.MultiActionClickListener;
import sections.SectionHost;

import java.util.ArrayList;

public class HeaderBandAdapter extends BaseBinder {

    public final WineAdventureChapterAdapter.AdapterHost listener;
    public static final int NO_FLAGS = 0;

    public HeaderBandAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager,
                             AnalyticsScreen bandSource, WineAdventureChapterAdapter.AdapterHost listener) {
        super(sectionHost, context, fragmentManager, bandSource);
        this.listener = listener;
    }

    /**
     * Caches the header views looked up once per inflated item; pendingChallengesAnimator is also
     * used by onCreateViewHolder to attach its listener and delayed task.
     */
    public static class HeaderBandViewHolder extends RecyclerView.ViewHolder {
        public final TextView chapterNumber;
        public final TextView heading;
        public final Button dependencyExplanation;
        public final Button challengesCompleted;
        public final ViewAnimator pendingChallengesAnimator;


        public HeaderBandViewHolder(View itemView) {
            super(itemView);

            chapterNumber = itemView.findViewById(R.id.chapter_number);
            heading = itemView.findViewById(R.id.heading);
            dependencyExplanation = itemView.findViewById(R.id.dependency_explanation);
            challengesCompleted = itemView.findViewById(R.id.challenges_completed);
            pendingChallengesAnimator = itemView.findViewById(R.id.pending_challenges_animator);
        }
    }

    /**
     * Sets the chapter number and name, resets the optional views, then fills the locked,
     * completed or pending state depending on the chapter's unlocked flag and challenge progress.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderBandViewHolder headerBandViewHolder = (HeaderBandViewHolder) holder;
        HeaderBand headerBand = (HeaderBand) getItem(position);

        headerBandViewHolder.chapterNumber.setText(context.getString(R.string.chapter_x, headerBand.chapterNumber));
        headerBandViewHolder.heading.setText(headerBand.chapter.name);
        // Resets the holder so that only the state chosen below becomes visible; without emptying
        // the animator, a recycled holder would append new pages after old ones.
        headerBandViewHolder.dependencyExplanation.setVisibility(View.GONE);
        headerBandViewHolder.challengesCompleted.setVisibility(View.GONE);
        headerBandViewHolder.pendingChallengesAnimator.removeAllViews();
        // A locked chapter shows only its dependency explanation; challenge progress is not read
        // for it.
        if (!headerBand.chapter.unlocked) {
            headerBandViewHolder.dependencyExplanation.setVisibility(View.VISIBLE);
            headerBandViewHolder.dependencyExplanation.setText(headerBand.chapter.dependencyExplanation);
        } else {
            if (headerBand.chapter.challenges != null) {
                int totalCompletedChallenges = 0;
                UserAdventure userAdventure = AdventureRepository.getInstance().getUserAdventure(headerBand.adventureId);
                // Descriptions of uncompleted challenges are collected in chapter order and become
                // the animator's pages after the summary page.
                ArrayList<String> uncompletedChallenges = new ArrayList<>();
                for (Challenge challenge : headerBand.chapter.challenges) {
                    if (AdventureRepository.isChallengeCompleted(challenge.id, userAdventure)) {
                        ++totalCompletedChallenges;
                    } else {
                        uncompletedChallenges.add(challenge.description);
                    }
                }
                // All done means the count equals the list size; with an empty list, 0 equals 0
                // and the completed button appears.
                if (totalCompletedChallenges == headerBand.chapter.challenges.size()) {
                    headerBandViewHolder.challengesCompleted.setVisibility(View.VISIBLE);
                    headerBandViewHolder.challengesCompleted.setOnClickListener(new ClickDispatcher(this, 10));
                } else {
                    // Example: with 5 challenges and 2 done, 3 is passed both as the plural
                    // quantity and as the format argument of x_challenges_remaining.
                    int remainingChallenges = headerBand.chapter.challenges.size() - totalCompletedChallenges;
                    String remainingText = context.getResources().getQuantityString(R.plurals.x_challenges_remaining, remainingChallenges, remainingChallenges);
                    // The summary text is added first, so it is the child a ViewAnimator shows
                    // before any page change; each pending description follows as its own child.
                    TextView remainingView = (TextView) View.inflate(context, R.layout.text_view_pending_challenges, null);
                    remainingView.setText(remainingText);
                    headerBandViewHolder.pendingChallengesAnimator.addView(remainingView);
                    for (String pendingChallenge : uncompletedChallenges) {
                        TextView challengeView = (TextView) View.inflate(context, R.layout.text_view_pending_challenges, null);
                        // Removes any compound drawables from the shared
                        // text_view_pending_challenges layout, so only the summary page keeps
                        // them.
                        challengeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        challengeView.setText(pendingChallenge);
                        headerBandViewHolder.pendingChallengesAnimator.addView(challengeView);
                    }
                }
            }
        }
    }

    /**
     * Inflates header_binder_item and sets the animator's click listener once per holder rather
     * than on each bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_binder_item, parent, false);
        HeaderBandViewHolder headerBandViewHolder = new HeaderBandViewHolder(view);
        headerBandViewHolder.pendingChallengesAnimator.setOnClickListener(new MultiActionClickListener(this, 14));
        // The delayed task is posted only when ValueAnimator.areAnimatorsEnabled() is true; it
        // receives the animator view and runs 2000 ms after the holder is created.
        if (android.animation.ValueAnimator.areAnimatorsEnabled()) {
            headerBandViewHolder.pendingChallengesAnimator.postDelayed(
                    new TaskRunnable(this, headerBandViewHolder.pendingChallengesAnimator, 17), 2_000L);
        }
        return headerBandViewHolder;
    }
}
