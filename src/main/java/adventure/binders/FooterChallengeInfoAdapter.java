/*
 * Builds the closing band of a chapter: it lists each challenge with a done or not-done marker,
 * under a heading that turns into a congratulation once every challenge is done.
 * onCreateViewHolder inflates the band layout once per holder. onBindViewHolder fills it from the
 * FooterChallengeInfoBand returned by getItem and asks AdventureRepository for the user's progress
 * in that band's adventure. Binding first resets every view it later changes, so a recycled holder
 * never keeps rows or colours from the band it showed before.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.Util;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.FooterChallengeInfoBand;

import app.feed.AnalyticsScreen;
import app.cytato.AdventureRepository;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import sections.SectionHost;

public class FooterChallengeInfoAdapter extends BaseBinder {

    public FooterChallengeInfoAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }

    /**
     * Holds the four views the bind step rewrites, looked up once per holder so binding does no
     * view searches for them.
     */
    public static class FooterChallengeInfoViewHolder extends RecyclerView.ViewHolder {

        public final View bubbles;
        public final TextView heading;
        public final TextView subHeading;
        public final LinearLayout challengeInfo;

        public FooterChallengeInfoViewHolder(View binderItem) {
            super(binderItem);

            bubbles = binderItem.findViewById(R.id.bubbles);
            heading = binderItem.findViewById(R.id.heading);
            subHeading = binderItem.findViewById(R.id.sub_heading);
            challengeInfo = binderItem.findViewById(R.id.challenge_info);

        }

    }

    /**
     * Casts the holder and item to this binder's types, resets the views, adds one inflated row
     * per challenge while counting completed ones, then picks the heading texts, colours and
     * padding from that count.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterChallengeInfoAdapter.FooterChallengeInfoViewHolder footerChallengeInfoViewHolder = (FooterChallengeInfoAdapter.FooterChallengeInfoViewHolder) holder;
        FooterChallengeInfoBand footerChallengeInfoBand = (FooterChallengeInfoBand) getItem(position);
        // Resets the holder: hides the bubbles, blanks both texts, drops earlier challenge rows
        // and restores the smoke colour, so a recycled holder does not keep the completed look of
        // a previous band.
        footerChallengeInfoViewHolder.bubbles.setVisibility(View.GONE);
        footerChallengeInfoViewHolder.heading.setText("");
        footerChallengeInfoViewHolder.subHeading.setText("");
        footerChallengeInfoViewHolder.challengeInfo.removeAllViews();
        footerChallengeInfoViewHolder.heading.setTextColor(ContextCompat.getColor(context, R.color.smoke));
        footerChallengeInfoViewHolder.subHeading.setTextColor(ContextCompat.getColor(context, R.color.smoke));

        // When the chapter has no challenge list, the band stays in its reset state, with empty
        // texts, no rows and the bubbles hidden.
        if (footerChallengeInfoBand.chapter.challenges != null) {
            int totalCompletedChallenge = 0;
            // The user's progress is fetched once per bind and reused for every challenge check in
            // the loop.
            UserAdventure userAdventure = AdventureRepository.getInstance().getUserAdventure(footerChallengeInfoBand.adventureId);
            for (Challenge challenge : footerChallengeInfoBand.chapter.challenges) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // The container is passed only so the row gets matching layout params;
                // attachToRoot is false, so the row is added explicitly at the end of the loop
                // body.
                ViewGroup checkChallengeCompleteItem = (ViewGroup) layoutInflater.inflate(R.layout.footer_challenge_info_item_view, footerChallengeInfoViewHolder.challengeInfo, false);
                ImageView imageView = checkChallengeCompleteItem.findViewById(R.id.image_view);
                ImageView checkChallengeCompleteImage = checkChallengeCompleteItem.findViewById(R.id.image_view_check_challenge_complete);
                TextView description = checkChallengeCompleteItem.findViewById(R.id.description);
                description.setText(challenge.description);
                AdventureRepository.getInstance();
                // A completed challenge gets the bright background, the visible check image, the
                // complete circle and the cash_bold text colour, and it raises the count by one;
                // any other challenge gets only the incomplete circle and the cork_bold colour.
                if (AdventureRepository.isChallengeCompleted(challenge.id, userAdventure)) {
                    checkChallengeCompleteItem.setBackgroundResource(R.drawable.cash_bright_background);
                    ++totalCompletedChallenge;
                    checkChallengeCompleteImage.setVisibility(View.VISIBLE);
                    imageView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_circle_check_complete, null));
                    description.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
                } else {
                    imageView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_circle_check_incomplete, null));
                    description.setTextColor(ContextCompat.getColor(context, R.color.cork_bold));
                }
                footerChallengeInfoViewHolder.challengeInfo.addView(checkChallengeCompleteItem);

            }

            // Compares the count to the list size: with 3 challenges and 3 completed, the heading
            // switches to the completed texts; with 2 of 3 it shows the master-this-chapter
            // prompt. An empty list gives 0 == 0 and takes the completed branch.
            if (totalCompletedChallenge == footerChallengeInfoBand.chapter.challenges.size()) {
                footerChallengeInfoViewHolder.bubbles.setVisibility(View.VISIBLE);
                footerChallengeInfoViewHolder.heading.setTextColor(ContextCompat.getColor(context, R.color.glass_bright_247));
                footerChallengeInfoViewHolder.subHeading.setTextColor(ContextCompat.getColor(context, R.color.glass_bright_247));
                footerChallengeInfoViewHolder.heading.setText(R.string.all_challenges_complete);
                footerChallengeInfoViewHolder.subHeading.setText(R.string.you_have_mastered_this_chapter);
                // The completed layout keeps 10 dp top padding but widens the bottom to 42 dp,
                // while the other branch uses 10 dp for both; each branch sets padding explicitly
                // because a recycled holder may carry the other value.
                footerChallengeInfoViewHolder.challengeInfo.setPadding(0, Util.dpToPx(context, 10), 0, Util.dpToPx(context, 42));
            } else {
                footerChallengeInfoViewHolder.heading.setText(R.string.master_this_chapter);
                footerChallengeInfoViewHolder.subHeading.setText(R.string.level_up_by_completing_these_challenges);
                footerChallengeInfoViewHolder.challengeInfo.setPadding(0, Util.dpToPx(context, 10), 0, Util.dpToPx(context, 10));
            }
        }
    }

    /**
     * Inflates footer_challenge_info_binder_item without attaching it, since the RecyclerView
     * attaches holder views itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FooterChallengeInfoAdapter.FooterChallengeInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_challenge_info_binder_item, parent, false));
    }

}
