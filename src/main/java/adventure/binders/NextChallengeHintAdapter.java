/*
 * Shows a teaser for a chapter of an adventure: its image, its number and name, and a
 * continue-reading control. The band's adventureId and currentChapterNumber select the chapter
 * through AdventureRepository. If no chapter is found, the bind leaves the holder unchanged.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.views.PicassoHelper;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.NextChallengeHintBand;

import app.feed.AnalyticsScreen;
import app.cytato.AdventureRepository;
import app.listeners2.ClickDispatcher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import sections.SectionHost;

public class NextChallengeHintAdapter extends BaseBinder {

    public static final int NO_FLAGS = 0;

    public NextChallengeHintAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }

    /**
     * Holds the image, both texts and the continue-reading view that each bind fills.
     */
    public static class NextChallengeHintViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView chapterNumber;
        public final TextView heading;
        public final View continueReading;

        public NextChallengeHintViewHolder(View binderItem) {
            super(binderItem);

            imageView = binderItem.findViewById(R.id.image_view);
            chapterNumber = binderItem.findViewById(R.id.chapter_number);
            heading = binderItem.findViewById(R.id.heading);
            continueReading = binderItem.findViewById(R.id.continue_reading);
        }
    }

    /**
     * Looks up the chapter, then loads its image and sets the texts and click listener only when
     * the chapter exists.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NextChallengeHintAdapter.NextChallengeHintViewHolder nextChallengeHintViewHolder = (NextChallengeHintAdapter.NextChallengeHintViewHolder) holder;
        NextChallengeHintBand nextChallengeHintBand = (NextChallengeHintBand) getItem(position);

        // currentChapterNumber is passed to getChapter unchanged but shown plus one: for a value
        // of 2 the chapter_x string receives 3.
        Chapter chapter = AdventureRepository.getInstance().getChapter(nextChallengeHintBand.adventureId, nextChallengeHintBand.currentChapterNumber);
        // With no chapter, nothing is set, so a recycled holder keeps the image, texts and
        // listener of its previous bind.
        if (chapter != null) {
            // The request applies the wine adventure transformation, then fit, which waits for the
            // ImageView's measured size and scales to it, and centerCrop, which fills that size
            // and crops the rest; into with a null callback reports no result.
            RequestCreator imageRequest = Picasso.get().load(chapter.image);
            imageRequest.transform(PicassoHelper.wineAdventureTransformation);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(nextChallengeHintViewHolder.imageView, null);
            nextChallengeHintViewHolder.chapterNumber.setText(context.getString(R.string.chapter_x, nextChallengeHintBand.currentChapterNumber + 1));
            nextChallengeHintViewHolder.heading.setText(chapter.name);
            // The listener carries both the band and the resolved chapter, and it replaces any
            // listener left by a previous bind.
            nextChallengeHintViewHolder.continueReading.setOnClickListener(new ClickDispatcher(nextChallengeHintBand, chapter, 19));
        }
    }

    /**
     * Inflates next_challenge_hint_binder_item unattached, for the RecyclerView to attach.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NextChallengeHintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.next_challenge_hint_binder_item, parent, false));
    }
}
