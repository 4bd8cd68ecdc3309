package com.soltator.elbevik.activities;

import androidx.core.widget.ContentLoadingProgressBar;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.ParallaxViewPager;

/**
 * The mixed case screen's base: its pager of case wines (drawn over the case background) and its
 * loading bar.
 */
public abstract class BaseMixedCaseActivity extends BaseActivity {
    public ParallaxViewPager contentPager;
    public ContentLoadingProgressBar loadingBar;
}
