package com.soltator.elbevik.activities;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

import java.util.List;

import adapters.IxdaTixFaqPagerAdapter;
import faq.FaqItem;

/**
 * A wine club's FAQ, a page per question (IxdaTixFaqPagerAdapter), opened on the question tapped
 * in the club's order summary (ActionClickListener kind 0). Extras: "wine_club_id",
 * "WINE_CLUB_FAQS" (the questions) and "SELECTED_WINE_CLUB_FAQ" (the one tapped).
 */
public class IxdaTixFAQActivity extends BaseActivity {
    public ViewPager2 viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixda_tix_faq);
        List<FaqItem> faqs = (List<FaqItem>) getIntent().getSerializableExtra("WINE_CLUB_FAQS");
        FaqItem selected = (FaqItem) getIntent().getSerializableExtra("SELECTED_WINE_CLUB_FAQ");
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new IxdaTixFaqPagerAdapter(this, getIntent().getLongExtra("wine_club_id", 0L), faqs));
        viewPager.setCurrentItem(faqs.indexOf(selected), false);
    }
}
