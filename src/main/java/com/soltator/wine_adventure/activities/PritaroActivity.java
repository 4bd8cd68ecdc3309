package com.soltator.wine_adventure.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

import com.github.jinatonic.confetti.CommonConfetti;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.databinding.ActivityPritaroBinding;
import com.soltator.wine_adventure.models.PritaroType;

import java.util.ArrayList;

import adventure.AdventurePagerAdapter;
import app.cytato.PritaroHelper;
import app.pritaro.ExpandAnimationListener;
import app.pritaro.PaddingAnimatorListener;
import app.pritaro.ScrollFinishListener;

/**
 * The wine adventure progress pages ("pritaro") shown over the screen they were opened from
 * (PritaroStartRunnable hands that screen over as cachedBitmap): one page per user adventure that
 * the last action moved on (AdventurePagerAdapter, PritaroFragment). The pages slide up, confetti
 * falls, and scrolling them back down or going back closes the screen. Extras:
 * ARG_WINE_USER_ADVENTURE and ARG_CHALLENGE (lists of the same length), ARG_FAB, "pritaro types".
 */
public class PritaroActivity extends BaseActivity {
    /** The screen behind, drawn when this one was started. */
    public static Bitmap cachedBitmap;

    public ActivityPritaroBinding binding;
    public ScrollView scrollView;
    /** The scroll position past which the pages count as pushed away; 0 until they are up. */
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPritaroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        scrollView = binding.scrollView;
        ArrayList<UserAdventure> adventures = (ArrayList<UserAdventure>) getIntent().getSerializableExtra("ARG_WINE_USER_ADVENTURE");
        ArrayList<Challenge> challenges = (ArrayList<Challenge>) getIntent().getSerializableExtra("ARG_CHALLENGE");
        if (adventures == null || challenges == null || adventures.isEmpty()) {
            finish();
            return;
        }
        ArrayList<PritaroType> pritaroTypes = (ArrayList<PritaroType>) getIntent().getSerializableExtra("pritaro types");
        if (pritaroTypes == null) {
            pritaroTypes = PritaroHelper.getPritaroTypes(adventures);
        }
        boolean fab = getIntent().getBooleanExtra("ARG_FAB", false);
        if (cachedBitmap != null) {
            binding.staticPage.setBackground(new BitmapDrawable(getResources(), cachedBitmap));
        }
        binding.pritaroViewPager.setAdapter(new AdventurePagerAdapter(getSupportFragmentManager(), adventures, challenges, pritaroTypes, fab));
        binding.indicator.setViewPager(binding.pritaroViewPager);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollFinishListener(this, binding.pritaroViewPager, binding.indicator));

        // The pages slide up from below the screen; then the view scrolls to the top and the
        // confetti falls.
        int height = getResources().getDisplayMetrics().heightPixels;
        ValueAnimator slideUp = ValueAnimator.ofInt(height, height / 3).setDuration(500L);
        slideUp.addUpdateListener(new PaddingAnimatorListener(this));
        ObjectAnimator expand = ObjectAnimator.ofInt(scrollView, "scrollY", 0).setDuration(500L);
        expand.addListener(new ExpandAnimationListener(this, CommonConfetti.rainingConfetti(binding.confettiContainer, new int[]{Color.YELLOW, Color.RED, Color.BLUE}).getConfettiManager()));
        AnimatorSet animations = new AnimatorSet();
        animations.setInterpolator(new AccelerateDecelerateInterpolator());
        animations.playSequentially(slideUp, expand);
        animations.start();
    }
}
