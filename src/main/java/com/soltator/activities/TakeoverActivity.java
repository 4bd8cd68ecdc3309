package com.soltator.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.soltator.fragments.takeover.BandPromoFragment;
import com.soltator.fragments.takeover.DealSubscribeFragment;
import com.soltator.fragments.takeover.SurveyFragment;
import com.soltator.fragments.takeover.WinePromoFragment;
import com.soltator.models.TakeoverBanner;

import soltator.web.app.R;

/**
 * Shows a takeover banner full screen: the takeover fragment of the banner's type, given the
 * "takeover_banner" and "server_banner" extras as its arguments. The fragment's skip and action
 * buttons finish this screen.
 */
public class TakeoverActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeover);
        TakeoverBanner takeover = (TakeoverBanner) getIntent().getSerializableExtra("takeover_banner");
        if (takeover == null || takeover.type == null) {
            finish();
            return;
        }
        // A recreated screen keeps the fragment the fragment manager restored.
        if (savedInstanceState == null) {
            Fragment fragment;
            switch (takeover.type) {
                case BAND_PROMO:
                    fragment = new BandPromoFragment();
                    break;
                case DEAL_SUBSCRIBE:
                    fragment = new DealSubscribeFragment();
                    break;
                case SURVEY:
                    fragment = new SurveyFragment();
                    break;
                default:
                    fragment = new WinePromoFragment();
                    break;
            }
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.takeover_container, fragment).commit();
        }
    }
}
