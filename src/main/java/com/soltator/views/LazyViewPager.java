/*
 * Defers giving a ViewPager its adapter until the pager is attached. storeAdapter keeps the
 * adapter, setAdapter ignores every caller, and onAttachedToWindow installs the stored adapter and
 * binds the page indicator.
 */
package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;

public class LazyViewPager extends ViewPager {
    private PageIndicator pageIndicator;
    private PagerAdapter pagerAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (pagerAdapter != null) {
            super.setAdapter(pagerAdapter);
            // setIndicator must have been called before attachment whenever an adapter is stored,
            // as the indicator is used without a null check.
            pageIndicator.setViewPager(this);
        }
    }

    public void setIndicator(PageIndicator indicator) {
        this.pageIndicator = indicator;
    }

    public void storeAdapter(PagerAdapter adapter) {
        pagerAdapter = adapter;
    }
}
