package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;

import app.wine.list.MoodImagePagerAdapter;
import soltator.web.app.R;

/**
 * The wine page's pictures full screen, one page each (MoodImagePagerAdapter): the user's label
 * scan, the bottle shot, the region and the winery. Opens on the page of EXTRA_IMAGE_SOURCE. The
 * label scan page can answer "rate now" (result extra "action_request" = ActionRequest.RATE_NOW).
 * Extras: "bottle_shot_image", "user_labeL_uri" (Uri), "model" (ShowImageActivity.ImageModel),
 * "object_id" (region id), "winery_id", "ARG_WINERY_SPONSORSHIP_BACKEND", EXTRA_IMAGE_SOURCE.
 */
public class MoodImageDetailsActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_SOURCE = "image_source";

    /** The pages, in the adapter's order. */
    public enum ImageType {
        PERFECT_BOTTLE, USER_SCAN, REGION, WINERY_IMAGE
    }

    /** The picture the screen was opened from. */
    public enum ImageSource {
        PERFECT_BOTTLE, USER_SCAN, REGION, WINERY_IMAGE
    }

    /** What the user asked for on a page, returned to the wine page. */
    public enum ActionRequest {
        RATE_NOW
    }

    public ViewPager2 pager;
    public MoodImagePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_image_details);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Long regionId = extras.containsKey("object_id") ? extras.getLong("object_id") : null;
        Long wineryId = extras.containsKey("winery_id") ? extras.getLong("winery_id") : null;
        adapter = new MoodImagePagerAdapter(this, (Uri) extras.getParcelable("bottle_shot_image"), (Uri) extras.getParcelable("user_labeL_uri"),
                (ShowImageActivity.ImageModel) extras.getSerializable("model"), regionId, wineryId,
                (WinerySponsorshipBackend) extras.getSerializable("ARG_WINERY_SPONSORSHIP_BACKEND"));
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        ImageSource source = (ImageSource) extras.getSerializable(EXTRA_IMAGE_SOURCE);
        if (source != null) {
            pager.setCurrentItem(adapter.countForType(ImageType.valueOf(source.name())), false);
        }
    }
}
