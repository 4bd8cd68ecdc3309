package com.soltator;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    // Minimum time between two accepted clicks, in milliseconds
    public final long throttleIntervalMs;
    // Time of the last click, in milliseconds
    public long lastClickTime = 0;

    public DebouncedClickListener() {
        this.throttleIntervalMs = 1000;
    }

    public DebouncedClickListener(long throttleIntervalMs) {
        this.throttleIntervalMs = throttleIntervalMs;
    }


    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // The first click always passes, because lastClickTime starts at 0.
        long elapsedTime = currentClickTime - lastClickTime;
        // The time is updated even for rejected clicks. Taps closer together than the interval
        // therefore keep pushing the window forward, and none of them pass until a full pause.
        lastClickTime = currentClickTime;

        //If enough time has elapsed since last click, we perform the provided onThrottledClick()
        if (elapsedTime <= throttleIntervalMs) {
            return;
        }
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);

}
