/*
 * Shows a takeover screen that promotes a band, built from the TakeoverBanner and server Banner
 * passed as serializable arguments. onCreateView reads both and closes the host activity if the
 * banner or its band is missing. Otherwise it wires the shared buttons from BaseFragment and
 * renders the top image, heading and message. A tap on the call-to-action goes through
 * BaseFragment.onBannerClicked and ends in performAction, which opens MainActivity with the band
 * and finishes the takeover activity.
 */
package com.soltator.fragments.takeover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.soltator.activities.MainActivity;
import com.soltator.jsonModels.Banner;
import com.soltator.models.Band;
import com.soltator.models.BannerType;
import com.soltator.models.TakeoverBanner;

import app.feed.ContentRenderer;

import soltator.web.app.R;

public class BandPromoFragment extends BaseFragment {

    /**
     * Set in onCreateView from the takeover banner; the buttons are wired only after it is known
     * to be non-null, so the click path never sends a null band.
     */
    public Band band;

    @Override
    public BannerType getBannerType() {
        return BannerType.BAND_PROMO;
    }

    @Override
    public void performAction() {
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        // The band travels to MainActivity as a serializable extra under this exact key.
        mainIntent.putExtra("takeover band", band);
        startActivity(mainIntent);
        getActivity().supportFinishAfterTransition();
    }

    @Override
    public String getActionName() {
        return "Open Market";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_band_promo, container, false);

        ImageView topImage = view.findViewById(R.id.top_image);
        TextView heading = view.findViewById(R.id.header_message);
        TextView message = view.findViewById(R.id.message);

        TakeoverBanner takeoverBanner = (TakeoverBanner) getArguments().getSerializable("takeover_banner");
        Banner serverResponse = (Banner) getArguments().getSerializable("server_banner");

        // Without a banner there is nothing to show, so the takeover closes and the bare inflated
        // view is returned rather than null.
        if (takeoverBanner == null) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        band = takeoverBanner.band;
        if (band == null) {
            getActivity().supportFinishAfterTransition();
            return view;
        }

        setupButtons(view, takeoverBanner, serverResponse);
        loadTopImage(topImage, takeoverBanner.top_image_url);

        // An empty or null text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(takeoverBanner.title_message)) {
            ContentRenderer.renderMarkdownInto(heading, takeoverBanner.title_message);
        }

        if (!TextUtils.isEmpty(takeoverBanner.message)) {
            ContentRenderer.renderMarkdownInto(message, takeoverBanner.message);
        }

        return view;
    }
}
