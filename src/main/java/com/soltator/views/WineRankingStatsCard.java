package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A card of a wine's ranks: the world rank and the rank in its region, each as "top x%".
 */
public class WineRankingStatsCard extends LinearLayout {
    public final TextView worldRank;
    public final TextView regionRank;
    private String regionName = "";

    public WineRankingStatsCard(Context context) {
        this(context, null);
    }

    public WineRankingStatsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        worldRank = new TextView(context);
        regionRank = new TextView(context);
        addView(worldRank);
        addView(regionRank);
        worldRank.setVisibility(View.GONE);
        regionRank.setVisibility(View.GONE);
    }

    public void showWorldRank(boolean show) {
        worldRank.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRegionRank(boolean show, String regionName) {
        this.regionName = regionName != null ? regionName : "";
        regionRank.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setValueWorldRank(float percent) {
        worldRank.setText(String.format(Locale.getDefault(), "Top %.0f%% in the world", percent));
    }

    public void setValueRegionRank(float percent) {
        regionRank.setText(String.format(Locale.getDefault(), "Top %.0f%% in %s", percent, regionName));
    }
}
