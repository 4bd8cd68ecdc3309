package com.soltator.wine_adventure.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.BaseActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.views.databinding.ActivityMerchandizingPritaroBinding;
import com.squareup.picasso.Picasso;

import app.click.ActionClickListener;
import app.pritaro.AppBarOffsetListener;
import app.pritaro.ExpandAppBarRunnable;

/**
 * A merchandising campaign shown over the screen it was opened from (MultiActionRunnable kind 2
 * hands that screen over as cachedBitmap, shown blurred behind the card). The bar opens when the
 * screen starts; dragging it shut or going back closes the screen. Extras: "merchandizing campaign"
 * and "ARG_FAB" (opened from the floating button).
 */
public class MerchandizingPritaroActivity extends BaseActivity {
    /** The screen behind, drawn when this one was started. */
    public static Bitmap cachedBitmap;

    public ActivityMerchandizingPritaroBinding binding;
    public MerchandizingCampaign campaign;
    public boolean fromFab;
    public AppBarLayout.OnOffsetChangedListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMerchandizingPritaroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        campaign = (MerchandizingCampaign) getIntent().getSerializableExtra("merchandizing campaign");
        fromFab = getIntent().getBooleanExtra("ARG_FAB", false);
        if (campaign == null) {
            finish();
            return;
        }
        if (cachedBitmap != null) {
            binding.staticPage.setBackground(new BitmapDrawable(getResources(), cachedBitmap));
        }
        binding.subheader.setText(campaign.subheader);
        if (!TextUtils.isEmpty(campaign.actionButton)) {
            binding.go.setText(campaign.actionButton);
        }
        if (!TextUtils.isEmpty(campaign.cardBackgroundImage)) {
            Picasso.get().load(campaign.cardBackgroundImage).fit().centerCrop().into(binding.contentContainerBackgroundImage);
        }
        // Go opens the campaign's article (ActionClickListener kind 18).
        binding.go.setOnClickListener(new ActionClickListener(this, 18));
        // Dragging the bar almost shut closes the screen; the listener is added once the bar is open.
        scrollListener = new AppBarOffsetListener(this, Math.round(48 * getResources().getDisplayMetrics().density));
        binding.nestedScrollView.post(new ExpandAppBarRunnable(this, true, false));
    }

    @Override
    public void onBackPressed() {
        // The bar closes first, then the screen.
        binding.appBar.removeOnOffsetChangedListener(scrollListener);
        binding.nestedScrollView.post(new ExpandAppBarRunnable(this, false, true));
    }
}
