package com.soltator.wine_adventure.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Image;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.wine_adventure.R;
import com.squareup.picasso.Picasso;

import adventure.ChapterPagerAdapter;
import app.cytato.AdventureRepository;
import app.feed.SwitchingClickListener;
import app.pritaro.AdventureImageLoadCallback;

/**
 * One wine adventure: its header image and intro; continue starts it (SwitchingClickListener kind
 * 17) and shows its chapters, one page each. The adventure comes as the "ARG_ADVENTURE_ID" extra.
 */
public class WineAdventureActivity extends BaseActivity {
    public long adventureId;
    public Adventure adventure;
    public ImageView headerImage;
    public TextView introMessage;
    public View continueButton;
    public ViewPager chapterPager;
    /** The chapter to open on continue; null opens the first. */
    public Integer selectedChapterIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_adventure);
        adventureId = getIntent().getLongExtra("ARG_ADVENTURE_ID", 0L);
        adventure = AdventureRepository.getInstance().getAdventure(adventureId);
        // An adventure that is not stored can not be shown.
        if (adventure == null) {
            finish();
            return;
        }
        headerImage = findViewById(R.id.header_image);
        introMessage = findViewById(R.id.intro_message);
        continueButton = findViewById(R.id.continue_button);
        chapterPager = findViewById(R.id.chapter_pager);
        setTitle(adventure.name);
        introMessage.setText(adventure.adventureDetails);
        chapterPager.setAdapter(new ChapterPagerAdapter(getSupportFragmentManager(), this, adventureId));
        continueButton.setOnClickListener(new SwitchingClickListener(this, 17));
        // The badge shows first; the card image follows once it has loaded (or failed).
        if (adventure.image != null && !TextUtils.isEmpty(adventure.image.badge)) {
            Picasso.get().load(adventure.image.badge).fit().centerCrop().into(headerImage, new AdventureImageLoadCallback(this, adventure));
        } else {
            loadHeaderImage(this, adventure.image);
        }
    }

    public static void loadHeaderImage(WineAdventureActivity activity, Adventure.AdventureImage image) {
        if (image != null && !TextUtils.isEmpty(image.card)) {
            Picasso.get().load(image.card).fit().centerCrop().into(activity.headerImage);
        }
    }

    /** A chapter's header picture, the high resolution one where there is one. */
    public void applyHeaderImages(Image image) {
        String url = !TextUtils.isEmpty(image.hi_res) ? image.hi_res : image.low_res;
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).fit().centerCrop().into(headerImage);
        }
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void showChapter(int index) {
        chapterPager.setVisibility(View.VISIBLE);
        chapterPager.setCurrentItem(index);
    }
}
