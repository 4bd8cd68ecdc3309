/*
 * Shows a closable pager of profile onboarding pages, whose set depends on the onboarding style in
 * the intent, starting at the page the intent names. Every page shown, the starting one included,
 * is reported by a tracking task on a background executor. Without extras the screen closes at
 * once.
 */
package com.soltator.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.wine.list.ProfileOnboardingPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import app.feed.OnboardingHelper;

import app.listeners2.ProfileOnboardingTrackTask;

import java.util.concurrent.Executors;

import soltator.web.app.R;

public class ProfileOnboardingActivity extends BaseActivity {
    public static final int FIRST_PAGE = 0;
    public ProfileOnboardingPagerAdapter adapter;
    public CirclePageIndicator indicator;
    public OnboardingHelper.OnboardingStyle onboardingType;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_onboarding);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key starts on the first page.
            final int initialPage = extras.getInt("initial page", FIRST_PAGE);
            this.onboardingType = (OnboardingHelper.OnboardingStyle) extras.getSerializable("onboarding type");
            this.pager = (ViewPager) findViewById(R.id.view_pager);
            this.indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            this.adapter = new ProfileOnboardingPagerAdapter(getSupportFragmentManager(), this.onboardingType);
            this.pager.setAdapter(this.adapter);
            this.indicator.setViewPager(this.pager);
            // The page listener is added only after this jump, so the starting page does not fire
            // onPageSelected and is tracked by the explicit call below.
            this.pager.setCurrentItem(initialPage);
            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ProfileOnboardingActivity.this.trackAsync(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
            trackAsync(initialPage);
            // supportFinishAfterTransition runs any exit shared-element transition before
            // finishing.
            findViewById(R.id.close).setOnClickListener(v -> supportFinishAfterTransition());
            return;
        }
        // With no extras nothing is set up and the screen closes right away.
        supportFinishAfterTransition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page being shown under the same key the intent uses.
        outState.putInt("initial page", this.pager.getCurrentItem());
    }

    private void trackAsync(int initialPage) {
        // Each call hands one ProfileOnboardingTrackTask, with this activity and the given
        // position, to a new single-thread executor, so tracking stays off the main thread.
        Executors.newSingleThreadExecutor().execute(new ProfileOnboardingTrackTask(this, initialPage));
    }
}
