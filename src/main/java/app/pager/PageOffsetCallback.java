package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Moves each ViewPager2 page towards the current one by offset per page of distance, so the
 * neighbouring pages peek in at the sides.
 */
public class PageOffsetCallback implements ViewPager2.PageTransformer {

    public final float offset;

    public PageOffsetCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-offset * position);
    }
}
