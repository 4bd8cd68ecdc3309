/*
 * Horizontal linear layout manager whose left and right padding come from the container and item
 * widths, so the first and last items can sit in the centre.
 */
package com.soltator.camera;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HorizontalCenteredLayoutManager extends LinearLayoutManager {
    public float containerWidth=0;
    public float itemWidth=0;

    public HorizontalCenteredLayoutManager(Context context,float containerWidth,float itemWidth) {
        super(context, HORIZONTAL, false);
        this.containerWidth=containerWidth;
        this.itemWidth=itemWidth;
    }

    @Override
    public int getPaddingLeft() {

        // Half the free space goes on each side: a container of 1080 and an item of 200 give 440.
        return Math.round(containerWidth / 2f -itemWidth/2);
    }

    @Override
    public int getPaddingRight() {
      return getPaddingLeft();
    }

    @Override
    public int findLastVisibleItemPosition() {

    return super.findLastVisibleItemPosition();
    }
}
