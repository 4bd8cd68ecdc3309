package com.soltator;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a tap on to onThrottledClick only when the previous accepted tap is
 * at least the given interval old.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    public final long intervalMillis;
    public long lastClickTime;

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return;
        }
        lastClickTime = now;
        onThrottledClick(view);
    }

    public abstract void onThrottledClick(View view);
}
